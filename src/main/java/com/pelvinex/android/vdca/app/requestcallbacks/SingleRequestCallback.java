/*
 * Request callback that reports progress as VisaOIDInitializationResponse values through
 * onStreamProgress and a VisaOIDError through onResult, alongside the inherited dismiss.
 */
package com.pelvinex.android.vdca.app.requestcallbacks;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.oid.VisaOIDInitializationResponse;
import com.pelvinex.android.vdca.app.oid.VisaOIDError;

public interface SingleRequestCallback extends RequestCallback {

    void onResult(VisaOIDError oidError);

    void onStreamProgress(VisaOIDInitializationResponse initializationResponse);

}
