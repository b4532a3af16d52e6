package com.pelvinex.android.vdca.app.cardentry;

/** Outcome of checking the card number and expiry a user entered. */
public enum CardEntryState {
    CARD_NUMBER_EMPTY,
    CARD_PREFIX_INCOMPLETE,
    CARD_ELIGIBLE,
    CARD_NOT_ELIGIBLE,
    VALIDATE_FORM,
    PROCEED_TO_NEXT_SCREEN,
    ERROR_CARD_NUMBER_FIELD,
    ERROR_EXPIRY_FIELD,
    ERROR_TECHNICAL_ISSUE,
    ERROR_GSM_CARD_NOT_ELIGIBLE
}
