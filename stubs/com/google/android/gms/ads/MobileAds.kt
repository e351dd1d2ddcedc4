// Stand-in for Google Mobile Ads' old InterstitialAd API: loads succeed; show() opens and closes the ad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdOpened() {}
}

class InterstitialAd(context: Context) {
    private val handler = Handler(context.mainLooper)
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        handler.post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /**
     * Opens and closes even when nothing is loaded, where the real ad shows nothing.
     */
    fun show() {
        isLoaded = false
        adListener?.onAdOpened()
        adListener?.onAdClosed()
    }
}
