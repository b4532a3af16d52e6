package com.pelvinex.android.vdca.app.cardfields;

/** Fields of the add / edit card forms that are validated one by one. */
public enum CardField {
    CREDIT_CARD,
    EXPIRATION,
    CVV,
    CARD_NICK_NAME_ADD_CARD,
    CARD_NICK_NAME_EDIT_CARD,
    ADDRESS_LINE_1,
    ADDRESS_LINE_2,
    CITY,
    STATE_CODE,
    ZIP_CODE
}
