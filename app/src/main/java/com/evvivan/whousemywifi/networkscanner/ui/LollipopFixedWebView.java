/*
 * A WebView whose constructors all pass the caller's context through createCompatContext first. On
 * API 21 and 22 the WebView is built on a configuration context. On every other version it gets
 * the given context unchanged.
 */
package com.evvivan.whousemywifi.networkscanner.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

	public LollipopFixedWebView(Context context) {
		super(createCompatContext(context));
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(createCompatContext(context), attrs);
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(createCompatContext(context), attrs, defStyle);
	}

	/**
	 * The four-argument WebView constructor exists only from API 21, so this constructor is marked
	 * for that level.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
	}

	// On API 21 and 22, the WebView gets a context built from a fresh Configuration.
	private static Context createCompatContext(Context context) {
		// Covers API levels 21 (LOLLIPOP) and 22 only, because M (23) is excluded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Configuration config = new Configuration();
			return context.createConfigurationContext(config);
		}
		return context;
	}

}
