/*
 * Hotspot usage screen: it loads a native ad, sends the user to the phone-state or usage-access
 * screen when either grant is missing, and offers seven time ranges in a spinner. Range changes go
 * to a SpinnerSelectionListener and swipe refreshes go to a RefreshListener, both built with this
 * activity, whose text views, progress bar and refresh layout are public fields. The permission
 * check runs in onCreate only.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAdLayout;

import base.FragmentClickListener;
import base.BaseActivity;

import state.AppState;

import listener.RefreshListener;

import ads.ui.NativeAdLoader;

import spinner.SpinnerSelectionListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class HotSpotUsageActivity extends BaseActivity {
    public TextView receivedText;
    public TextView totalText;
    public TextView sentText;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public Spinner spinner;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_spot_usage);
        NativeAdLayout adContainer = this.findViewById(R.id.facebook_native_lay);
        NativeAdLoader loader=new NativeAdLoader();
        loader.load(this,adContainer);

        final ImageView backButton = (ImageView)this.findViewById(R.id.ivBack);
        backButton.setOnClickListener(new FragmentClickListener(9, this));
        // Unlike HomeActivity, this check is not repeated on resume; finish() does not stop the
        // rest of onCreate, so the views below are still set up.
        try {
            if (!AppState.hasPhoneStatePermission(getApplicationContext())) {
                this.startActivity(new Intent(this, PhoneStateActivity.class));
                this.finish();
            } else if (!AppState.hasUsageAccess(this.getApplication())) {
                this.startActivity(new Intent(this, UsageAccessActivity.class));
                this.finish();
            }
        }catch (Exception ignored){

        }

        try {
            this.receivedText = (TextView)this.findViewById(R.id.txtReceived);
            this.sentText = (TextView)this.findViewById(R.id.txtSent);
            this.totalText = (TextView)this.findViewById(R.id.txtTotal);
            this.spinner = (Spinner)this.findViewById(R.id.spinner);
            this.progressBar = (ProgressBar)this.findViewById(R.id.dataUsageMProgressBar);
            this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.hotspotUsageSwipeRefreshLayout);
            // The position index is the range choice: 0 is last hour, 2 is today and 6 is all
            // time, so reordering these strings changes what each position means.
            final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_item, (Object[])new String[] { this.getResources().getString(R.string.last_hour), this.getResources().getString(R.string.last_tweleve_hours), this.getResources().getString(R.string.today), this.getResources().getString(R.string.yesterday), this.getResources().getString(R.string.week), this.getResources().getString(R.string.month), this.getResources().getString(R.string.all_time) });
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner.setAdapter(spinnerArrayAdapter);
            this.spinner.setSelection(0);
            this.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(5, this));
            this.refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)new RefreshListener(18, this));
        }catch (Exception ignored){

        }
        // Runs after the listener is attached, so the screen opens on today, index 2, instead of
        // the last-hour entry selected above.
        this.spinner.setSelection(2);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // The toolbar's up arrow behaves the same as the back button.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
