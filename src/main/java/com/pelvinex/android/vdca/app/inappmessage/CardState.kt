package com.pelvinex.android.vdca.app.inappmessage

/** What the in-app message area of a card shows. */
enum class CardState {
    CARD_STATE_EXPIRED,
    CARD_STATE_UNVERIFIED,
    VIVA_FRAUD,
    QUICK_ALERTS,
    CARD_CONTROLS,
    SET_UP_PAY_IN_STORE,
    DEFAULT_PAYMENT_APP,
    RE_ENABLE_PAY_IN_STORE,
    LINK_CARD
}
