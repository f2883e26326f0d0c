package androidx.appcompat.widget;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.usage.ui.ReflectiveCallException;

/**
 * Dual-SIM telephony details: a and b tell whether each SIM is ready, c and d hold each slot's
 * device id. e is the process-wide instance DualSimInfo fills.
 */
public final class o3_2 {
    public static o3_2 e;

    public final int mode;
    public boolean a;
    public boolean b;
    public String c;
    public String d;

    public o3_2(int mode) {
        this.mode = mode;
    }

    /**
     * Calls TelephonyManager's methodName(slot) by reflection and returns its text, or null.
     */
    public static String c(Context context, String methodName, int slot) throws ReflectiveCallException {
        Object result = invoke(context, methodName, slot);
        return result != null ? result.toString() : null;
    }

    /**
     * Calls a SIM state method by reflection; true when the slot's SIM is ready.
     */
    public static boolean d(Context context, String methodName, int slot) throws ReflectiveCallException {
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
