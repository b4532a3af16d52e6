package com.pelvinex.android.vdca.app.events.fraud

data class OrderDetailsAvailableEvent(val available: Boolean)
