/*
 * Shows overall data usage in seven tabs: today, daily, weekly, monthly, yearly, total and custom.
 * onCreate first checks phone-state permission and then usage access, opening the matching
 * permission screen and finishing when one is missing. It then inflates the layout, loads a banner
 * ad, and binds a FragmentTabAdapter to the ViewPager and TabLayout.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.datausage.AllTimeUsageFragment;
import app.datausage.CurrentUsageFragment;
import app.datausage.CustomUsageFragment;
import app.datausage.DailyUsageFragment;
import app.datausage.MonthlyUsageFragment;
import app.datausage.WeeklyUsageFragment;
import app.datausage.YearlyUsageFragment;

import app.usage.ui.DataUsageClickListener;
import app.usage.ui.FragmentTabAdapter;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import state.AppState;

import ads.ui.NativeBannerLoader;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class DataUsageActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i;
        // Checked only at creation, unlike the list screens that check on each resume; phone-state
        // permission comes first.
        if (!AppState.hasPhoneStatePermission(getApplicationContext())) {
            i = new Intent(this, PhoneStateActivity.class);
            startActivity(i);
            finish();
        } else if (!AppState.hasUsageAccess(getApplication())) {
            i = new Intent(this, UsageAccessActivity.class);
            startActivity(i);
            finish();
        }
        // Setup continues after finish, because finish only schedules the close; the views are
        // still built for this instance.
        setContentView(R.layout.activity_data_usage);
        NativeAdLayout adContainer = (NativeAdLayout) findViewById(R.id.banner_container);
        NativeBannerLoader fbNativeAdLoader = new NativeBannerLoader();
        fbNativeAdLoader.load(getApplicationContext(), adContainer);

        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new DataUsageClickListener(this, 0));
        final ViewPager viewPager = findViewById(R.id.datUsageViewpager);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new DataUsageClickListener(this, 1));
        // Uses the two-argument constructor with 0 and the addTab method, while the statistics
        // screen uses the one-argument constructor and addFragment.
        final FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), 0);
        // Tab order matches the addTab calls, from today at tab 0 to custom at tab 6. Each
        // fragment is created without arguments.
        tabAdapter.addTab(new CurrentUsageFragment(), getResources().getString(R.string.today));
        tabAdapter.addTab(new DailyUsageFragment(), getResources().getString(R.string.daily));
        tabAdapter.addTab(new WeeklyUsageFragment(), getResources().getString(R.string.weekly));
        tabAdapter.addTab(new MonthlyUsageFragment(), getResources().getString(R.string.monthly));
        tabAdapter.addTab(new YearlyUsageFragment(), getResources().getString(R.string.yearly));
        tabAdapter.addTab(new AllTimeUsageFragment(), getResources().getString(R.string.total));
        tabAdapter.addTab(new CustomUsageFragment(), getResources().getString(R.string.custom));
        viewPager.setAdapter(tabAdapter);

        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Resources.getColor with a theme argument needs API level 23 or higher.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.backked, null));

    }
}
