/*
 * Robolectric tests of start-up: the splash screen's timing with and without a loaded native ad,
 * its finishing when paused, the saved theme applied on application create, and the main screen's
 * buttons opening each tool. AdLoader answers no fill unless deliverNextAd was called before the
 * splash is built, and timed steps are reached by advancing the main looper's clock.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs each main-looper task falling due within ms, so postDelayed callbacks fire as if that
     * time had passed.
     */
    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Throws if no screen was started (a null intent), so a missing launch fails as an exception
     * rather than a wrong name.
     */
    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashWithoutAdOpensMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The no-fill answer is delivered on the first looper pass; main must not be started by
        // 600 ms but must be by 800 ms.
        advance(600);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(200);
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
        // after the failed load the 4.5 s check opens no second one
        controller.pause().stop().destroy();
        advance(5_000);
        // getNextStartedActivity consumed the launch checked above, while peekNextStartedActivity
        // leaves it queued, so null here means no further screen was opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loadedAdCountsDownThenOpensMainScreen() {
        // Queued before setup so the loadAd made while the splash starts receives this ad instead
        // of no fill.
        AdLoader.deliverNextAd(new UnifiedNativeAd("Fast routers"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(0);
        FrameLayout placeholder = splash.findViewById(R.id.adsPlaceholder);
        assertEquals("Fast routers", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        TextView skip = splash.findViewById(R.id.tvSkip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("Skip in 3", skip.getText().toString());
        advance(1_000);
        assertEquals("Skip in 2", skip.getText().toString());
        // At 2 s the countdown has not finished, so nothing has started yet; 1.1 s more passes the
        // 3 s mark with margin.
        advance(1_000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(1_100);
        assertEquals("Skip in 0", skip.getText().toString());
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(splash).getNextStartedActivity()));
        advance(5_000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pausingTheSplashFinishesItWithoutOpeningMain() {
        // Pausing right after setup finishes the splash; 6 s passes every delay the other tests
        // rely on, and nothing opens main.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().get();
        assertTrue(splash.isFinishing());
        advance(6_000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void savedThemeIsAppliedAtStart() {
        String[][] cases = {{"dark", "" + AppCompatDelegate.MODE_NIGHT_YES},
                {"light", "" + AppCompatDelegate.MODE_NIGHT_NO},
                {"default", "" + AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM}};
        for (String[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("themePref", c[0]).commit();
            // onCreate is run again after each commit so the application re-reads the saved value;
            // commit writes synchronously, so the value is there first.
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals(c[0], Integer.parseInt(c[1]), AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void mainScreenOpensEachTool() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnNetworkDetails, R.id.btnWol, R.id.btnSettings};
        Class<?>[] screens = {NetworkDetailActivity.class, WolActivity.class, SettingsActivity.class};
        // buttons and screens are parallel arrays: button i must open screens[i], and each check
        // consumes its launch so the next one sees only its own.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(shadowOf(main).getNextStartedActivity()));
        }
    }
}
