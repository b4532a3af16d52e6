package com.pelvinex.android.common.rest.model.addcard;

import java.io.Serializable;

/** A response listing the user's cards, with the kind of items it holds. */
public class CardResponse implements Serializable {

    public enum CardResponseType {
        PI
    }

    private CardResponseType type;
    private PaymentInstrument[] paymentInstruments;

    public CardResponseType getType() {
        return type;
    }

    public void setType(CardResponseType type) {
        this.type = type;
    }

    public PaymentInstrument[] getPaymentInstruments() {
        return paymentInstruments;
    }

    public void setPaymentInstruments(PaymentInstrument[] paymentInstruments) {
        this.paymentInstruments = paymentInstruments;
    }
}
