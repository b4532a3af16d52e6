package com.pelvinex.android.vdca.app.payment.model;

import java.util.Locale;

/** How a payment was made, as reported with payment events. */
public enum PaymentMethodSource {
    MANUAL,
    ALWAYS_ON;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }
}
