// Stand-in for the Google Mobile Ads SDK's banner view (not served here): it never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: the stand-in has none, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
