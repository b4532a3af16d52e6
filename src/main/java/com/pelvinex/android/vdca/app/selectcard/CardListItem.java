package com.pelvinex.android.vdca.app.selectcard;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;

/** A row of the select card list. */
public class CardListItem {

    private final PaymentInstrument card;
    private boolean selected;

    public CardListItem(PaymentInstrument card, boolean selected) {
        this.card = card;
        this.selected = selected;
    }

    public PaymentInstrument getCard() {
        return card;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
