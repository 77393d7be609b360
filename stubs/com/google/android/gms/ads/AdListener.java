// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when no ad could be loaded; the stand-in always answers no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Called once an ad has loaded. */
    public void onAdLoaded() {
    }
}
