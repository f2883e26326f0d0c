/*
 * Routes a fab click back to the fragment that created the listener, calling its loading method
 * with the view stored at construction; the mode alone picks which fragment class the stored
 * object is cast to.
 */
package app.datausage;

import android.view.View;

/**
 * A usage tab's fab reloads the tab into its view: 2 month, 3 today, 4 week and 5 yesterday of
 * one app; 6 daily, 7 weekly and 8 yearly rows.
 */
public final class FabReloadListener implements View.OnClickListener {
    public final Object fragment;
    public final int mode;
    public final View view;

    public FabReloadListener(Object fragment, int mode, View view) {
        this.fragment = fragment;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        // The stored fragment must be of the class the mode names or the cast throws
        // ClassCastException; a mode outside 2 to 8 matches no case and the click does nothing.
        switch (this.mode) {
            case 2:
                ((DataUsageFragment) this.fragment).loadUsage(this.view);
                return;
            case 3:
                ((DataUsageTryFragment) this.fragment).loadUsage(this.view);
                return;
            case 4:
                ((DataUsageCheckFragment) this.fragment).loadUsage(this.view);
                return;
            case 5:
                ((DataUsageSimpleFragment) this.fragment).loadUsage(this.view);
                return;
            case 6:
                ((DailyUsageFragment) this.fragment).loadData(this.view);
                return;
            case 7:
                ((WeeklyUsageFragment) this.fragment).loadData(this.view);
                return;
            case 8:
                ((YearlyUsageFragment) this.fragment).loadData(this.view);
                return;
        }
    }
}
