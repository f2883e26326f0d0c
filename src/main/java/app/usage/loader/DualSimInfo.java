/*
 * Builds, once per process, a record of whether the device has a second SIM slot and whether each
 * slot is ready, reading telephony through methods looked up by name with reflection. getInstance
 * checks READ_PHONE_STATE, then probes the per-slot getDeviceIdGemini method, where any failure
 * escapes as TelephonyLookupException. It then fills slot readiness through readSimReady. It fills
 * the shared TelephonyInfo.instance only if that is still unset, and sets dualSim from whether
 * that object holds a second id.
 */
package app.usage.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;
import app.usage.ui.ReflectiveCallException;

/**
 * Lazily built, process-wide snapshot. Once instance is set, later getInstance calls return the
 * same object without reading telephony again. It is set only once telephony has been read.
 */
public final class DualSimInfo {
    public static DualSimInfo instance = null;

    /**
     * Copied at the end of getInstance from TelephonyInfo: true when slot 1's id there is
     * non-null.
     */
    public boolean dualSim = false;
    public boolean sim1Ready;
    public boolean sim2Ready;

    public DualSimInfo() {
    }

    /**
     * Looks up getSimStateGemini(int) on the TelephonyManager's runtime class, calls it for slot i
     * and parses the result's string form as an int. A null result gives false; any exception,
     * such as a missing method or a non-numeric string, is printed and gives true.
     */
    public static boolean readSimReady(Context context, int i) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method m = Class.forName(telephonyManager.getClass().getName()).getMethod(
                    "getSimStateGemini", int.class);
            Object o = m.invoke(telephonyManager, i);
            return (o != null && Integer.parseInt(o.toString()) == TelephonyManager.SIM_STATE_READY);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns normally only when getDeviceIdGemini(int) can be found and invoked for slot i. Any
     * exception is printed and turned into TelephonyLookupException, which getInstance does not
     * catch.
     */
    public static void probeDeviceId(Context context, int i) throws TelephonyLookupException {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method m = Class.forName(telephonyManager.getClass().getName()).getMethod(
                    "getDeviceIdGemini", int.class);
            Object o = m.invoke(telephonyManager, i);
            if (o != null) {
                o.toString();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new TelephonyLookupException();
    }

    /**
     * Returns null when READ_PHONE_STATE has not been granted.
     */
    public static DualSimInfo getInstance(Context context) throws TelephonyLookupException {
        if (instance == null) {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The permission is checked before any device id call, since reading the device id
            // needs READ_PHONE_STATE.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return null;

            tm.getDeviceId();

            // If either probe throws, getInstance ends here with TelephonyLookupException, before
            // instance is set, so a device whose TelephonyManager lacks getDeviceIdGemini never
            // gets an instance.
            probeDeviceId(context, 0);

            probeDeviceId(context, 1);

            // Stored only after the permission check and the probes, so a refused or failed read
            // is tried again on the next call.
            instance = new DualSimInfo();

            instance.sim1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.sim2Ready = false;

            // These readSimReady values replace the line above; a slot whose state cannot be read
            // counts as ready.
            instance.sim1Ready = readSimReady(context, 0);
            instance.sim2Ready = readSimReady(context, 1);


            // TelephonyInfo.instance is shared and filled only once; if it was already set, its
            // stored ids and ready flags are used as they are.
            if (TelephonyInfo.instance == null) {
                TelephonyInfo.instance = new TelephonyInfo(0);
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                TelephonyInfo.instance.imeiSimOne = telephonyManager.getDeviceId();
                TelephonyInfo.instance.imeiSimTwo = null;

                // Try the vendor "Gemini" dual SIM methods first, then the plain ones
                try {
                    TelephonyInfo.instance.imeiSimOne = TelephonyInfo.getDeviceIdBySlot(context, "getDeviceIdGemini", 0);
                    TelephonyInfo.instance.imeiSimTwo = TelephonyInfo.getDeviceIdBySlot(context, "getDeviceIdGemini", 1);
                } catch (ReflectiveCallException e) {
                    e.printStackTrace();
                    try {
                        // Reached when either Gemini call throws, even after the first succeeded;
                        // both ids are then read again under the plain name, and if that throws
                        // too, the values set before stay.
                        TelephonyInfo.instance.imeiSimOne = TelephonyInfo.getDeviceIdBySlot(context, "getDeviceId", 0);
                        TelephonyInfo.instance.imeiSimTwo = TelephonyInfo.getDeviceIdBySlot(context, "getDeviceId", 1);
                    } catch (ReflectiveCallException e1) {
                        e1.printStackTrace();
                    }
                }

                TelephonyInfo.instance.simOneReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                TelephonyInfo.instance.simTwoReady = false;

                // Same order as the ids: the Gemini state methods first, then the plain
                // getSimState, and the single-slot values from just above are kept if both throw.
                try {
                    TelephonyInfo.instance.simOneReady = TelephonyInfo.isSimReadyBySlot(context, "getSimStateGemini", 0);
                    TelephonyInfo.instance.simTwoReady = TelephonyInfo.isSimReadyBySlot(context, "getSimStateGemini", 1);
                } catch (ReflectiveCallException e) {
                    e.printStackTrace();
                    try {
                        TelephonyInfo.instance.simOneReady = TelephonyInfo.isSimReadyBySlot(context, "getSimState", 0);
                        TelephonyInfo.instance.simTwoReady = TelephonyInfo.isSimReadyBySlot(context, "getSimState", 1);
                    } catch (ReflectiveCallException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            TelephonyInfo simInfo = TelephonyInfo.instance;

            String imei1 = simInfo.imeiSimOne;
            String imei2 = simInfo.imeiSimTwo;

            boolean sim1 = simInfo.simOneReady;
            boolean sim2 = simInfo.simTwoReady;
            // For example, if every lookup for slot 1 failed, imei2 is null and dualSim is false
            // even when sim2 is true.
            boolean dualSim = (imei2 != null);

            Log.i("Dual =1 ", " IME1 : " + imei1
                    + "\n IME2 : " + imei2
                    + "\n IS DUAL SIM : " + dualSim
                    + "\n IS SIM1 READY : " + sim1
                    + "\n IS SIM2 READY : " + sim2
                    + "\n");

            instance.dualSim = dualSim;
        }
        // Later calls return this same object without reading telephony again, even if the SIMs
        // change.
        return instance;
    }
}
