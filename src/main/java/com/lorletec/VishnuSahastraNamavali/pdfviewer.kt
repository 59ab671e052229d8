/*
 * Displays a PDF bundled in assets one page at a time as an image. The asset is chosen from four
 * files by whether the device reports a phone radio and by the "mode" extra. Every page change
 * calls openPDF, which copies the asset to a cache file, opens a PdfRenderer, updates pagecount
 * and draws the requested page into a bitmap. The buttons move pageIndex within range, and going
 * forward past the last page opens Mala.
 */
package com.lorletec.VishnuSahastraNamavali

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class pdfviewer : AppCompatActivity() {
    lateinit var mAdView : AdView
    private var pdf: ImageView? = null
    private var pdfRenderer: PdfRenderer? = null
    /**
     * Set by each openPDF call, and 0 until the first page is drawn.
     */
    private var pagecount : Int = 0
    private  var pageIndex : Int = 0
    /**
     * Index of the page drawn most recently.
     */
    private var openedPage : Int ?= null


    private var book:String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)
        mAdView = findViewById(R.id.adView)
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val extras = intent.extras
        // Null when no extras were sent; null and false both select the white files, since only
        // "== true" picks black.
        val mode = extras?.getBoolean("mode")

        var tdetect = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Devices without a phone radio get the large PDFs
        if(tdetect.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            book = if (mode == true) {
                "largeblack.pdf"
            } else {
                "largewhite.pdf"
            }
        }else{
            book = if (mode == true) {
                "smallblack.pdf"
            } else {
                "smallwhite.pdf"
            }
        }

        var back = findViewById<Button>(R.id.back)
        var forward = findViewById<Button>(R.id.forward)
        pdf = findViewById(R.id.pd)

        // The first render sets pagecount before either button checks its bounds.
        openPDF(pageIndex)
        try {
            forward.setOnClickListener {
                // With 10 pages the indices run from 0 to 9; pressing forward on index 9 opens
                // Mala instead.
                if ( pageIndex < pagecount - 1) {
                    pageIndex += 1
                    openPDF(pageIndex)
                    // The new page slides in from the right over 235 ms; going back starts it from
                    // the left.
                    pdf?.translationX = 1600F
                    pdf?.animate()?.translationX(0F)?.setDuration(235)

                }else{
                    val intent = Intent(this,Mala::class.java)
                    startActivity(intent)
                }

            }

            back.setOnClickListener {
                // At index 0 the back button does nothing.
                if( pageIndex > 0) {
                    pageIndex -= 1
                    openPDF(pageIndex)
                    pdf?.translationX=-2200F
                    pdf?.animate()?.translationX(0F)?.setDuration(235)
                }
            }
        }catch (e : IOException){
            e.printStackTrace()
            Toast.makeText(this, "Something Wrong: $e", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Draws page index into the image view. PdfRenderer reads a seekable ParcelFileDescriptor, not
     * a stream, so the asset is copied to cache/temp.pdf first, overwriting the previous copy.
     */
    private fun openPDF(index: Int){
        val assetManager = assets
        val `in`: InputStream = assetManager.open(book.toString())
        val outFile = File(cacheDir, "temp.pdf")
        val out: OutputStream = FileOutputStream(outFile)
        copyFile(`in`, out)
        `in`.close()
        out.close()
        val fileDescriptor = ParcelFileDescriptor.open(outFile, ParcelFileDescriptor.MODE_READ_ONLY)
        pdfRenderer = PdfRenderer(fileDescriptor)
        pagecount = pdfRenderer!!.pageCount
        openedPage = index
        // openPage throws for an index outside 0 to pageCount-1; the button checks keep pageIndex
        // inside that range.
        val rendererPage = pdfRenderer!!.openPage(index)
        val rendererPageWidth = rendererPage.width
        val rendererPageHeight = rendererPage.height
        // The bitmap takes the page's own width and height, so no scaling is done here.
        val bitmap = Bitmap.createBitmap(rendererPageWidth, rendererPageHeight, Bitmap.Config.ARGB_8888)
        rendererPage.render(
            bitmap,
            null,
            null,
            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
        )
        pdf!!.setImageBitmap(bitmap)
        // The page is closed before the renderer and the renderer before the descriptor, because
        // PdfRenderer requires an open page to be closed first.
        rendererPage.close()
        pdfRenderer!!.close()
        fileDescriptor.close()
    }



    /**
     * Copies in 1024-byte chunks until read returns -1. The streams are left open, and the caller
     * closes them.
     */
    private fun copyFile(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int

        while (`in`.read(buffer).also { read = it } != -1){
            out.write(buffer, 0, read)
        }
    }
}
