package com.pelvinex.android.vdca.app.handlers;

import com.pelvinex.android.vdca.app.oid.InitializationResponse;
import com.pelvinex.android.vdca.app.oid.OidError;
import com.pelvinex.android.vdca.app.oid.VisaOidResponse;

/**
 * Each callback gets the RequestSink the event came from, plus that event's payload.
 */
public interface RequestListener {

    void onCompleted(RequestSink requestSink, VisaOidResponse visaOidResponse);

    void onFailure(RequestSink requestSink, OidError oidError);

    void onProgress(RequestSink requestSink, InitializationResponse initializationResponse);

    void onSuccess(RequestSink requestSink, OidError oidError);
}
