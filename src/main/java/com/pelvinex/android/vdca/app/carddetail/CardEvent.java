package com.pelvinex.android.vdca.app.carddetail;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;

/** One step of the add / edit card flow that the screen has to act on. */
public final class CardEvent {

    public enum Type {
        TITLE_ADD,
        TITLE_EDIT,
        VERIFY_CARD,
        SUBMIT_CARD,
        CARD_LOADED,
        CARD_UPDATED,
        SHOW_CVV_PROMPT,
        DO_NOT_ADD,
        NAVIGATE_SUCCESS,
        NAVIGATE_BACK,
        ERROR
    }

    private final Type type;
    private final PaymentInstrument instrument;
    private final String value;

    public CardEvent(Type type, PaymentInstrument instrument, String value) {
        this.type = type;
        this.instrument = instrument;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public PaymentInstrument getInstrument() {
        return instrument;
    }

    public String getValue() {
        return value;
    }
}
