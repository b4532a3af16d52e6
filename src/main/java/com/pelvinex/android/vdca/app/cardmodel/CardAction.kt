package com.pelvinex.android.vdca.app.cardmodel

enum class CardAction {
    ADD_CARD
}
