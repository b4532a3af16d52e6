package com.pelvinex.android.vdca.app.cardentry;

import com.pelvinex.app.vbaagent.R;

/** Outcome of checking the card number and expiry a user entered. */
public enum CardEntryState {
    CARD_NUMBER_EMPTY(R.string.card_eligibility_error_empty_error_cardnum),
    CARD_PREFIX_INCOMPLETE(R.string.card_eligibility_error_invalid_card_number),
    CARD_ELIGIBLE(0),
    CARD_NOT_ELIGIBLE(R.string.card_eligibility_error_invalid_card_number),
    VALIDATE_FORM(0),
    PROCEED_TO_NEXT_SCREEN(0),
    ERROR_CARD_NUMBER_FIELD(R.string.card_eligibility_error_invalid_card_number),
    ERROR_EXPIRY_FIELD(R.string.card_eligibility_error_invalid_date),
    ERROR_TECHNICAL_ISSUE(R.string.technical_error_message),
    ERROR_GSM_CARD_NOT_ELIGIBLE(R.string.card_eligibility_error_invalid_card_number);

    private final int errorResource;

    CardEntryState(int errorResource) {
        this.errorResource = errorResource;
    }

    /** @return the message shown for this state, or 0 when the state is not an error */
    public int getErrorResource() {
        return errorResource;
    }
}
