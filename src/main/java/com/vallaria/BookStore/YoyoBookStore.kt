/*
 * Hosts a Cocos2d-x GL scene and adds three things around it: a first-run privacy consent dialog,
 * an AdMob interstitial kept loaded in the background, and video playback laid over the window
 * with a close button. The companion object holds the live activity and the interstitial. Its
 * @JvmStatic methods are static entry points that reach the activity through that instance and run
 * their work on the UI thread. onCreate must run before showAd, because mInterstitialAd is
 * lateinit and is only assigned there.
 */
package com.vallaria.BookStore

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import es.dmoral.toasty.Toasty
import java.io.IOException
import java.io.InputStream
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class YoyoBookStore : Cocos2dxActivity(), VideoView.OnFinishListener {

    internal lateinit var group : ViewGroup
    private var videoView: VideoView? = null
    private var button: ImageButton? = null
    private val showDialog = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Set before the ad setup because InterstitialAd(instance!!) needs it to be non-null, and
        // the companion's static methods reach the activity only through it.
        instance = this

        val sharedPref = getSharedPreferences("FirstRun", Context.MODE_PRIVATE)
        val firstRun = sharedPref.getBoolean("FirstRun", true)
        // The flag is written only by the agree button, so the dialog returns on every launch
        // until the user agrees.
        if (firstRun) {
            MaterialDialog(this).show {
                title(R.string.privacy_title)
                message(R.string.privacy_message) { html() }
                positiveButton(R.string.agree){ dialog ->
                    dialog.dismiss()
                    // commit writes to disk synchronously before returning, unlike apply.
                    sharedPref.edit().putBoolean("FirstRun", false).commit()
                }
                negativeButton(R.string.disagree) {
                    // Declining closes the activity without storing anything, so consent is asked
                    // again next time.
                    finish()
                }
                cancelOnTouchOutside(false)
            }
        }

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        mInterstitialAd = InterstitialAd(instance!!)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // The listener keeps one ad pending: a failed load retries at once, and closing a shown ad
        // starts loading the next one.
        mInterstitialAd.adListener = object : AdListener() {

            override fun onAdLoaded() {
                Log.d("AdMob", "Ad Has Be Loaded!!!")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }

            override fun onAdClosed() {
                Log.d("AdMob", "AD Closed And Ad Loaded Again!!!")
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }

            override fun onAdClicked() {}
            override fun onAdLeftApplication() {}
            override fun onAdOpened() {}
        }

        // The decor view is the root that startVideo adds its overlay views to. Calling startVideo
        // before onCreate would throw, because group is lateinit.
        group = window.decorView as ViewGroup
    }


    override fun onCreateView(): Cocos2dxGLSurfaceView {
        val glSurfaceView = Cocos2dxGLSurfaceView(this)
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8)
        return glSurfaceView
    }

    companion object {
        init {
            // Runs once, when the class is first used, so the native library is loaded before any
            // Cocos code needs it.
            System.loadLibrary("cocos2dcpp")
        }

        internal var instance: YoyoBookStore? = null
        internal lateinit var mInterstitialAd: InterstitialAd

        @JvmStatic
        fun showAd() {
            // With no live activity the call does nothing. If no ad is ready, a load is requested
            // instead, so a later call can show one.
            instance?.runOnUiThread {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("Admob", "The interstitial wasn't loaded yet, Try Loaded Again!!")
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }
            }
        }
        @JvmStatic
        fun playVideo(name: String) {
            instance?.runOnUiThread{
                instance!!.startVideo(name)
            }
        }
        @JvmStatic
        fun showHUD(msg: String) {
            instance?.runOnUiThread{
                Toasty.warning(instance!!, msg, Toast.LENGTH_SHORT, true).show()
            }
        }
    }

    /**
     * Uses the key "First" in the same preferences file as the consent flag, but as a separate
     * flag that only ever changes from true to false.
     */
    fun saveFirstEnterApp() {
        val sharedPref = getSharedPreferences("FirstRun", Context.MODE_PRIVATE)
        val firstRun = sharedPref.getBoolean("First", true)
        if (firstRun) {
            sharedPref.edit().putBoolean("First", false).commit()
        }
    }

    fun startVideo(name: String) {
        Log.i("", "name=$name")
        // Any earlier video is stopped before a new VideoView replaces the reference.
        videoView?.stop()
        videoView = VideoView(this)
        videoView!!.setOnFinishListener(this)
        videoView!!.setVideo(name)
        group.addView(videoView)
        videoView!!.setZOrderMediaOverlay(true)

        // This is 200 by 200 pixels of layout. The 1.5 scale below enlarges only the drawing, so
        // the button appears about 300 pixels square.
        val params = LinearLayout.LayoutParams(200, 200)

        button = ImageButton(this)
        // A fully transparent background leaves only the image visible.
        button!!.background.alpha = 0
        button!!.scaleX = 1.5f
        button!!.scaleY = 1.5f
        button!!.layoutParams = params
        // A click removes only the button; the video view is removed in onVideoFinish.
        button!!.setOnClickListener {
            videoView!!.stop()
            group.removeView(button)
        }
        // If the asset cannot be opened, the stack trace is printed and inputStream stays null.
        var inputStream: InputStream? = null
        try {
            inputStream = assets.open("fanhui.png")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // use closes the stream once the drawable has been decoded.
        button!!.setImageDrawable(inputStream.use { Drawable.createFromStream(it, null) })
        group.addView(button)
    }

    /**
     * Clearing videoView makes the next startVideo skip the stop call.
     */
    override fun onVideoFinish() {
        group.removeView(videoView)
        group.removeView(button)
        videoView = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops an older activity being destroyed from clearing a newer
        // activity's reference.
        if (instance === this) instance = null
    }
}
