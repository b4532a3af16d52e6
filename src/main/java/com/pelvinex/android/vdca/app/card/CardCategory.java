package com.pelvinex.android.vdca.app.card;

/** Kind of a card added to the wallet. */
public enum CardCategory {
    CREDIT_CARD
}
