/*
 * Checked exception that DualSimInfo throws when a slot's device id lookup fails.
 */
package app.usage.loader;

public final class TelephonyLookupException extends Exception {
    public TelephonyLookupException() {
        super("getDeviceIdGemini");
    }
}
