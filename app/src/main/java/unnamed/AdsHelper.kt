/*
 * Builds an AdRequest with default settings and starts loading it into the given AdView.
 */
package unnamed

import android.app.Activity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** Banner ads: asks the given AdView to load an ad. */
object AdsHelper {
    fun loadBannerAd(activity: Activity, adView: AdView) {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
