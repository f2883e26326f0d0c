package state;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.usage.loader.DataUsageService;
import app.usage.loader.DialogDismissListener;
import app.usage.loader.DualSimInfo;
import app.usage.loader.PhoneStatePermissionClick;
import app.usage.loader.SettingsNavigationListener;
import app.usage.loader.TelephonyLookupException;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import model.UsagePair;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Permission and usage-access checks, first-run SIM setup and the network statistics queries the
 * screens share.
 */
public final class AppState {
    /**
     * The "AllPermissions" preferences, set when the permission dialog is built, so its buttons
     * can record that the permission was asked for.
     */
    public static SharedPreferences preferences;

    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermitted(Context context) {
        return hasPhoneStatePermission(context);
    }

    /**
     * True when the usage-stats app op is allowed for this app's own uid and package.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Explains why the phone-state permission is needed and offers the request, or the app's
     * settings once it was asked for before; cancel only closes the dialog.
     */
    public static void requestPermission(Context context, FragmentActivity activity) {
        preferences = context.getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setNegativeButton(R.string.cancel, new DialogDismissListener(0));
        if (preferences.getBoolean(Manifest.permission.READ_PHONE_STATE, false)) {
            builder.setMessage(R.string.permission_settings_message)
                    .setPositiveButton(R.string.settings, new SettingsNavigationListener(activity, 0));
        } else {
            builder.setMessage(R.string.permission_message)
                    .setPositiveButton(R.string.grant, new PhoneStatePermissionClick(activity, 1));
        }
        builder.show();
    }

    public static void startDataService(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, DataUsageService.class));
    }

    /**
     * From Android M on, usage is read from NetworkStatsManager, which the data service needs.
     */
    public static boolean needsService(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Stores the SIM layout under "MultipleSim". A device without the dual-SIM telephony methods
     * counts as single SIM.
     */
    public static void initFirstTimeSetup(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean dualSim;
        try {
            DualSimInfo info = DualSimInfo.getInstance(context);
            dualSim = info != null && info.dualSim;
        } catch (TelephonyLookupException e) {
            dualSim = false;
        }
        String simOneName = telephonyManager.getSimOperatorName();
        String simTwoName = "SIM 2";
        String imsiSimTwo = null;
        if (dualSim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SubscriptionInfo second = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(1);
            if (second != null) {
                simTwoName = String.valueOf(second.getDisplayName());
                imsiSimTwo = telephonyManager.createForSubscriptionId(second.getSubscriptionId()).getSubscriberId();
            }
        }
        context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit()
                .putBoolean("IsDualSim", dualSim)
                .putString("SimOneName", simOneName == null || simOneName.isEmpty() ? "SIM 1" : simOneName)
                .putString("SimTwoName", simTwoName)
                .putString("ImsiSimOne", telephonyManager.getSubscriberId())
                .putString("ImsiSimTwo", imsiSimTwo)
                .apply();
    }

    /**
     * The data service reads usage through the access that was just granted.
     */
    public static void onUsageAccessGranted(Context context) {
        startDataService(context);
    }

    public static NetworkUsagePair queryWifiUsage(long start, long end, NetworkStatsManager networkStatsManager) throws RemoteException {
        return toPair(networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, null, start, end));
    }

    public static NetworkUsagePair queryMobileUsage(long start, long end, String subscriberId, NetworkStatsManager networkStatsManager) throws RemoteException {
        return toPair(networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, subscriberId, start, end));
    }

    private static NetworkUsagePair toPair(NetworkStats.Bucket bucket) {
        NetworkUsagePair pair = new NetworkUsagePair();
        pair.received = bucket.getRxBytes();
        pair.sent = bucket.getTxBytes();
        return pair;
    }

    /**
     * One app's usage of the range on a network type (ConnectivityManager.TYPE_MOBILE 0 with a
     * subscriber id, TYPE_WIFI 1 without).
     */
    public static UsagePair queryAppUsage(int networkType, SimUsageRecord range, int uid, NetworkStatsManager networkStatsManager, String subscriberId) throws RemoteException {
        UsagePair pair = queryAppsUsage(networkType, range, networkStatsManager, subscriberId).get(uid);
        return pair != null ? pair : new UsagePair();
    }

    /**
     * Every uid's usage of the range, with foreground buckets apart from the rest.
     */
    public static Map<Integer, UsagePair> queryAppsUsage(int networkType, SimUsageRecord range, NetworkStatsManager networkStatsManager, String subscriberId) throws RemoteException {
        Map<Integer, UsagePair> usage = new HashMap<>();
        NetworkStats stats = networkStatsManager.querySummary(networkType, subscriberId, range.startTime, range.endTime);
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            UsagePair pair = usage.get(bucket.getUid());
            if (pair == null) {
                pair = new UsagePair();
                usage.put(bucket.getUid(), pair);
            }
            if (bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND) {
                pair.foregroundRx += bucket.getRxBytes();
                pair.foregroundTx += bucket.getTxBytes();
            } else {
                pair.backgroundRx += bucket.getRxBytes();
                pair.backgroundTx += bucket.getTxBytes();
            }
        }
        stats.close();
        return usage;
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Drops this class's own frames, so the trace starts at the caller.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        ArrayList<StackTraceElement> kept = new ArrayList<>();
        for (StackTraceElement element : throwable.getStackTrace()) {
            if (!AppState.class.getName().equals(element.getClassName())) {
                kept.add(element);
            }
        }
        throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
        return throwable;
    }
}
