/*
 * Prepares the application process. Multidex support is installed as soon as the base context is
 * attached. On creation, the saved "themePref" preference, falling back to "default", is passed to
 * ThemeManager and then logged.
 */
package com.evvivan.whousemywifi.networkscanner;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import unnamed.ThemeManager;
import unnamed.Logger;

public final class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // before any other application code needs them.
        MultiDex.install(this);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("themePref", "default");
        if (theme != null) {
            ThemeManager.INSTANCE.setTheme(theme);
            Logger.INSTANCE.log("BaseApplication", "theme: " + theme);
        }
    }
}
