/*
 * Holds one PaymentInstrument, which is exposed through a getter and has no setter.
 */
package com.pelvinex.android.common.rest.model.addcard;

public class PaymentInstrumentHolder {
    private PaymentInstrument paymentInstrument;

    public PaymentInstrument getPaymentInstrument() {
        return paymentInstrument;
    }
}
