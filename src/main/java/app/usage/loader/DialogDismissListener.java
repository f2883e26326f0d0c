/*
 * Dialog button listener that cancels the dialog on every click, whatever the mode; modes 0, 1, 2
 * and any other value all run the same cancel, so the stored mode does not change what a click
 * does.
 */
package app.usage.loader;

import android.content.DialogInterface;

/**
 * Dialog click listener that just cancels the dialog.
 */

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(int i) {
        super();
        this.mode = i;
    }

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                dialogInterface.cancel();
                break;
            case 1:
                dialogInterface.cancel();
                break;
            case 2:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.cancel();
        }
    }

}
