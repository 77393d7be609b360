/*
 * Shows a splash screen while one native ad is requested, then opens MainActivity. onCreate
 * initializes the ads SDK, starts loadAds and posts a 4500 ms fallback that calls toMain unless
 * isFinished is already set. If the ad loads, it is placed in adsPlaceholder and a skip countdown
 * starts, which calls toMain when skipSeconds reaches zero. If loading fails, toMain runs after
 * 700 ms. The paused flag is set in onPause, which also finishes the activity, and it makes toMain
 * return without navigating.
 */
package com.evvivan.whousemywifi.networkscanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import unnamed.NativeAdHelper

class SplashActivity : Activity() {
    /**
     * Set by onPause and cleared by onResume; while true, toMain does nothing and countdown ticks
     * stop counting.
     */
    var paused = false
        private set
    /**
     * Set by both ad callbacks; once true, the 4500 ms fallback in onCreate returns without
     * navigating.
     */
    var isFinished = false
    /**
     * Lowered by one on each countdown tick: 4 becomes 3, 2, 1, then 0 on the fourth tick, which
     * calls toMain.
     */
    var skipSeconds = 4

    private var cache: HashMap<Int, View>? = null

    /**
     * Looks each id up with findViewById once and keeps the result, so later calls for the same id
     * skip the layout search.
     */
    fun findCachedView(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![id]
        if (view == null) {
            view = findViewById(id)
            cache!![id] = view
        }
        return view
    }

    private fun toMain() {
        if (this.paused) {
            return
        }
        try {
            // Posts to a Handler on the calling thread's looper with a 10 ms delay; finish is
            // called before startActivity.
            Handler().postDelayed({
                val i = Intent(this@SplashActivity, MainActivity::class.java)
                finish()
                startActivity(i)
            }, 10)
        } catch (e: java.lang.Exception) {
            // If creating or posting the Handler throws, the same navigation happens at once.
            val i = Intent(this@SplashActivity, MainActivity::class.java)
            finish()
            startActivity(i)
        }
    }

    private fun startSkipCountdown() {
        // The progress bar gives way to the skip label once an ad is showing.
        val progressBar = findCachedView(R.id.progressBar) as ProgressBar
        progressBar.visibility = View.GONE
        val tvSkip = findCachedView(R.id.tvSkip) as TextView
        tvSkip.visibility = View.VISIBLE
        object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // When paused, the tick returns before decrementing; onFinish is empty, so nothing
                // else happens.
                if (paused) {
                    onFinish()
                    return
                }
                skipSeconds--
                val tvSkip = findCachedView(R.id.tvSkip) as TextView
                tvSkip.text = getString(R.string.txt_skip, skipSeconds.toString())

                // The isFinishing check keeps toMain from running for an activity already being
                // finished.
                if (skipSeconds <= 0 && !isFinishing) {
                    onFinish()
                    toMain()
                }
            }

            override fun onFinish() {}
        }.start()
    }

    private fun loadAds() {
        val adRequestBuilder = AdRequest.Builder()
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        // Test device ids are read from string resources and added beside the literal one.
        adRequestBuilder.addTestDevice(getString(R.string.test_device_id_1))
        adRequestBuilder.addTestDevice(getString(R.string.test_device_id_2))
        adRequestBuilder.addTestDevice(getString(R.string.test_device_id_3))
        adRequestBuilder.addTestDevice(getString(R.string.test_device_id_4))

        val adRequest = adRequestBuilder.build()

        val builder = AdLoader.Builder(this, getString(R.string.ads_adv))
        builder.forUnifiedNativeAd(
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                    val adView = layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                    // The filled ad view replaces whatever the placeholder held before.
                    NativeAdHelper.populateNativeAdView(unifiedNativeAd, adView)
                    (findCachedView(R.id.adsPlaceholder) as FrameLayout).removeAllViews()
                    (findCachedView(R.id.adsPlaceholder) as FrameLayout).addView(adView)
                }
        )
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Sets isFinished, so the 4500 ms check in onCreate leaves the navigation to this
                // 700 ms post.
                isFinished = true
                Handler().postDelayed({ toMain() }, 700)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The countdown is started before isFinished is set, so navigation is left to the
                // countdown rather than the fallback.
                startSkipCountdown()
                isFinished = true
            }
        }
        builder.withAdListener(adListener)
        val videoOptionsBuilder = VideoOptions.Builder()
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true)
        val videoOptions = videoOptionsBuilder.build()

        val nativeAdOptionsBuilder = NativeAdOptions.Builder()
        nativeAdOptionsBuilder.setVideoOptions(videoOptions)
        builder.withNativeAdOptions(nativeAdOptionsBuilder.build())

        val adLoader = builder.build()
        adLoader.loadAd(adRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Initialization runs before loadAds so the request goes through an initialized SDK.
        MobileAds.initialize(this, getString(R.string.app_id))
        loadAds()

        // Go on to the main screen unless an ad has loaded by then
        Handler().postDelayed({
            if (isFinished) {
                return@postDelayed
            }
            toMain()
        }, 4500)
    }

    /**
     * Leaving the splash finishes it, so it is not shown again; pending toMain calls then see
     * paused and return.
     */
    override fun onPause() {
        paused = true
        try {
            finish()
        } catch (ignored: Exception) {
        }

        super.onPause()
    }


    override fun onResume() {
        paused = false
        super.onResume()
    }

}
