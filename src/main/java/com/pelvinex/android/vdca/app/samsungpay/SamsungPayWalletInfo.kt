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
)
