package com.startapp.common;

/**
 * Stand-in for the ad SDK's request exception (SDK internals are not part of this source):
 * a failed request, whether it may be tried again, and the HTTP status code (0 when there was
 * no answer).
 */
public class StartAppException extends Exception {

    private final boolean retryable;
    private final int errorCode;

    public StartAppException(String message, Throwable cause) {
        this(message, cause, false, 0);
    }

    public StartAppException(String message, Throwable cause, boolean retryable, int errorCode) {
        super(message, cause);
        this.retryable = retryable;
        this.errorCode = errorCode;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
