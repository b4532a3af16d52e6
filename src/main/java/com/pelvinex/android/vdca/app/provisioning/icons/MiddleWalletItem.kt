/*
 * Wallet list entry tagged VIEW_TYPE_MIDDLE, for wallets between first and last.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

class MiddleWalletItem(
    val wallet: VPSupportedWallet
) : WalletListItem(VIEW_TYPE_MIDDLE)
