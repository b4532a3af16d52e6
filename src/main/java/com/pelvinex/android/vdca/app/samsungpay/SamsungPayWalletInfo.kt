/*
 * Holds the outcome of a Samsung Pay provisioning attempt: provision and token status, wallet and
 * device ids, an error reason and a numeric status.
 */
package com.pelvinex.android.vdca.app.samsungpay

import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus

data class SamsungPayWalletInfo(
    val provisionStatus: VPProvisionStatus,
    val tokenStatus: VPTokenStatus,
    val walletId: String? = "",
    val deviceId: String? = "",
    val errorReason: String? = "",
    val status: Int? = -1,
) {
    /** The token's device PAN, when the wallet info has one. */
    var cardDPan: String? = null
        private set

    /**
     * Maps message to errorReason and a null messageCode to status -1, always sets deviceId to
     * empty, and is the only place cardDPan is set.
     */
    constructor(
        status: VPProvisionStatus,
        tokenStatus: VPTokenStatus,
        message: String? = null,
        messageCode: Int? = null,
        cardDPan: String? = null,
        walletId: String? = "",
    ) : this(status, tokenStatus, walletId, "", message, messageCode ?: -1) {
        // cardDPan sits outside the primary constructor, so equals, hashCode, toString and copy
        // ignore it, and copy() leaves it null.
        this.cardDPan = cardDPan
    }

    /**
     * Returns errorReason, which the secondary constructor fills from message.
     */
    fun message(): String? = errorReason
}
