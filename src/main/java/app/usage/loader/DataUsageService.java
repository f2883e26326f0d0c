/*
 * onCreate prepares the notification channel on Android 8 and later, before any start request is
 * handled; each onStartCommand queries today's Wi-Fi and first-SIM mobile traffic and reposts the
 * foreground notification with their sum.
 */
package app.usage.loader;

import android.app.Notification;
import android.app.Service;
import android.app.usage.NetworkStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import helper.ByteFormatter;
import helper.TypeHelper;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import state.AppState;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Keeps a notification on the "default" channel with today's data usage, Wi-Fi and the first SIM
 * together, refreshed each time the service is started.
 */
public final class DataUsageService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannelSetup(this);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        long today = 0L;
        try {
            SharedPreferences simPrefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(NETWORK_STATS_SERVICE);
            // Only the first range of today's list is used, for both queries.
            SimUsageRecord range = (SimUsageRecord) TypeHelper.getTodayRanges(this).get(0);
            NetworkUsagePair wifi = AppState.queryWifiUsage(range.startTime, range.endTime, networkStatsManager);
            NetworkUsagePair mobile = AppState.queryMobileUsage(range.startTime, range.endTime, simPrefs.getString("ImsiSimOne", null), networkStatsManager);
            // If any step throws, today stays 0 and the notification still posts, showing zero
            // usage.
            today = wifi.received + wifi.sent + mobile.received + mobile.sent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.today_usage, ByteFormatter.format(today)))
                .setOnlyAlertOnce(true)
                .build();
        // The same id 1 on every start replaces the one notification instead of adding another,
        // and setOnlyAlertOnce keeps each refresh silent.
        startForeground(1, notification);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
