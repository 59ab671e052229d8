/*
 * Plays the bundled dhyana video and, when the button is pressed, opens pdfviewer with the "mode"
 * extra received from MainActivity.
 */
package com.lorletec.VishnuSahastraNamavali

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class prayerview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prayerview)
        val videoView = findViewById<VideoView>(R.id.videoView)
        // An android.resource URI built from the package name and raw resource id points at the
        // video packed in the app.
        videoView.setVideoPath("android.resource://"+packageName+"/"+R.raw.dhyana)
        videoView.start()

        val extras = intent.extras
        val mode = extras?.getBoolean("mode")

        val mButton : Button = findViewById(R.id.button)

        mButton.setOnClickListener {
            val intent = Intent(this,pdfviewer::class.java)
            // Passes on the received value unchanged.
            intent.putExtra("mode",mode)
            startActivity(intent)
        }
    }
}
