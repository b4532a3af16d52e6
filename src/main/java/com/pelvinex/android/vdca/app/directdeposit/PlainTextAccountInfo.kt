package com.pelvinex.android.vdca.app.directdeposit

// Data class used to represent a decoded 'deposit account'.
data class PlainTextAccountInfo(var type: String, var routingNumber: String, var accountNumber: String)
