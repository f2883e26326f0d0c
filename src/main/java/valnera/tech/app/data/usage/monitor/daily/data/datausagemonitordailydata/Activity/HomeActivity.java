/*
 * Main dashboard screen: it keeps the user on the phone-state and usage-access grant screens until
 * both are granted, starts the data service and runs first-time setup on early launches, fills a
 * network spinner from saved SIM settings, and opens four detail screens through an interstitial
 * ad. init() runs in both onCreate and onResume, so a permission lost while the app is in the
 * background sends the user back to the matching grant screen. loadDataUsage keeps the task it
 * launches in loadTask, which onDestroy cancels. The "AllPermissions" file and the default
 * preferences hold one-shot flags that PhoneStateActivity also reads and clears.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAdLayout;

import base.BaseActivity;
import base.FragmentClickListener;

import state.AppState;

import app.usage.ui.HomeAdsListener;
import app.usage.ui.LoadDataUsageTask;

import helper.TypeHelper;

import java.util.Locale;

import ads.ui.InterstitialLoader;
import ads.ui.NativeBannerLoader;

import helper.ByteFormatter;
import helper.ScreenHelper;
import spinner.SpinnerSelectionListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    public ImageView hotspotUsageImage;
    public ImageView backgroundForegroundImage;
    public ImageView dataUsageImage;
    public ImageView appUsageImage;
    public TextView dataUsedText;
    public TextView dataUnitText;
    /**
     * Formatted total of bytes received since boot, or "0" when TrafficStats reports zero or a
     * negative value; filled once in onCreate.
     */
    public StringBuilder sizeText;
    /**
     * Raw received-byte count followed by "Bytes", e.g. 1048576 gives "1048576Bytes"; built once
     * in onCreate.
     */
    public StringBuilder totalBytesText;
    public Spinner spinner;
    public android.content.SharedPreferences.Editor prefsEditor;
    public SwipeRefreshLayout refreshLayout;
    public android.content.SharedPreferences simPrefs;
    public android.content.SharedPreferences permissionPrefs;
    /**
     * Value of the "FirstTimeForMService" flag as read in onCreate; it stays true in the file
     * until the second service start at the end of onCreate has run once.
     */
    public boolean firstTimeForMService;
    /**
     * Task started by loadDataUsage, kept so onDestroy can cancel it; null before the first load
     * and after destroy.
     */
    public LoadDataUsageTask loadTask;

    public HomeActivity() {
        new Handler();
    }

    @Override
    public final void attachBaseContext(Context base) {
        // A language saved in the default preferences wins; with none saved the device locale's
        // language is used, and the base context is rewrapped with it before onCreate loads any
        // resources.
        String defLang = Locale.getDefault().getLanguage();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("pref_select_language", defLang);
        super.attachBaseContext(ScreenHelper.withLanguage(base, lang));
    }

    /**
     * Hands the target screen's intent to the interstitial loader, together with a HomeAdsListener
     * bound to this activity, instead of starting it here.
     */
    public final void openWithAd(final Intent intent) {
        new InterstitialLoader()
                .showAd(this, intent, new HomeAdsListener(this));
    }

    /**
     * Sends the user to the first missing grant screen, phone state before usage access, and
     * finishes this activity; with both granted it does nothing. Any exception from the checks is
     * swallowed and the user stays on this screen.
     */
    public final void init() {
        try {
            if (!AppState.hasPhoneStatePermission(getApplicationContext())) {
                this.startActivity(new Intent(this, PhoneStateActivity.class));
                this.finish();
            } else if (!AppState.hasUsageAccess(getApplication())) {
                this.startActivity(new Intent(this, UsageAccessActivity.class));
                this.finish();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        Intent intent = null;
        // Each of the four tiles maps to one detail screen; any other view id returns before an ad
        // is shown.
        switch (id) {
            case R.id.appUsageLinearLayout:
                intent = new Intent(this, AppUsageActivity.class);
                break;
            case R.id.backgroundForegroundUsageLinearLayout:
                intent = new Intent(this, BackgroundForegroundActivity.class);
                break;
            case R.id.dataUsageLinearLayout:
                intent = new Intent(this, DataUsageActivity.class);
                break;
            case R.id.hotspotUsageLinearLayout:
                intent = new Intent(this, HotSpotUsageActivity.class);
                break;
            default:
                return;
        }
        this.openWithAd(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        NativeAdLayout nativeAdLayout = findViewById(R.id.banner_container);
        NativeBannerLoader loader=new NativeBannerLoader();
        loader.load(this.getApplicationContext(),nativeAdLayout);
        this.totalBytesText = new StringBuilder();
        this.totalBytesText.append("");
        this.totalBytesText.append(TrafficStats.getTotalRxBytes());
        this.totalBytesText.append("Bytes");
        this.totalBytesText.toString();
        this.sizeText = new StringBuilder();
        this.sizeText.append("");
        final StringBuilder sizeText = this.sizeText;
        final long totalRxBytes = TrafficStats.getTotalRxBytes();
        String txt;
        // getTotalRxBytes returns -1 where the count is unsupported, so anything not positive is
        // shown as "0" rather than formatted.
        if (totalRxBytes <= 0L) {
            txt = "0";
        } else {
            txt = ByteFormatter.format(totalRxBytes);
        }
        sizeText.append(txt);
        // init may call finish(), but finish does not end onCreate, so all the setup below still
        // runs before the activity closes.
        this.init();
        this.permissionPrefs = this.getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
        // Both flags default to true, so a fresh install starts the data service once.
        // PhoneStateActivity clears the same "hasPermissionAndFirstTime" key after a grant, so
        // whichever screen runs first does the one-time start. It waits for the phone-state
        // permission, without which reading the SIMs throws.
        final boolean boolean1 = this.permissionPrefs.getBoolean("hasPermissionAndFirstTime", true) && AppState.hasPhoneStatePermission(getApplicationContext());
        this.firstTimeForMService = this.permissionPrefs.getBoolean("FirstTimeForMService", true);
        if (boolean1) {
            AppState.startDataService(this.getApplicationContext());
            this.prefsEditor = this.permissionPrefs.edit();
            this.prefsEditor.putBoolean("hasPermissionAndFirstTime", false);
            this.prefsEditor.apply();
            // IsFirstTime in the default preferences guards initFirstTimeSetup, so setup runs at
            // most once per install, here or in PhoneStateActivity, whichever sees the flag true
            // first.
            if (PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("IsFirstTime", true)) {
                AppState.initFirstTimeSetup(this);
                final android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();
                edit.putBoolean("IsFirstTime", false);
                edit.apply();
            }
        }
        final ImageView backButton = (ImageView)this.findViewById(R.id.back);
        backButton.setOnClickListener((View.OnClickListener)new FragmentClickListener(8, this));
        // Each lookup is cast in place; a missing or differently typed view throws, and every
        // field after it stays null.
        try {
            this.spinner = (Spinner)this.findViewById(R.id.spinner);
            this.dataUsedText = (TextView)this.findViewById(R.id.txtDataUsed);
            this.dataUnitText = (TextView)this.findViewById(R.id.txtDataUnit);
            this.findViewById(R.id.txtDataUsageToday);
            this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipeRefreshLayout);
            this.hotspotUsageImage = (ImageView)this.findViewById(R.id.hotspotUsageLinearLayout);
            this.backgroundForegroundImage = (ImageView)this.findViewById(R.id.backgroundForegroundUsageLinearLayout);
            this.dataUsageImage = (ImageView)this.findViewById(R.id.dataUsageLinearLayout);
            this.appUsageImage = (ImageView)this.findViewById(R.id.appUsageLinearLayout);
            AnimationUtils.loadAnimation(this, R.anim.bounce);
        }catch (Exception ignored){

        }
        // Depends on the lookups above; if one of those fields is still null, the exception is
        // caught here and the rest of the listener and spinner setup is skipped.
        try {
            this.dataUsageImage.setOnClickListener((View.OnClickListener)this);
            this.appUsageImage.setOnClickListener((View.OnClickListener)this);
            this.hotspotUsageImage.setOnClickListener((View.OnClickListener)this);
            this.backgroundForegroundImage.setOnClickListener((View.OnClickListener)this);
            this.simPrefs = this.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
            // Dual SIM gives three entries, e.g. SIM1, the second SIM's name (blank if none
            // saved), Wi-Fi; single SIM gives two, so the Wi-Fi entry sits at position 2 or 1
            // depending on this flag.
            final boolean boolean2 = this.simPrefs.getBoolean("IsDualSim", false);
            final String string = this.simPrefs.getString("SimOneName", "SIM1");
            String[] simList;
            if (boolean2) {
                simList = new String[] { string, this.simPrefs.getString("SimTwoName", ""), this.getString(R.string.wifi) };
            }
            else {
                simList = new String[] { string, this.getString(R.string.wifi) };
            }
            final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter((Context)this, R.layout.custom_spinner_item, (Object[])simList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner.setAdapter(spinnerArrayAdapter);
            this.spinner.setSelection(0);
            // Swipe-to-refresh is served by the same HomeAdsListener type that openWithAd passes
            // to the interstitial loader.
            this.refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)new HomeAdsListener(this));
            this.refreshLayout.setColorSchemeResources(new int[] { android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light });
            this.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(4, this));
        }catch (Exception ignored){

        }
        Context applicationContext =this. getApplicationContext();
        NetworkInfo network_info;
       try {
           // Stores the system connectivity manager in TypeHelper's static field, which outlives
           // this activity and is shared with any code that reads it.
           TypeHelper. connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
           if (TypeHelper.connectivityManager != null) {
               network_info = TypeHelper.connectivityManager.getActiveNetworkInfo();
               if (network_info != null) {
                   boolean connected =TypeHelper. connectivityManager.getActiveNetworkInfo().isConnected();
               }
           }
       }catch (Exception ignored){

       }
       try {
           // Second one-shot start: it runs only while FirstTimeForMService is true and
           // AppState.needsService agrees, and the flag is cleared only after a start, so a false
           // answer leaves it pending for a later launch.
           if (this.firstTimeForMService && AppState.needsService(this)) {
               AppState.startDataService(this.getApplicationContext());
               this.prefsEditor = this.permissionPrefs.edit();
               this.prefsEditor.putBoolean("FirstTimeForMService", false);
               this.prefsEditor.apply();
           }
       }catch (Exception ignored){

       }
    }

    @Override
    public final void onDestroy() {
        // cancel(true) may interrupt a load that is running; dropping the reference lets the task
        // and the views passed to it be released.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Runs the permission checks again each time the screen returns to the front, e.g. after
        // the user revokes usage access in settings.
        this.init();
        super.onResume();
    }

    /**
     * Starts a LoadDataUsageTask over today's ranges with n as its last argument; only 1 and 2
     * pass through unchanged, and any other value, e.g. 5 or -1, behaves like 0. Each call
     * overwrites loadTask, so onDestroy cancels only the latest task.
     */
    public final void loadDataUsage(final int n) {
        switch (n) {
            default: {
                (this.loadTask = new LoadDataUsageTask(this.getApplicationContext(), this.refreshLayout, this.dataUsedText, this.dataUnitText, TypeHelper.getTodayRanges(this.getApplicationContext()), 0)).execute(new Integer[0]);
                break;
            }
            case 0: {
                (this.loadTask = new LoadDataUsageTask(this.getApplicationContext(), this.refreshLayout, this.dataUsedText, this.dataUnitText, TypeHelper.getTodayRanges(this.getApplicationContext()), 0)).execute(new Integer[0]);
                break;
            }
            case 1: {
                (this.loadTask = new LoadDataUsageTask(this.getApplicationContext(), this.refreshLayout, this.dataUsedText, this.dataUnitText, TypeHelper.getTodayRanges(this.getApplicationContext()), 1)).execute(new Integer[0]);
                break;
            }
            case 2: {
                (this.loadTask = new LoadDataUsageTask(this.getApplicationContext(), this.refreshLayout, this.dataUsedText, this.dataUnitText, TypeHelper.getTodayRanges(this.getApplicationContext()), 2)).execute(new Integer[0]);
                break;
            }
        }
    }
}
