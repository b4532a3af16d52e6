/*
 * Wraps a CardState and stores the text its toString returns in cardStatus.
 */
package com.pelvinex.android.common.rest.model.addcard;

import com.pelvinex.android.vdca.app.card.CardState;

public class CardStatus2 {
    private String cardStatus;

    public CardStatus2(CardState cardState) {
        this.cardStatus = cardState.toString();
    }
}
