package com.pelvinex.android.vdca.app.events.fraud.detail

data class TransactionCountEvent(val count: String)
