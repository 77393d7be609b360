/*
 * Copies the ad's headline into the view's ad_headline TextView, then hands the ad to the view
 * with setNativeAd. The headline text is set before that call.
 */
package unnamed

import android.widget.TextView

import com.evvivan.whousemywifi.networkscanner.R
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/** Fills the views of layout ad_unified from a loaded native ad. */
object NativeAdHelper {
    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.findViewById<TextView>(R.id.ad_headline).text = nativeAd.headline
        adView.setNativeAd(nativeAd)
    }
}
