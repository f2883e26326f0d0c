package app.usage.ui;

/**
 * A telephony method called by reflection is missing or failed; the message names it.
 */
public final class ReflectiveCallException extends Exception {
    public ReflectiveCallException(String methodName) {
        super(methodName);
    }
}
