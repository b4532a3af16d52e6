package com.pelvinex.android.vdca.app.viewstate

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus

/**
 * Consent dialog title and description together with the related wallet token status.
 */
data class ConsentDialogInfo(
    val title: String,
    val description: String,
    val walletTokenStatus: VPTokenStatus
)
