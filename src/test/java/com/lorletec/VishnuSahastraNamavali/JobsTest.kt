/*
 * Drives the app's screens under Robolectric: the main picture and menu, about, the prayer video,
 * the PDF reader and the mala counter. Each test checks which activity gets started and with what
 * extras. The boolean "mode" extra carries the reading colour from the menu to the prayer screen
 * and then to the reader. Helpers build new activity instances, so anything that must outlive an
 * instance is read back later: the saved reading mode through a fresh MainActivity, and japacount
 * in the "Mala" preferences.
 */
package com.lorletec.VishnuSahastraNamavali

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs MainActivity through create, start and resume so its menu and views exist; every call
     * gives a new instance, which is how the tests see what persists.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * nextStartedActivity takes the intent off the queue, so each call reports only starts made
     * since the previous one.
     */
    private fun tapImage(activity: MainActivity): Intent {
        activity.findViewById<ImageView>(R.id.imageView).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The cast fails if the pd view holds anything but a BitmapDrawable.
     */
    private fun page(viewer: pdfviewer) =
        (viewer.findViewById<ImageView>(R.id.pd).drawable as BitmapDrawable).bitmap

    /**
     * commit writes the count before Mala starts; the tests expect the shown and saved count to
     * already be one more than this value after create alone.
     */
    private fun counter(stored: Int): Mala {
        context.getSharedPreferences("Mala", Context.MODE_PRIVATE).edit().putInt("japacount", stored).commit()
        return Robolectric.buildActivity(Mala::class.java).create().get()
    }

    /**
     * -1 stands for a missing key, so an unwritten count can be told from a stored zero.
     */
    private fun stored() = context.getSharedPreferences("Mala", Context.MODE_PRIVATE).getInt("japacount", -1)

    @Test
    fun tappingThePictureOpensThePrayerScreenInBlackOnWhite() {
        // The default argument true makes a missing extra fail, so the picture must send false
        // explicitly when nothing was chosen.
        val intent = tapImage(main())
        assertEquals(prayerview::class.java.name, intent.component?.className)
        assertFalse(intent.getBooleanExtra("mode", true))
    }

    @Test
    fun readingModeIsACheckedPairThatIsSavedAndPassedOn() {
        val activity = main()
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        assertTrue(menu.isGroupDividerEnabled)
        // The two reading modes come first and are checked as a pair with black on white on; about
        // has its own group, set apart by the enabled divider.
        assertEquals(listOf(true, false), (0..1).map { menu.getItem(it).isChecked })
        assertEquals(listOf(R.id.blackonwhite, R.id.whiteonblack, R.id.about), (0..2).map { menu.getItem(it).itemId })
        assertTrue(menu.getItem(2).groupId != menu.getItem(0).groupId)

        // After the switch, the next prepare must move the check and the next tap must send true.
        shadowOf(activity).clickMenuItem(R.id.whiteonblack)
        activity.onPrepareOptionsMenu(menu)
        assertEquals(listOf(false, true), (0..1).map { menu.getItem(it).isChecked })
        assertTrue(tapImage(activity).getBooleanExtra("mode", false))

        // A new instance still sends true, so the choice is saved; switching back is then seen by
        // a third instance.
        val reopened = main()
        assertTrue(tapImage(reopened).getBooleanExtra("mode", false))
        shadowOf(reopened).clickMenuItem(R.id.blackonwhite)
        assertFalse(tapImage(main()).getBooleanExtra("mode", true))
    }

    @Test
    fun aboutOpensTheAboutScreen() {
        val activity = main()
        shadowOf(activity).clickMenuItem(R.id.about)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(About::class.java.name, intent.component?.className)
        // Launching About from the very intent that was started shows the intent is usable.
        Robolectric.buildActivity(About::class.java, intent).setup()
    }

    @Test
    fun prayerScreenPlaysTheVideoAndOpensTheReaderWithTheMode() {
        val prayer = Robolectric.buildActivity(prayerview::class.java, Intent().putExtra("mode", true)).setup().get()
        val video = shadowOf(prayer.findViewById<VideoView>(R.id.videoView))
        // The path must be the raw dhyana resource URI, and setup alone must already have started
        // playback.
        assertEquals("android.resource://${context.packageName}/${R.raw.dhyana}", video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // The button must pass the received mode on to the reader unchanged.
        prayer.findViewById<Button>(R.id.button).performClick()
        val intent = shadowOf(prayer).nextStartedActivity
        assertEquals(pdfviewer::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("mode", false))
    }

    @Test
    fun readerShowsTheSmallWhiteBookPageByPageThenOpensTheCounter() {
        val viewer = Robolectric.buildActivity(pdfviewer::class.java).setup().get()
        // A non-null request means loadAd was called on the banner during setup.
        assertNotNull(viewer.findViewById<AdView>(R.id.adView).request)
        val first = page(viewer)
        // With no extra, mode is false: the page is 297 wide with a white corner pixel.
        assertEquals(297, first.width)
        assertEquals(Color.WHITE, first.getPixel(0, 0))

        val back = viewer.findViewById<Button>(R.id.back)
        val forward = viewer.findViewById<Button>(R.id.forward)
        back.performClick()
        // Back on the first page must keep the very same bitmap object, so nothing is redrawn
        // there.
        assertTrue(page(viewer) === first)
        forward.performClick()
        assertFalse(page(viewer).sameAs(first))
        back.performClick()
        // sameAs compares pixels, so returning must redraw a page equal to the first, not reuse a
        // stale one.
        assertTrue(page(viewer).sameAs(first))

        // From the first page, three forwards reach the fourth page without starting anything; the
        // next forward opens Mala.
        repeat(3) { forward.performClick() }
        assertNull(shadowOf(viewer).nextStartedActivity)
        forward.performClick()
        assertEquals(Mala::class.java.name, shadowOf(viewer).nextStartedActivity.component?.className)
    }

    @Test
    fun readerWithoutAPhoneRadioShowsTheLargeBlackBook() {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // PHONE_TYPE_NONE makes the reader pick the large book; with mode true it is 595 wide with
        // a black corner.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE)
        val viewer = Robolectric.buildActivity(pdfviewer::class.java, Intent().putExtra("mode", true)).setup().get()
        val first: Bitmap = page(viewer)
        assertEquals(595, first.width)
        assertEquals(Color.BLACK, first.getPixel(0, 0))
    }

    @Test
    fun counterAddsOneAndShowsTheAdAtEveryTenthBeforeReturningHome() {
        // 9 becomes 10, a tenth count, so Home shows the ad before returning; 3 becomes 4 and goes
        // home directly.
        val mala = counter(9)
        assertEquals("10", mala.findViewById<TextView>(R.id.malaCount).text.toString())
        val animation = mala.findViewById<ImageView>(R.id.imageView2).animation
        // Animation objects differ per load, so only the move animation's duration is compared.
        assertEquals(AnimationUtils.loadAnimation(context, R.anim.move).duration, animation.duration)
        mala.findViewById<Button>(R.id.HomeButton).performClick()
        // Home saves the shown count without adding one again.
        assertEquals(10, stored())
        assertEquals(MainActivity::class.java.name, shadowOf(mala).nextStartedActivity.component?.className)

        val next = counter(3)
        next.findViewById<Button>(R.id.HomeButton).performClick()
        assertEquals(4, stored())
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component?.className)
    }

    @Test
    fun resetAsksFirstAndOnlyProceedStoresZero() {
        val mala = counter(41)
        val reset = mala.findViewById<Button>(R.id.resetButton)
        reset.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A non-cancelable dialog can only be closed with its buttons.
        assertFalse(shadowOf(dialog).isCancelable)
        // Neutral cancels: after the looper runs, the count stays 41 and no activity starts.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(41, stored())
        assertNull(shadowOf(mala).nextStartedActivity)

        reset.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Positive proceeds: zero is saved, a toast confirms it and MainActivity starts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, stored())
        assertEquals("Japa Count set to 0", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(mala).nextStartedActivity.component?.className)
    }
}
