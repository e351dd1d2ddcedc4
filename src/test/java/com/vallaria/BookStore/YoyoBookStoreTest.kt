/*
 * Robolectric tests of YoyoBookStore: each test launches a fresh activity through its full
 * start-up, drives the static entry points and checks the views, dialogs, toasts, logs and
 * preferences left behind. The main looper is idled by hand wherever the code posts work, such as
 * the stubbed ad load. Preferences outlive a launch within one test, which the privacy-dialog
 * tests rely on.
 */
package com.vallaria.BookStore

import android.content.DialogInterface.*
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.ImageButton
import java.util.concurrent.TimeUnit.SECONDS
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class YoyoBookStoreTest {
    private fun launch() = Robolectric.buildActivity(YoyoBookStore::class.java).setup().get()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Keeps child order, so playVideo finds the VideoView first and the back button at index 1.
     */
    private fun overlays(a: YoyoBookStore) =
        (0 until a.group.childCount).map(a.group::getChildAt).filter { it is VideoView || it is ImageButton }

    private fun playVideo(a: YoyoBookStore): ImageButton {
        // Every source reports a 1000 ms duration with no preparation delay, so playback completes
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        YoyoBookStore.playVideo("clip.mp4")
        assertEquals(2, overlays(a).size)
        return overlays(a)[1] as ImageButton
    }

    @Test
    fun startShowsTheGlSurfaceWithTheScreenKeptOn() {
        val a = launch()
        assertTrue(shadowOf(a).contentView is Cocos2dxGLSurfaceView)
        assertTrue(a.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        assertSame(a, YoyoBookStore.instance)
    }

    @Test
    fun agreeingToThePrivacyDialogStoresItForTheNextLaunch() {
        launch()
        val dialog = getLatestAlertDialog()
        with(shadowOf(dialog)) {
            assertEquals("Privacy Policy", title)
            assertFalse(message.contains("<"))
            assertFalse(isCancelableOnTouchOutside)
        }
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idleMainLooper()
        assertFalse(dialog.isShowing)
        launch()
        // A second launch shows no new dialog, so the latest one is still the first.
        assertSame(dialog, getLatestAlertDialog())
    }

    @Test
    fun disagreeingFinishesAndAsksAgainOnTheNextLaunch() {
        val a = launch()
        val dialog = getLatestAlertDialog()
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        idleMainLooper()
        assertTrue(a.isFinishing)
        launch()
        // A fresh dialog shows the refusal was not stored.
        assertNotSame(dialog, getLatestAlertDialog())
    }

    @Test
    fun showAdShowsTheLoadedAdAndLoadsTheNext() {
        launch()
        YoyoBookStore.showAd()
        assertEquals("AD Closed And Ad Loaded Again!!!", logs("AdMob").last())
        idleMainLooper()
        assertTrue(YoyoBookStore.mInterstitialAd.isLoaded)
    }

    @Test
    fun showAdWithoutALoadedAdAsksForALoad() {
        launch()
        YoyoBookStore.showAd()
        YoyoBookStore.showAd()
        // The first call uses the ad loaded at launch; its replacement stays queued until the
        // looper idles, so the second call finds none and logs once under the differently cased
        // tag.
        assertEquals(1, logs("Admob").size)
        assertEquals(1, logs("AdMob").count { it.startsWith("AD Closed") })
        idleMainLooper()
        assertTrue(YoyoBookStore.mInterstitialAd.isLoaded)
    }

    @Test
    fun backStopsTheVideoAndRemovesItsViews() {
        val a = launch()
        val back = playVideo(a)
        assertNotNull(back.drawable)
        back.performClick()
        assertEquals(0, overlays(a).size)
    }

    @Test
    fun aVideoThatEndsRemovesItsViewsAndCanBePlayedAgain() {
        val a = launch()
        playVideo(a)
        // Two seconds pass the 1000 ms clip, so completion runs stop and the views go.
        idleMainLooper(2, SECONDS)
        assertEquals(0, overlays(a).size)
        // Asserting two overlays again shows the first video left none behind.
        playVideo(a)
    }

    @Test
    fun showHudShowsAToastWithTheMessage() {
        launch()
        YoyoBookStore.showHUD("No coins")
        assertEquals("No coins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveFirstEnterAppLeavesThePrivacyFlagAlone() {
        // "First" must read false while the file gains no key named FirstRun.
        val prefs = launch().apply { saveFirstEnterApp() }.getSharedPreferences("FirstRun", 0)
        assertFalse(prefs.getBoolean("First", true))
        assertFalse(prefs.contains("FirstRun"))
    }
}
