package com.pelvinex.android.vdca.app.model;

import java.io.Serializable;

/** The remote deposit session the server opens for a payment instrument. */
public class Account implements Serializable {

    private String customerId;
    private String sessionId;

    public String getCustomerId() {
        return customerId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
