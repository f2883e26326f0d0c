/*
 * Dialog button listener that cancels the dialog and asks for READ_PHONE_STATE with request code
 * 37. Mode 0 only asks; any other mode also stores true under the permission's name in
 * AppState.preferences, recording that the request was made.
 */
package app.usage.loader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.core.app.ActivityCompat;
import state.AppState;

public final class PhoneStatePermissionClick implements DialogInterface.OnClickListener {
    public final Activity activity;


    public PhoneStatePermissionClick(FragmentActivity fragment, int i) {
        this.mode = i;
        this.activity = fragment;
    }

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        Activity activity;
        switch (mode) {
            case 0:
                dialogInterface.cancel();
                activity = this.activity;
                // Code 37 is how the activity's permission result callback tells this request
                // apart from others.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 37);
                return;
            default:
                dialogInterface.cancel();
                activity = this.activity;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 37);
                // Remember that the permission has been asked for
                SharedPreferences.Editor e = AppState.preferences.edit();
                e.putBoolean("android.permission.READ_PHONE_STATE", true);
                e.apply();
                return;
        }
    }

}
