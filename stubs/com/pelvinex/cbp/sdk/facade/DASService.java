// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade;

import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException;

import retrofit2.Response;

public interface DASService
{
    interface LoginCallback
    {
        void onResult(Response<LoginResponse> response);

        void onError(VisaPaymentSDKException exception);
    }

    interface VerifyAppsCallback
    {
        void onResult(int result);

        void onError(int errorCode, Exception exception);
    }
}
