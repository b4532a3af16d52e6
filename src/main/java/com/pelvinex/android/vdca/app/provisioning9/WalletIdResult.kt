package com.pelvinex.android.vdca.app.provisioning9

/** Outcome of asking the wallet for its active wallet id. */
sealed class WalletIdResult {
    object WalletIdNone : WalletIdResult()

    data class WalletIdError(val message: String) : WalletIdResult()

    data class WalletIdValue(val value: String) : WalletIdResult()
}
