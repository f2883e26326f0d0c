// Stand-in for the Facebook Audience Network SDK's AdError (the SDK is not available here).
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final String NO_FILL_MESSAGE = "No fill";

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    static AdError noFill() {
        return new AdError(NO_FILL_ERROR_CODE, NO_FILL_MESSAGE);
    }
}
