/*
 * Maps a ProvisioningError, and optionally the ProvisionType being used, to a string resource id
 * for the message the caller shows. getErrorMessage gives network failures their own message,
 * sends a fixed group of errors to a per-wallet "card not added" string, and falls back to a
 * technical-error string. getNoWalletsMessage returns the no-wallets string unless the error is a
 * network failure. Both live in the companion, so callers need no instance and no state is kept
 * between calls.
 */
package com.pelvinex.android.vdca.app.provisioningerrors

import androidx.annotation.StringRes
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError

class PushProvisionErrors {

    companion object {

        @StringRes
        fun getErrorMessage(
            error: ProvisioningError,
            provisionType: ProvisionType?
        ): Int {
            return when(error) {
                ProvisioningError.NetworkFailure -> R.string.push_provisioning_error_network_unavailable
                // Every error in this group shares the per-wallet lookup below. For example,
                // SessionExpired with SamsungPayPushProvision gives the Samsung "card not added"
                // string, while a null provisionType or any other type gives the technical
                // message.
                ProvisioningError.GoogleWalletCreationFailed,
                ProvisioningError.CancelledByUser,
                ProvisioningError.UnknownErrorOccured,
                ProvisioningError.SessionExpired,
                ProvisioningError.InvalidInfo,
                ProvisioningError.ApiError,
                ProvisioningError.PayloadDecryptionFailed,
                ProvisioningError.InvalidNonce,
                ProvisioningError.SDKLockout -> {
                    when (provisionType) {
                        ProvisionType.GooglePayPushProvision -> R.string.push_provisioning_google_pay_card_not_added_error
                        ProvisionType.SamsungPayPushProvision -> R.string.push_provisioning_samsung_pay_card_not_added_error
                        else -> R.string.push_provisioning_technical_error_message
                    }
                }
                else -> R.string.push_provisioning_technical_error_message
            }
        }

        @StringRes
        fun getNoWalletsMessage(error: ProvisioningError): Int {
            // The error is only checked for NetworkFailure here, and the provision type plays no
            // part.
            return when(error) {
                ProvisioningError.NetworkFailure -> R.string.push_provisioning_error_network_unavailable
                else -> R.string.push_provisioning_no_wallets
            }
        }
    }
}
