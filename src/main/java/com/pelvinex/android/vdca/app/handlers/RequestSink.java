package com.pelvinex.android.vdca.app.handlers;

import com.pelvinex.android.vdca.app.oid.VisaOidRequest;

/**
 * Accepts VisaOidRequest objects to handle, or cancels the current work.
 */
public interface RequestSink {

    void handle(VisaOidRequest visaOidRequest);
    void cancel();
}
