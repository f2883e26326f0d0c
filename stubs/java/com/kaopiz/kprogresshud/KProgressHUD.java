// Stand-in for the progress HUD library (KProgressHUD) that is not available here. It owns one
// ProgressDialog: prepareDialog() creates it, dismiss() closes it.
package com.kaopiz.kprogresshud;

import android.content.Context;

public class KProgressHUD {

    /** The dialog, created by prepareDialog(). */
    public ProgressDialog dialog;
    /** Dim amount applied behind the dialog when it is shown. */
    public float dimAmount;
    /** Kept as given by the caller. */
    public int animationSpeed;

    private final Context context;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    /** Prepares the dialog, creating it on the first call. */
    public KProgressHUD prepareDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context, this);
        }
        return this;
    }

    /** Dismisses the dialog when it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
