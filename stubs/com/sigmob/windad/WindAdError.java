// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): an ad's error code and message.
package com.sigmob.windad;

public class WindAdError {
    public static final int ERROR_EMPTY_PLACEMENT = 600;
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
