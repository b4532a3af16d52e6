package com.pelvinex.android.vdca.app.directdeposit

// Data class used to represent the deposit accounts structure.
// This root element can be used to obtain the account number and routing number.
data class DepositAccounts(var accounts: List<PlainTextAccountInfo>)
