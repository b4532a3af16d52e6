package com.pelvinex.android.vdca.app.directdeposit

// Data class used to hold 'Direct Deposit Information' fields.
data class DirectDepositInformation (val cardOwnerVerificationRequired: Boolean?,
val eventType : String?,
val accountInfo: PlainTextAccountInfo?)
