/*
 * Request callback that reports a VisaOIDResponse through onDone or a VisaOIDError through
 * onError, and inherits dismiss from RequestCallback.
 */
package com.pelvinex.android.vdca.app.requestcallbacks;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.oid.VisaOIDError;
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse;

public interface BatchRequestCallback extends RequestCallback {

    void onDone(VisaOIDResponse visaOidResponse);

    void onError(VisaOIDError oidError);
}
