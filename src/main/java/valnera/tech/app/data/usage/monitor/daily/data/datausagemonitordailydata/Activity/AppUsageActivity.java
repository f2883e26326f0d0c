/*
 * Shows per-app data usage in a list, filtered by a time period and a network (a SIM or Wi-Fi)
 * chosen from two spinners. onCreate finds the views, fills the network spinner from the
 * MultipleSim preferences and the period spinner with eight fixed ranges, and attaches the
 * listeners. loadUsage takes a period index and a network position and starts an AppUsageLoadTask,
 * handing it the progress bar, the list and the empty-state layout. The latest task is kept in a
 * field so onDestroy can cancel it. onResume opens a permission screen and closes this one when
 * phone-state permission or usage access is missing.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.usage.loader.AppUsageLoadTask;
import app.usage.ui.AppUsageCallbacks;
import app.usage.ui.AppUsageClickListener;

import com.facebook.ads.NativeAdLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import base.BaseActivity;

import state.AppState;

import ads.ui.NativeBannerLoader;

import spinner.SpinnerSelectionListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class AppUsageActivity extends BaseActivity {

    /**
     * Mirrors the period spinner's position. onCreate sets it to 2 after selecting the third
     * entry, so it stays 0 only if the setup block fails before that point.
     */
    public int selectedIndex = 0;
    /**
     * Read from the IsDualSim preference and null until onCreate runs. It decides whether the
     * network spinner lists one SIM entry or two before Wi-Fi.
     */
    public Boolean dualSim;
    public SharedPreferences prefs;
    //INITIALIZE VIEWS
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public MaterialSpinner periodSpinner;
    /**
     * Only the most recent task is kept; each loadUsage call replaces it, so onDestroy cancels the
     * latest one.
     */
    public AppUsageLoadTask loadTask;
    public Spinner simSpinner;
    public RelativeLayout emptyLayout;

    /**
     * Any exception thrown while building or starting the task ends the call with no other effect,
     * and the views keep their current state.
     */
    public final void loadUsage(int selectedIndex, int position) {
        //LAUNCH LOADING UI EVENT
        try {
            loadTask = new AppUsageLoadTask(getApplicationContext(), progressBar, recyclerView, selectedIndex, position, emptyLayout);
            loadTask.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage);

        // The banner ad loads into the banner container using the application context, not the
        // activity.
        NativeAdLayout adContainer = (NativeAdLayout) findViewById(R.id.banner_container);
        NativeBannerLoader fbNativeAdLoader = new NativeBannerLoader();
        fbNativeAdLoader.load(getApplicationContext(), adContainer);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new AppUsageClickListener(this, 0));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.appUsageSwipeRefreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.dataUsageMProgressBar);
        recyclerView = (RecyclerView) findViewById(R.id.data_usage_recyclerView);
        // Spinner element
        periodSpinner = (MaterialSpinner) findViewById(R.id.android_material_design_spinner);
        simSpinner = (Spinner) findViewById(R.id.spinner);
        emptyLayout = (RelativeLayout) findViewById(R.id.NoDataUsageRelativeLayout);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new AppUsageClickListener(this, 1));

        //SWIPE REFRESH EVENT FOR LOADING USAGE
        swipeRefresh.setOnRefreshListener(new AppUsageCallbacks(this));

        try {
            //DATA SIM SPINNER (multisim or not?)
            prefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
            // All of these preference reads fall back to defaults when the MultipleSim file has no
            // entry. On a first run the spinner therefore shows SIM 1 and Wi-Fi.
            dualSim = prefs.getBoolean("IsDualSim", false);
            String simone = prefs.getString("SimOneName", "SIM 1");
            String simtwo = prefs.getString("SimTwoName", "SIM 2");
            String imsione = prefs.getString("ImsiSimOne", "");
            String imsitwo = prefs.getString("ImsiSimTwo", "");

            // Spinner Drop down elements
            String[] simArray;
            // Network positions depend on this flag. With dual SIM, 0 is SIM one, 1 is SIM two and
            // 2 is Wi-Fi; with a single SIM, Wi-Fi sits at position 1.
            if (dualSim) {
                simArray = new String[]{simone, simtwo, getString(R.string.wifi)};
            } else {
                simArray = new String[]{simone, getString(R.string.wifi)};
            }

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.custom_spinner_item, simArray);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Setting the adapter to spinner
            simSpinner.setAdapter(dataAdapter);
            // Starts on the first SIM entry.
            simSpinner.setSelection(0);

            // Period spinner items
            periodSpinner.setItems(
                    getResources().getString(R.string.last_hour),
                    getResources().getString(R.string.last_tweleve_hours),
                    getResources().getString(R.string.today),
                    getResources().getString(R.string.yesterday),
                    getResources().getString(R.string.week),
                    getResources().getString(R.string.month),
                    getResources().getString(R.string.all_time),
                    getResources().getString(R.string.custom)
            );

            // One AppUsageCallbacks type handles both swipe refresh and period selection, each
            // through its own instance bound to this activity.
            periodSpinner.setOnItemSelectedListener(new AppUsageCallbacks(this));
            // Spinner click listener
            simSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2,this));



            // Index 2 is the third entry in the list above, the today range.
            periodSpinner.setSelectedIndex(2);
            // Setting the index does not call the listener, so the custom entry's reset needs it here.
            selectedIndex = periodSpinner.getSelectedIndex();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the last load started through loadUsage, passing true, and drops the reference
        // before the superclass teardown runs.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        Intent i;
        // Checked on every resume, so access revoked while the app was in the background still
        // redirects. Phone-state permission is tested first, and at most one screen is opened per
        // resume.
        if (!AppState.hasPhoneStatePermission(getApplicationContext())){
            i = new Intent(this, PhoneStateActivity.class);
            startActivity(i);
            finish();
        }
        else if (!AppState.hasUsageAccess(getApplication())){
            i = new Intent(this, UsageAccessActivity.class);
            startActivity(i);
            finish();
        }
        // Still runs after finish, because the platform requires every onResume override to call
        // through to the superclass.
        super.onResume();
    }
}
