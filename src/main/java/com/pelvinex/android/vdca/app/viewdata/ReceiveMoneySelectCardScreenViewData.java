package com.pelvinex.android.vdca.app.viewdata;

import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.selectcard.CardItemType;

/** What the select card screen is opened with from the receive money screen. */
public class ReceiveMoneySelectCardScreenViewData {

    private final AliasResponse2 cards;
    private final CardItemType selectedPanGuid;

    public ReceiveMoneySelectCardScreenViewData(AliasResponse2 cards, CardItemType selectedPanGuid) {
        this.cards = cards;
        this.selectedPanGuid = selectedPanGuid;
    }

    public AliasResponse2 getCards() {
        return cards;
    }

    public CardItemType getSelectedPanGuid() {
        return selectedPanGuid;
    }
}
