package com.pelvinex.android.vdca.app.request

enum class CardDetailsUseCaseType {
    GET_USER_PROFILE,
    GET_CARD_DETAILS
}
