package com.bin.calllogs.activty

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

/**
 * Logs banner load results and errors under the "devlog" tag; clicks and impressions are ignored.
 */
class BannerAdListener : AdListener {

    override fun onAdLoaded(ad: Ad) {
        Log.i("devlog", "llFbBannerViewBanner: loaded")
    }

    override fun onAdClicked(ad: Ad) {
        // Called when ad is clicked
    }

    override fun onError(ad: Ad, adError: AdError) {
        Log.i("devlog", "llFbBannerViewBanner: " + adError.errorMessage)
    }

    override fun onLoggingImpression(ad: Ad) {
        // Called when the ad impression is logged
    }
}
