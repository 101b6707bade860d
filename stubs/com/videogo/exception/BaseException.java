// Stand-in for the EZVIZ SDK's BaseException (not served; a device/service is not rebuilt): an error the
// stand-in cloud answers with, carrying its code (see StandInCamera).
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
