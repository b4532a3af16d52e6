/*
 * Builds the VisaOIDError reported for SDK internal failures. The error gets the SdkInternalError
 * code and description, plus the user id taken from the VisaSdkManager instance.
 */
package com.pelvinex.android.vdca.app.errors9;

import android.view.KeyEvent;

import com.pelvinex.android.vdca.app.oid.ErrorCode;
import com.pelvinex.android.vdca.app.oid.VisaOIDError;
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager;

public final class ResultFactory {
    private static int lastCount;
    private static int count;

    static {
        count = 1;
        init();
        KeyEvent.getMaxKeyCode();
        KeyEvent.keyCodeFromString("");
        int next = lastCount + 55;
        count = next % 128;
        int parity = next % 2;
    }

    public static final VisaOIDError createSdkInternalError() {
        // The user id is read when the error is created, so each error carries whichever id is
        // current at that moment.
        VisaOIDError error = new VisaOIDError(
                ErrorCode.SdkInternalError,
                ErrorCode.SdkInternalError.getCode(),
                ErrorCode.SdkInternalError.getDescription(),
                VisaSdkManager.INSTANCE.getInstance().getUserId()
        );
        int next = count + 47;
        lastCount = next % 128;
        int parity = next % 2;
        return error;
    }

    static void init() {
    }
}
