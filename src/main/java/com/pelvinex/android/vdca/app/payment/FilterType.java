package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/** Body of a payment record update sent after a person-to-person payment. */
public class FilterType {

    @SerializedName("flowTypeMatches")
    private boolean flowTypeMatches;

    @SerializedName("amount")
    private BigInteger amount;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("recipientId")
    private String recipientId;

    @SerializedName("paymentMode")
    private String paymentMode;

    @SerializedName("recipient")
    private String recipient;

    @SerializedName("merchantDetails")
    private MerchantInfo merchantDetails;

    public void setFlowTypeMatches(boolean flowTypeMatches) {
        this.flowTypeMatches = flowTypeMatches;
    }

    public void setAmount(BigInteger amount) {
        this.amount = amount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setMerchantDetails(MerchantInfo merchantDetails) {
        this.merchantDetails = merchantDetails;
    }
}
