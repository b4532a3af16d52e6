/*
 * Holds an account and routing number with their accessibility descriptions.
 */
package com.pelvinex.android.vdca.app.account3

data class AccountInfo(val accountNumber: String, val routingNumber: String,
                val accountNumberContentDescription: String, val routingNumberContentDescription: String)
