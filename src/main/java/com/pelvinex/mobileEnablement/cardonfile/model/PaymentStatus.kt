package com.pelvinex.mobileEnablement.cardonfile.model

enum class PaymentStatus {
    ACTIVE,
    STOPPED
}
