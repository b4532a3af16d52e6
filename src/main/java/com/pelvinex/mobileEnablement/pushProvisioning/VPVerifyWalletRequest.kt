/*
 * Pairs an Android Context with a wallet code, keeping the Context referenced for as long as the
 * request object lives.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

data class VPVerifyWalletRequest(
    val context: Context,
    val walletCode: ProvisionType
)
