package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

/** Body of an alias lookup: what to look up, for which account type, in which payment session. */
public class AccountQuery {

    @SerializedName("requestDetails")
    private PaymentRequestDetails requestDetails;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("sessionId")
    private String sessionId;

    public PaymentRequestDetails getRequestDetails() {
        return requestDetails;
    }

    public void setRequestDetails(PaymentRequestDetails requestDetails) {
        this.requestDetails = requestDetails;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
