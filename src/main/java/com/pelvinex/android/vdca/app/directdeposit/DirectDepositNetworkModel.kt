package com.pelvinex.android.vdca.app.directdeposit

// Data class used to hold the direct deposit transport format.
data class DirectDepositNetworkModel(var cardOwnerVerificationRequired: Boolean?,
var eventType : String?,
var encryptedData : String?)
