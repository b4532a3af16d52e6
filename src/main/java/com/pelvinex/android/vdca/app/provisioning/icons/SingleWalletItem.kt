/*
 * Wallet list entry tagged VIEW_TYPE_SINGLE, shown without a first, middle or last position.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

class SingleWalletItem(
    val wallet: VPSupportedWallet
) : WalletListItem(VIEW_TYPE_SINGLE)
