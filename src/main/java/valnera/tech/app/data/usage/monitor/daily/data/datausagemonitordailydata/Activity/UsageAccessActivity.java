/*
 * Second grant screen: once usage access is granted it opens HomeActivity and finishes. It checks
 * in both onCreate and onResume, so returning from the system settings screen carries on to Home.
 * Backing out without access closes the app.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import base.BaseActivity;

import state.AppState;

import usage.AccessClickListener;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class UsageAccessActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate.
     */
    public UsageAccessActivity selfActivity;

    @Override
    public final void onBackPressed() {
        // Same exit rule as PhoneStateActivity, keyed on usage access instead of phone state.
        if (!AppState.hasUsageAccess(getApplicationContext())) {
            finishAffinity();
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_access);
        selfActivity = this;
        Button btnUsageAccessPermission = (Button) findViewById(R.id.btnUsageAccess);
        btnUsageAccessPermission.setOnClickListener(new AccessClickListener(this, 0));
        if (AppState.hasUsageAccess(selfActivity)) {
            // Finishing here skips this screen's resume, so Home opens once, and keeps the screen
            // off the back stack.
            startActivity(new Intent(UsageAccessActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Button btnUsageAccessPermission = (Button) findViewById(R.id.btnUsageAccess);
        // Replaces the listener set in onCreate with one built with 1 instead of 0.
        btnUsageAccessPermission.setOnClickListener(new AccessClickListener(this,1));
        if (AppState.hasUsageAccess(this)) {
            startActivity(new Intent(UsageAccessActivity.this, HomeActivity.class));
            finish();
        }
    }

}
