/*
 * Shows the about screen: onCreate does the base setup, then only inflates activity_about, with no
 * state or input of its own.
 */
package com.lorletec.VishnuSahastraNamavali

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from MainActivity's menu: a few lines on what the app does.
 */
class About : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }
}
