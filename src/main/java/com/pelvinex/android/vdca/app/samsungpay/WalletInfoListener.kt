package com.pelvinex.android.vdca.app.samsungpay

import android.os.Bundle
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hands the Samsung Pay wallet info (or the failure) of [SamsungPayWallet.fetchWalletInfo] back to the caller. */
class WalletInfoListener internal constructor(
    private val continuation: Continuation<CallbackInfo>,
    private val service: SamsungPayWallet,
) : StatusListener {
    override fun onSuccess(status: Int, bundle: Bundle?) {
        HttpLogger.log("SamsungPay: success = getWalletInfo = $status")
        continuation.resume(CallbackInfo(status = status, walletData = bundle))
    }

    override fun onFail(errorCode: Int, bundle: Bundle?) {
        service.handleError(errorCode, bundle, continuation, "getWalletInfo")
    }
}
