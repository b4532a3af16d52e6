// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
// The SDK itself is not part of this build: starting it fails, and its callers treat the device as
// one without tap-to-pay.
package com.pelvinex.cbp.sdk.facade;

import android.content.Context;

import com.pelvinex.cbp.sdk.facade.error.CbpError;
import com.pelvinex.cbp.sdk.facade.error.ReasonCode;
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException;

public abstract class VisaPaymentSDKImpl implements VisaPaymentSDK
{
    public static void initialize(Context context)
    {
        throw new UnsupportedOperationException("tap-to-pay SDK is not part of this build");
    }

    /** The device login fails: the callback hears of it, as the SDK reports its own failures. */
    public static void initialize(Context context, DASService.VerifyAppsCallback verifyCallback,
            DASService.LoginCallback loginCallback)
    {
        if (loginCallback != null)
        {
            loginCallback.onError(new VisaPaymentSDKException(
                    new CbpError(0, ReasonCode.UNKNOWN, "tap-to-pay SDK is not part of this build")));
        }
    }

    public static VisaPaymentSDK getInstance(Context context)
    {
        throw new UnsupportedOperationException("tap-to-pay SDK is not part of this build");
    }
}
