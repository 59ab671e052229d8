/*
 * Counting screen that adds one to a saved japa count each time it is created and shows the
 * result. The count is stored under "japacount" in this activity's preferences. The Home button
 * saves it and returns to MainActivity, first showing an interstitial ad whenever the count is a
 * multiple of ten. Reset asks for confirmation, then saves zero and returns. An ad is requested on
 * creation and held in mInterstitialAd until it is shown or fails.
 */
package com.lorletec.VishnuSahastraNamavali

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

class Mala : AppCompatActivity() {

    /**
     * Saved count, incremented once for each creation of this activity.
     */
    var JapaCount: Int = 0
    /**
     * Filled by the load callback and cleared after the ad is dismissed or fails to show; null
     * means no ad is ready.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var TAG = "Mala"
    private var mAdIsLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mala)
        MobileAds.initialize(this) { }
        var adRequest = AdRequest.Builder().build()

        // Loading is asynchronous, so if Home is pressed before it finishes, showInterstitial
        // finds no ad and navigates straight away.
        loadAd()
        move()
        val sharedPref = getPreferences(Context.MODE_PRIVATE)
        // The same key is written by the Home handler and by the reset dialog.
        JapaCount = sharedPref.getInt("japacount", 0)
        Log.d(TAG, "JapaCount retrieved value: $JapaCount")

        // For example, a saved 9 becomes 10 here. The new value is written back only when Home is
        // pressed.
        JapaCount += 1

        val malaCount = findViewById<TextView>(R.id.malaCount)
        malaCount.text = JapaCount.toString()

        val resetButton = findViewById<Button>(R.id.resetButton)
        resetButton.setOnClickListener {
            showAlert()
        }

        val HomeButton = findViewById<Button>(R.id.HomeButton)
        HomeButton.setOnClickListener {
            Log.d(TAG, "JapaCount set to: $JapaCount")

            // Saved before navigating away, so the next creation starts from this count.
            with(sharedPref.edit()) {
                putInt("japacount", JapaCount)
                apply()
            }

            print("home button clicked")
            // With a count of 10 or 20 the ad path is taken; with 11 the user goes straight to
            // MainActivity.
            if (JapaCount % 10 == 0) {
                showInterstitial()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
        }

    }

    /**
     * Confirms and performs a reset. The dialog cannot be cancelled from outside, so only Proceed
     * or Cancel closes it. Proceed sets zero, saves it and returns to MainActivity; Cancel leaves
     * the count unchanged.
     */
    private fun showAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Warning")
        builder.setMessage("This will reset the counter to Zero\nCannot be undone")
        builder.setIcon(android.R.drawable.ic_dialog_alert)

        builder.setPositiveButton("Proceed") { dialogInterface, which ->
            JapaCount = 0
            Toast.makeText(this, "Japa Count set to 0", Toast.LENGTH_SHORT).show()
            val sharedPref = getPreferences(Context.MODE_PRIVATE)

            with(sharedPref.edit()) {
                putInt("japacount", JapaCount)
                apply()
            }

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        builder.setNeutralButton("Cancel") { dialogInterface, which ->

        }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }


    /**
     * Requests one interstitial for AD_UNIT_ID and stores the result through the callback.
     */
    private fun loadAd() {
        var adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            AD_UNIT_ID,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }

                // The field is cleared on failure, so a later showInterstitial falls back to
                // direct navigation.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    var error =
                        "domain: ${adError.domain}, code: ${adError.code}, " + "message: ${adError.message}"
                    mInterstitialAd = null
                    mAdIsLoading = false
                }
            }
        )
    }

    private fun showInterstitial() {
        // Show the ad if it's ready, otherwise go straight back to the main screen.
        if (mInterstitialAd != null) {
            // Attached before show so that both dismissal and failure clear the used ad, request a
            // new one and return to MainActivity.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    mInterstitialAd = null
                    loadAd()
                    val intent = Intent(this@Mala, MainActivity::class.java)
                    startActivity(intent)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    // Called when ad fails to show.

                    mInterstitialAd = null
                    loadAd()
                    startActivity(Intent(this@Mala, MainActivity::class.java))
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                }
            }
            // Returning to the main screen happens in onAdDismissedFullScreenContent or
            // onAdFailedToShowFullScreenContent, not here.
            mInterstitialAd?.show(this)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Plays the move animation on the mala image; called once from onCreate.
     */
    fun move() {
        var mallaImage = findViewById<ImageView>(R.id.imageView2)
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.move)
        mallaImage.startAnimation(animation)
    }

}
