/*
 * Home screen that keeps a display mode flag, where false means black on white and true means
 * white on black. The flag is loaded from preferences private to this activity when the screen is
 * created, shown as the checked item in the options menu, and changed and saved when one of the
 * two mode items is picked. Tapping the image passes the current flag as the "mode" extra to
 * prayerview.
 */
package com.lorletec.VishnuSahastraNamavali

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuCompat
import com.google.android.gms.ads.MobileAds
import android.widget.ImageView

class MainActivity : AppCompatActivity() {

    /**
     * Read in onCreate and rewritten by the menu, so it always holds the latest choice made in
     * this activity.
     */
    var mode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this) { }
        // getPreferences returns a file owned by this activity alone; the mode key defaults to
        // false when nothing has been saved yet.
        val sharedPref : SharedPreferences = getPreferences(Context.MODE_PRIVATE)
        mode = sharedPref.getBoolean(getString(R.string.mode), false)

        val imageView = findViewById<ImageView>(R.id.imageView)
        // The mode is read when the tap happens, so a menu change made after creation is passed
        // on.
        imageView.setOnClickListener{
            val intent = Intent(this,prayerview::class.java)
            intent.putExtra("mode",mode)
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean{
        val inflater : MenuInflater = menuInflater
        inflater.inflate(R.menu.settings,menu)
        MenuCompat.setGroupDividerEnabled(menu,true)
        // Positions 0 and 1 are treated as the black-on-white and white-on-black items; with mode
        // false, item 0 is the checked one.
        if(!mode){
            menu.getItem(0).isChecked=true;
            menu.getItem(1).isChecked=false;
        }else{
            menu.getItem(0).isChecked=false;
            menu.getItem(1).isChecked=true;
        }

        return true
    }

    /**
     * Runs before each display of the menu, so the checks follow a mode changed since the menu was
     * inflated; the safe calls skip a null menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (!mode){
            menu?.getItem(0)?.setChecked(true)
            menu?.getItem(1)?.setChecked(false)
        }else {
            menu?.getItem(0)?.setChecked(false)
            menu?.getItem(1)?.setChecked(true)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.blackonwhite -> {
                // The field is updated before saving; apply writes in the background, and the next
                // onCreate reads this value.
                mode = false
                val sharedPref : SharedPreferences = getPreferences(Context.MODE_PRIVATE)
                with(sharedPref.edit()){
                    putBoolean(getString(R.string.mode),mode)
                    apply()
                }
            }
            R.id.whiteonblack -> {
                mode = true
                val sharedPref : SharedPreferences = getPreferences(Context.MODE_PRIVATE)
                with(sharedPref.edit()){
                    putBoolean(getString(R.string.mode),mode)
                    apply()
                }
            }
            R.id.about ->{
                val intent = Intent(this,About::class.java)
                startActivity(intent)
            }
            else -> return super.onOptionsItemSelected(item)

        }
        // True marks the three handled ids as consumed; any other id is passed to the superclass.
        return  true
    }
}
