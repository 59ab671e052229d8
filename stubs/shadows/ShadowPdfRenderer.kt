// Stand-in for the phone's native PDF renderer under Robolectric, which has none: a shadow of
// android.graphics.pdf.PdfRenderer and its Page that hands the work to Apache PDFBox.
package com.lorletec.VishnuSahastraNamavali

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.image.BufferedImage
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var renderer: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        // Opens any index even while another page is still open; the platform throws
        // IllegalArgumentException for a bad index and IllegalStateException when the current page
        // is not closed.
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, renderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index))
    }

    @Implementation
    protected fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var document: PDDocument
        private var index = 0

        @Implementation
        protected fun __constructor__(outer: PdfRenderer, index: Int) {
            document = Shadow.extract<ShadowPdfRenderer>(outer).document
            this.index = index
        }

        @Implementation
        protected fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

        /** Draws the whole page to fill the bitmap; the app passes no clip and no transform. */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            val width = destination.width
            val height = destination.height
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            val graphics = image.createGraphics()
            // renderMode is ignored here, while the platform throws IllegalArgumentException for a
            // mode other than display or print.
            PDFRenderer(document).renderPageToGraphics(index, graphics, width / getWidth().toFloat(), height / getHeight().toFloat())
            graphics.dispose()
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height)
        }

        @Implementation
        protected fun close() {
        }
    }
}
