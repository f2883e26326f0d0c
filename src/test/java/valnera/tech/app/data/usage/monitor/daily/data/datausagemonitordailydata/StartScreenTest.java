/*
 * Checks the start screen's buttons, its exit dialog, and how a stored language choice sets the
 * locale of the application and of two screens. Button targets are read from the intents the
 * activity starts, and the store link is built from this test class's package, which the asserted
 * links treat as the app's own.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageStatisticsActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Store listing link for this package; the rate buttons and the shared text must carry it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=" + StartScreenTest.class.getPackage().getName();

    private Intent click(StartActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startButtonsOpenTheirTargets() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), click(activity, R.id.start).getComponent().getClassName());
        Intent rate = click(activity, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Valnera+Tech", click(activity, R.id.btn_moreapp).getDataString());
        assertEquals("https://valnera.tech/privacy-policy", click(activity, R.id.btn_policy).getDataString());
        // Share goes through a chooser whose wrapped send intent holds the store link in its text.
        Intent chooser = click(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    @Test
    public void backShowsTheExitDialog() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // No closes the dialog once the looper runs and leaves the screen open; a second back
        // press shows the dialog again, and yes finishes the screen.
        dialog.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String language(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void storedLanguageOrFallbackSetsTheLocale() {
        // A German device; the host's resources stay en-US.
        Locale.setDefault(Locale.GERMANY);
        Application app = RuntimeEnvironment.getApplication();
        for (String stored : new String[] {null, "fr"}) {
            // putString with null removes the key, so the first pass has no stored language.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_select_language", stored).commit();
            MainApplication main = new MainApplication();
            // Called directly so the application applies the stored language to the context it
            // wraps.
            main.attachBaseContext(app.getBaseContext());
            // With nothing stored the application falls back to en while the screens follow the
            // device's de; a stored fr sets both.
            assertEquals(stored == null ? "en" : stored, language(main));
            String screens = stored == null ? "de" : stored;
            assertEquals(screens, language(Robolectric.buildActivity(HomeActivity.class).get()));
            assertEquals(screens, language(Robolectric.buildActivity(AppUsageStatisticsActivity.class).get()));
        }
    }
}
