package com.pelvinex.android.vdca.app.receivemoneymodel;

/** Whether a card is linked to the user's receive money alias. */
public enum CardStatus {
    PRESENT,
    UNKNOWN,
    NONE
}
