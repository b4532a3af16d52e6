package com.pelvinex.android.vdca.app.requestcallbacks;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.oid.OidError;
import com.pelvinex.android.vdca.app.oid.VisaOidResponse;

/**
 * Callback for a batch request that either finishes with a response or fails.
 */
public interface BatchRequestCallback extends RequestCallback {

    void onDone(VisaOidResponse visaOidResponse);

    void onError(OidError oidError);
}
