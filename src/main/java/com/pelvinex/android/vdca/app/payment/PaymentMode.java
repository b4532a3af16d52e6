package com.pelvinex.android.vdca.app.payment;

public enum PaymentMode {
    PAN,
    ALIAS
}
