package com.pelvinex.android.vdca.app.payment;

public final class PaymentConstants {

    private PaymentConstants() {
    }

    public static final class PaymentMethodSource {
        public static final com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource MANUAL =
                com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource.MANUAL;
        public static final com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource ALWAYS_ON =
                com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource.ALWAYS_ON;

        private PaymentMethodSource() {
        }
    }
}
