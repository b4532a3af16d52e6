package com.pelvinex.android.vdca.app.events.fraud.detail

data class TransactionLocationEvent(val location: String)
