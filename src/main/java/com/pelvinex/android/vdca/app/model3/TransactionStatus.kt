package com.pelvinex.android.vdca.app.model3

enum class TransactionStatus {
    APPROVED,
    REJECTED
}
