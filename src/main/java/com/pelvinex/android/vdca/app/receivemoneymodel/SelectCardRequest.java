package com.pelvinex.android.vdca.app.receivemoneymodel;

import com.pelvinex.android.vdca.app.payment.AliasResponse2;

import java.io.Serializable;

/** What the select card screen is opened with. */
public class SelectCardRequest implements Serializable {

    private CardStatus cardStatus;
    private AliasResponse2 linkedCardInfo;

    public CardStatus getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(CardStatus cardStatus) {
        this.cardStatus = cardStatus;
    }

    public AliasResponse2 getLinkedCardInfo() {
        return linkedCardInfo;
    }

    public void setLinkedCardInfo(AliasResponse2 linkedCardInfo) {
        this.linkedCardInfo = linkedCardInfo;
    }
}
