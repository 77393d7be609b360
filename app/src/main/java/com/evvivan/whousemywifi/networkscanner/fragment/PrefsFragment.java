/*
 * Runs the app's settings screen: it loads the preference layout from XML, turns the "feedback"
 * item into an email chooser, and shows the version and the stored CIDR prefix as summaries.
 * onCreate must run first, because it sets the prefs field that all later reads depend on. While
 * the fragment is resumed, it listens for preference changes. Any CIDR edit that is not a whole
 * number from 0 to 32 is reported with a toast and reset to the default, and the summary is then
 * refreshed.
 */
package com.evvivan.whousemywifi.networkscanner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.evvivan.whousemywifi.networkscanner.R;

import java.util.HashMap;

import unnamed.Constant;
import kotlin.jvm.internal.Intrinsics;

/**
 * Preference fragment
 */

public final class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private final String TAG = PrefsFragment.class.getSimpleName();
    /**
     * Set in onCreate from the default SharedPreferences; each read checks it and throws an
     * uninitialized-property exception if it is still null.
     */
    private SharedPreferences prefs;
    /**
     * Can stay null: clearViewCache checks for that before clearing.
     */
    private HashMap viewCache;

    /**
     * Static entry point used by the feedback click listener to reach the private sendFeedback.
     */
    public static final void onFeedbackClick(PrefsFragment fragment) {
        fragment.sendFeedback();
    }

    private final void sendFeedback() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        intent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
        Activity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        StringBuilder sb = new StringBuilder();

        // The subject reads "Feedback", then the package name, then a hard-coded version, then
        // brand, model, device and OS release in parentheses, so each report names the build and
        // the phone.
        intent.putExtra(Intent.EXTRA_SUBJECT, sb.append("Feedback ")
                .append(activity.getPackageName())
                .append(" 1.6.2 (")
                .append(Build.BRAND).append(" ")
                .append(Build.MODEL).append(" ")
                .append(Build.DEVICE).append(" ")
                .append(Build.VERSION.RELEASE)
                .append(")")
                .toString());

        // If no app can handle the intent, nothing starts and the user sees no message.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Send feedback"));
        }

    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findPreference lookups below, or they would find no items.
        this.addPreferencesFromResource(R.xml.preferences);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        Intrinsics.checkExpressionValueIsNotNull(defaultPrefs, "PreferenceManager.getDef\u2026aredPreferences(activity)");
        this.prefs = defaultPrefs;
        Preference preference = this.findPreference("feedback");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clicked) {
                PrefsFragment.onFeedbackClick(PrefsFragment.this);
                return true;
            }
        });
        preference = this.findPreference("version");
        Intrinsics.checkExpressionValueIsNotNull(preference, "findPreference(\"version\")");
        // This summary uses the same hard-coded version text as the feedback subject, so both must
        // be changed together.
        preference.setSummary("1.6.2");
        preference = this.findPreference(Constant.Companion.getKEY_CIDR());
        Intrinsics.checkExpressionValueIsNotNull(preference, "findPreference(Constant.KEY_CIDR)");
        SharedPreferences currentPrefs = this.prefs;
        if (currentPrefs != null) {
            // Shows the stored prefix, or the default if none is stored yet.
            preference.setSummary(currentPrefs.getString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        // The listener is removed here and added back in onResume, so edits made while paused are
        // never validated.
        preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Only the CIDR key is checked; any other key leaves both the prefs and the summaries
        // unchanged.
        if (Intrinsics.areEqual(key, Constant.Companion.getKEY_CIDR())) {
            // Reset the CIDR prefix to its default when it is not a number in 0..32
            try {
                SharedPreferences currentPrefs = this.prefs;
                if (currentPrefs != null) {
                    String value = currentPrefs.getString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR());
                    Intrinsics.checkExpressionValueIsNotNull(value, "value");
                    // parseInt throws on empty or non-numeric text, and the catch below handles
                    // that. For example, "24" passes, "33" or "-1" fails the range check, and
                    // "abc" throws; the last three all end in a toast and a reset.
                    int prefixLength = Integer.parseInt(value);
                    if (prefixLength < 0 || 32 < prefixLength) {
                        String msgResponse = getString(R.string.pref_cidr_toast_error);
                        Toast.makeText(getActivity(), msgResponse, Toast.LENGTH_LONG).show();
                        SharedPreferences editPrefs = this.prefs;
                        if (editPrefs != null) {
                            // apply() updates the in-memory value at once, and notifying listeners
                            // calls this method again for the same key, now with the default
                            // value.
                            editPrefs.edit().putString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR()).apply();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } catch (Exception e) {
                String msgResponse = getString(R.string.pref_cidr_toast_error);
                Toast.makeText(getActivity(), msgResponse, Toast.LENGTH_LONG).show();
                SharedPreferences editPrefs = this.prefs;
                if (editPrefs != null) {
                    editPrefs.edit().putString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR()).apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }

            Preference cidrPreference = this.findPreference(Constant.Companion.getKEY_CIDR());
            Intrinsics.checkExpressionValueIsNotNull(cidrPreference, "findPreference(Constant.KEY_CIDR)");
            SharedPreferences summaryPrefs = this.prefs;
            if (summaryPrefs != null) {
                // Reads the value after a possible reset, so the summary shows the default rather
                // than the rejected input.
                cidrPreference.setSummary(summaryPrefs.getString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } else if (Intrinsics.areEqual(key, Constant.Companion.getKEY_NO_ACTION())) {
        }

    }
}
