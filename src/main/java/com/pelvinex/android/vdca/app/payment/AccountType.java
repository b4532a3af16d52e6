package com.pelvinex.android.vdca.app.payment;

public enum AccountType {
    CONSUMER,
    MERCHANT
}
