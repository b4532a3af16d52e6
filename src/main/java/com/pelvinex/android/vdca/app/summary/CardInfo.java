package com.pelvinex.android.vdca.app.summary;

/** How the card being verified was reached. */
public enum CardInfo {
    CARD_LINKED_WITH_MOBILE_VERIFICATION
}
