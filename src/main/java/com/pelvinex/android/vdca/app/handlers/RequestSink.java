package com.pelvinex.android.vdca.app.handlers;

import com.pelvinex.android.vdca.app.oid.VisaOIDRequest;

/**
 * Accepts VisaOIDRequest objects to handle, or cancels the current work.
 */
public interface RequestSink {

    void handle(VisaOIDRequest visaOidRequest);
    void cancel();
}
