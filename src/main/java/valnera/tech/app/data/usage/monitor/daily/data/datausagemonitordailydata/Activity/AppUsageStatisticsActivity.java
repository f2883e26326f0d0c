/*
 * Shows usage for a single app across five period tabs. The caller passes Uid, PackageName and
 * AppName extras. onCreate shows the app's name and icon, gives every tab fragment the uid under
 * the PackageId key, and links a ViewPager to a TabLayout. attachBaseContext applies the language
 * chosen in the default preferences before the activity loads any resources.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.datausage.CustomUsageFragment;
import app.datausage.DataUsageCheckFragment;
import app.datausage.DataUsageFragment;
import app.datausage.DataUsageSimpleFragment;
import app.datausage.DataUsageTryFragment;

import app.usage.ui.FragmentTabAdapter;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;
import base.FragmentClickListener;

import ads.ui.NativeBannerLoader;

import java.util.Locale;

import helper.ScreenHelper;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class AppUsageStatisticsActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView appNameView;
    public PackageManager packageManager;

    public DataUsageCheckFragment weekFragment;
    public DataUsageFragment monthFragment;
    public CustomUsageFragment customFragment;
    public DataUsageTryFragment todayFragment;
    public DataUsageSimpleFragment yesterdayFragment;


    /**
     * Taken from the Uid extra; it is 0 when the extra is absent.
     */
    public int uid;
    public String packageName;

    @Override
    public final void attachBaseContext(Context newBase) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        // Falls back to the device locale's language code, such as en on an English device, when
        // no language has been picked.
        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(newBase).getString("pref_select_language", defaultLanguage);
        // The context passed up is the one ScreenHelper.withLanguage returns for that language.
        super.attachBaseContext(ScreenHelper.withLanguage(newBase, selectedLanguage));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage_statistics);

        NativeAdLayout adContainer = (NativeAdLayout) findViewById(R.id.banner_container);
        NativeBannerLoader fbNativeAdLoader = new NativeBannerLoader();
        fbNativeAdLoader.load(getApplicationContext(), adContainer);

        packageManager = getPackageManager();
        appNameView = findViewById(R.id.txtAppStatisticAppName);
        uid = getIntent().getIntExtra("Uid", 0);
        packageName = getIntent().getStringExtra("PackageName");
        // Null when the extra is absent; a TextView given null shows empty text.
        String name = getIntent().getStringExtra("AppName");

        appNameView.setText(name);
        viewPager = findViewById(R.id.appStatisticViewPager);
        // The same Bundle goes to all five fragments, so each receives PackageId equal to uid.
        Bundle bundle = new Bundle();
        bundle.putInt("PackageId", uid);
        customFragment = new CustomUsageFragment();
        todayFragment = new DataUsageTryFragment();
        weekFragment = new DataUsageCheckFragment();
        monthFragment = new DataUsageFragment();
        yesterdayFragment = new DataUsageSimpleFragment();
        weekFragment.setArguments(bundle);
        monthFragment.setArguments(bundle);
        todayFragment.setArguments(bundle);
        yesterdayFragment.setArguments(bundle);
        customFragment.setArguments(bundle);
        // Tab order follows the addFragment calls, so custom is tab 0, today 1, yesterday 2, week
        // 3 and month 4.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(customFragment, getResources().getString(R.string.custom));
        tabAdapter.addFragment(todayFragment, getResources().getString(R.string.today));
        tabAdapter.addFragment(yesterdayFragment, getResources().getString(R.string.yesterday));
        tabAdapter.addFragment(weekFragment, getResources().getString(R.string.week));
        tabAdapter.addFragment(monthFragment, getResources().getString(R.string.month));
        viewPager.setAdapter(tabAdapter);


        tabLayout = findViewById(R.id.tabs);
        // Links the tabs to the pager so that selecting a tab and swiping stay in step.
        tabLayout.setupWithViewPager(viewPager);
        // Resources.getColor with a theme argument needs API level 23 or higher.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white, null));

        final ImageView appIconView = findViewById(R.id.appStatisticAppIcon);
        try {
            // getApplicationIcon throws NameNotFoundException when no package has that name; the
            // trace is printed and the icon view keeps whatever the layout gave it.
            appIconView.setImageDrawable(packageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final Button infoButton = findViewById(R.id.btnAppStatisticAppInfo);
        infoButton.setOnClickListener(new FragmentClickListener(6, this));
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
}
