/*
 * Opens SettingsActivity under Robolectric and drives its preference fragment directly: entering
 * CIDR values, clicking feedback and choosing a theme. It then checks the summaries, toasts, saved
 * preferences and started intents. Each test starts from a freshly created activity, with the
 * fragment looked up from the content view.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.preference.PreferenceManager;

import com.evvivan.whousemywifi.networkscanner.network.NetInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private PreferenceFragment fragment;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fragment transaction commits asynchronously. Idling the main looper lets it run, so
        // findFragmentById finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private String enterCidr(String value) {
        // Toasts are reset so the latest toast reflects only this entry.
        ShadowToast.reset();
        ((EditTextPreference) fragment.findPreference("cidrPref")).setText(value);
        // Idling the looper lets the preference's response to the new value run before the summary
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String summary = fragment.findPreference("cidrPref").getSummary().toString();
        // The summary and the stored value must agree, so a refused entry is undone in the
        // preferences too, not just on screen.
        assertEquals(summary, prefs().getString("cidrPref", null));
        return summary;
    }

    @Test
    public void cidrIsKeptInRangeAndResetOtherwise() {
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertEquals("1.6.2", fragment.findPreference("version").getSummary().toString());
        assertEquals("24", fragment.findPreference("cidrPref").getSummary().toString());

        // 0 and 32 are the bounds, and both are kept without a toast.
        for (String kept : new String[] {"16", "0", "32"}) {
            assertEquals(kept, enterCidr(kept));
            assertNull(ShadowToast.getLatestToast());
        }
        // Out-of-range, negative, non-numeric and empty entries all revert to the default 24, each
        // with the same toast.
        for (String refused : new String[] {"40", "33", "-1", "abc", ""}) {
            assertEquals("24", enterCidr(refused));
            assertEquals(refused, "The CIDR prefix must be a number from 0 to 32", ShadowToast.getTextOfLatestToast());
        }

        enterCidr("16");
        // A new NetInfo reads the stored value, so the accepted 16 reaches the network details.
        assertEquals("16", new NetInfo(activity).cidr);
    }

    @Test
    public void feedbackOpensAMailChooserOnlyWhenAMailAppExists() {
        Preference feedback = fragment.findPreference("feedback");
        // The click listener is called directly. With no app that handles mailto, nothing is
        // expected to start.
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        assertNull(shadowOf(activity).getNextStartedActivity());

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        // Registering a component with a SENDTO mailto filter lets resolution find a mail app,
        // after which a chooser is expected.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto", send.getData().getScheme());
        // The subject is checked only up to its opening parenthesis; the rest is not asserted.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback com.evvivan.whousemywifi.networkscanner 1.6.2 ("));
    }

    @Test
    public void chosenThemeIsSaved() {
        ListPreference theme = (ListPreference) fragment.findPreference("themePref");
        // With nothing stored, the list starts at "default", which ThemeManager treats as
        // following the system.
        assertEquals("default", theme.getValue());
        theme.setValue("dark");
        assertEquals("dark", prefs().getString("themePref", null));
    }
}
