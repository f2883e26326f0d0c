/*
 * Handles the start screen's buttons by mode: each one starts an activity, either HomeActivity or
 * an intent built from string resources. The store link is formatted from the app's package name
 * and shared by the rate and share buttons; any other mode does nothing.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * The start screen's buttons: 0 start, 1 rate, 2 more apps, 3 share, 4 privacy policy.
 */
public final class StartClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public StartClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Built before the switch for every mode, though only rate and share use it; the resource
        // is formatted with this app's package name.
        String storeLink = activity.getString(R.string.store_link, activity.getPackageName());
        switch (this.mode) {
            case 0:
                // HomeActivity is opened on top; the start screen stays in the back stack.
                activity.startActivity(new Intent(activity, HomeActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
                return;
            case 2:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_link))));
                return;
            case 3:
                // The shared text embeds the store link, and createChooser makes the system show
                // its picker instead of a default app.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, storeLink));
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_title)));
                return;
            case 4:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_link))));
                return;
        }
    }
}
