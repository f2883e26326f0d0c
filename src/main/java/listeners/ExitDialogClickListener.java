/*
 * Handles the exit dialog's buttons by mode, dismissing the dialog and, for yes, finishing the
 * app's activities; any other mode does nothing.
 */
package listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * The exit dialog's buttons: 0 yes leaves the app, 1 no closes the dialog, 2 rates the app.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final int mode;

    public ExitDialogClickListener(Activity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                // finishAffinity finishes this activity and those below it in the same task.
                this.activity.finishAffinity();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                // Delegates to StartClickListener mode 1, the store link, and leaves the dialog
                // open.
                new StartClickListener(this.activity, 1).onClick(view);
                return;
        }
    }
}
