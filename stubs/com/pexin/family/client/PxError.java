// Stand-in for the PAI SDK's error; the stand-in reports only "no fill", on the main thread.
package com.pexin.family.client;

import android.os.Handler;
import android.os.Looper;

public class PxError {
    private final int errorCode;
    private final String errorMessage;

    PxError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    static void noFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static PxError noFill() {
        return new PxError(40001, "no fill");
    }
}
