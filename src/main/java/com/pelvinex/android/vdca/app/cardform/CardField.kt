package com.pelvinex.android.vdca.app.cardform

enum class CardField {
    CARD_NICKNAME,
    CARD_NUMBER,
    PAN_NUMBER,
    EXPIRATION,
    CVV,
    ADDRESS_LINE_1,
    ADDRESS_LINE_2,
    CITY,
    STATE,
    POSTAL_CODE
}
