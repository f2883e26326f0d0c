/*
 * First grant screen: it asks for READ_PHONE_STATE and, once the permission is held, moves on to
 * UsageAccessActivity. onResume either forwards or asks again, and the grant handler starts the
 * data service and clears the one-shot flags HomeActivity also reads, so the first-launch start
 * and setup happen once. Backing out without the permission closes the app.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import base.FragmentClickListener;
import base.BaseActivity;

import state.AppState;

import java.util.ArrayList;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PhoneStateActivity extends BaseActivity {
    @Override
    public final void onBackPressed() {
        // leave the app entirely while the permission is still missing
        if (!AppState.hasPhoneStatePermission(getApplicationContext())) {
            finishAffinity();
            // finishAffinity closes this task's activities and System.exit ends the process, so
            // the super call below is reached only when the permission is held.
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_state);
        Button btnPhoneStatePermission = (Button) findViewById(R.id.btnPermission);
        btnPhoneStatePermission.setOnClickListener(new FragmentClickListener(10, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the permission is missing, the check in the else branch shows the system request,
        // so every resume without a grant prompts again, once.
        if (AppState.hasPhoneStatePermission(getApplicationContext())) {
            // This screen is not finished, so it stays on the back stack and forwards again on
            // every resume while the permission holds.
            startActivity(new Intent(PhoneStateActivity.this, UsageAccessActivity.class));
        } else {
            checkPhoneStatePermission();
        }
    }

    /**
     * Returns true when the permission is already held; otherwise it asks the system for the
     * single missing permission with request code 1 and returns false, and the answer comes later
     * to onRequestPermissionsResult.
     */
    public final boolean checkPhoneStatePermission() {
        int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissionStrings, int[] permissionResults) {
        super.onRequestPermissionsResult(requestCode, permissionStrings, permissionResults);
        // Only request code 37 is acted on; any other code passes through without effect.
        switch (requestCode) {
            case 37:
                // Android delivers an empty results array when the request is cancelled, and that
                // counts as not granted here.
                if (permissionResults.length > 0 && permissionResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences prefs = this.getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
                    // Clearing hasPermissionAndFirstTime right after this start keeps HomeActivity
                    // from starting the service a second time.
                    AppState.startDataService(this.getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hasPermissionAndFirstTime", false);
                    editor.apply();
                    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("IsFirstTime", true)) {
                        AppState.initFirstTimeSetup(getApplicationContext());
                        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        prefsEditor.putBoolean("IsFirstTime", false);
                        prefsEditor.apply();
                    }
                    startActivity(new Intent(PhoneStateActivity.this, UsageAccessActivity.class));
                }
        }
    }
}
