/*
 * Wraps the application context in the language saved under "pref_select_language", falling back
 * to English when none is saved, whereas HomeActivity falls back to the device's language.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import helper.ScreenHelper;

public class MainApplication extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("pref_select_language", "en");
        super.attachBaseContext(ScreenHelper.withLanguage(base, lang));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
