package com.pelvinex.android.vdca.app.events.fraud.detail

data class TransactionStatusEvent(val status: String)
