/*
 * Receives outcomes for a RequestSink: a final VisaOIDResponse, progress as a
 * VisaOIDInitializationResponse, and VisaOIDError values through both onFailure and onSuccess.
 * Each call passes the sink it concerns.
 */
package com.pelvinex.android.vdca.app.handlers;

import com.pelvinex.android.vdca.app.oid.VisaOIDInitializationResponse;
import com.pelvinex.android.vdca.app.oid.VisaOIDError;
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse;

public interface RequestListener {

    void onCompleted(RequestSink requestSink, VisaOIDResponse visaOidResponse);

    void onFailure(RequestSink requestSink, VisaOIDError oidError);

    void onProgress(RequestSink requestSink, VisaOIDInitializationResponse initializationResponse);

    void onSuccess(RequestSink requestSink, VisaOIDError oidError);
}
