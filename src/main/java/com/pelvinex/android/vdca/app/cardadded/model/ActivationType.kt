package com.pelvinex.android.vdca.app.cardadded.model

enum class ActivationType {
    REGISTER,
    ACTIVATE_CARD
}
