package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentRequestDetails {

    @SerializedName("paymentMode")
    private PaymentMode paymentMode;

    @SerializedName("value")
    private String value;

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
