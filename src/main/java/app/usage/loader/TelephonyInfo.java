package app.usage.loader;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.usage.ui.ReflectiveCallException;

/**
 * Dual-SIM telephony details: whether each SIM is ready and each slot's device id. instance is the
 * process-wide one DualSimInfo fills.
 */
public final class TelephonyInfo {
    public static TelephonyInfo instance;

    public final int mode;
    public boolean simOneReady;
    public boolean simTwoReady;
    public String imeiSimOne;
    public String imeiSimTwo;

    public TelephonyInfo(int mode) {
        this.mode = mode;
    }

    /**
     * Calls TelephonyManager's methodName(slot) by reflection and returns its text, or null.
     */
    public static String getDeviceIdBySlot(Context context, String methodName, int slot) throws ReflectiveCallException {
        Object result = invoke(context, methodName, slot);
        return result != null ? result.toString() : null;
    }

    /**
     * Calls a SIM state method by reflection; true when the slot's SIM is ready.
     */
    public static boolean isSimReadyBySlot(Context context, String methodName, int slot) throws ReflectiveCallException {
        Object result = invoke(context, methodName, slot);
        return result != null && Integer.parseInt(result.toString()) == TelephonyManager.SIM_STATE_READY;
    }

    public static Object invoke(Context context, String methodName, int slot) throws ReflectiveCallException {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getClass().getMethod(methodName, int.class).invoke(telephonyManager, slot);
        } catch (Exception e) {
            throw new ReflectiveCallException(methodName);
        }
    }
}
