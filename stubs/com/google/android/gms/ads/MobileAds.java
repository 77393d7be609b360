// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    /** Initializes the SDK with the app id. Nothing is reached over the network. */
    public static void a(Context context, String applicationId) {
        appId = applicationId;
    }
}
