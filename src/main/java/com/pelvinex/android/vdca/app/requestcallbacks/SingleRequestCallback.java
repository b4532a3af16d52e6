package com.pelvinex.android.vdca.app.requestcallbacks;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.oid.InitializationResponse;
import com.pelvinex.android.vdca.app.oid.OidError;

/**
 * Callback for a single request, giving one result and stream progress updates.
 */
public interface SingleRequestCallback extends RequestCallback {

    void onResult(OidError oidError);

    void onStreamProgress(InitializationResponse initializationResponse);

}
