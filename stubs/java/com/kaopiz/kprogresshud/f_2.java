// Stand-in for the progress HUD library (KProgressHUD) that is not available here, under the
// minified name the app uses. It owns one e_2 dialog: b() prepares it, a() dismisses it.
package com.kaopiz.kprogresshud;

import android.content.Context;

public class f_2 {

    /** The dialog, created by b(). */
    public e_2 a;
    /** Dim amount applied behind the dialog when it is shown. */
    public float b;
    /** Kept as given by the caller. */
    public int f;

    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    /** Prepares the dialog, creating it on the first call. */
    public f_2 b() {
        if (a == null) {
            a = new e_2(context, this);
        }
        return this;
    }

    /** Dismisses the dialog when it is showing. */
    public void a() {
        if (a != null && a.isShowing()) {
            a.dismiss();
        }
    }
}
