/*
 * Wallet list entry tagged VIEW_TYPE_PROVISIONED, for wallets already provisioned through Google
 * Pay or Samsung Pay.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

class ProvisionedWalletItem(
    val wallet: VPSupportedWallet
) : WalletListItem(VIEW_TYPE_PROVISIONED)
