// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Initializes the SDK with the app id: the stand-in reaches no network, so there is nothing to set up. */
    public static void initialize(Context context, String applicationId) {
    }
}
