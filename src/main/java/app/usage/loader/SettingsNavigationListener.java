/*
 * Each click cancels the dialog and then starts a settings screen from the stored context: mode 0
 * opens this app's details page, and any other mode opens the usage access screen.
 */
package app.usage.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog click listener that opens either the app details settings or the usage access settings.
 */
public final class SettingsNavigationListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SettingsNavigationListener(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        Context context;
        switch (mode) {
            case 0:
                dialogInterface.cancel();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package-scheme URI carries this app's package name, so the details screen
                // opens on this app's own page.
                Uri uri = Uri.fromParts("package", this.context.getPackageName(), null);
                intent.setData(uri);
                context = this.context;
                context.startActivity(intent);
                return;
            default:
                dialogInterface.cancel();
                context = this.context;
                context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return;
        }
    }
}
