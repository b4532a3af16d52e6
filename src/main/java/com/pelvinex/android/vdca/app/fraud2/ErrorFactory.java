/*
 * Builds the FraudAlertError used for SDK internal failures. It takes the code and description
 * from FraudErrorCode.SdkInternalError and the correlation id from the shared VisaSdkManager
 * instance.
 */
package com.pelvinex.android.vdca.app.fraud2;

import android.os.SystemClock;

import com.pelvinex.android.vdca.app.sdk.VisaSdkManager;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode;

public final class ErrorFactory {
    private static int seed = 1;
    private static int lastIndex;

    static {
        initStatics();
        SystemClock.uptimeMillis();
        android.os.Process.getElapsedCpuTime();
        int i = seed + 93;
        // With seed at 1, this stores 94, since 1 + 93 is 94, which is below 128.
        lastIndex = i % 128;
        int parity = i % 2;
    }

    public static final FraudAlertError createSdkInternalError() {
        VisaSdkManager inst = VisaSdkManager.INSTANCE;
        FraudAlertError error = new FraudAlertError(FraudErrorCode.SdkInternalError, FraudErrorCode.SdkInternalError.getCode(), FraudErrorCode.SdkInternalError.getDescription(), inst.getInstance().getCorrelationId());
        int next = seed + 75;
        // Nothing in the shown code writes seed, so it stays 1; next is 76 and lastIndex becomes
        // 76.
        lastIndex = next % 128;
        if ((next % 2 != 0 ? '6' : '8') == '6') {
            throw null;
        }
        return error;
    }

    static void initStatics() {
    }
}
