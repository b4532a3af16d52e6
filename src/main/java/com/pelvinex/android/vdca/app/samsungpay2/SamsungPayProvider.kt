/*
 * Declares what a Samsung Pay provisioning helper provides, and SamsungPayFactory.createProvider
 * supplies the implementation. Callers set a push provisioning model and account id, then read
 * wallet, device and lookup identifiers and get SamsungPay and CardManager instances from an
 * application Context.
 */
package com.pelvinex.android.vdca.app.samsungpay2

import android.content.Context
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

interface SamsungPayProvider {
    fun setProvisioningModel(pushProvisioningModel: PushProvisioningModels.t)

    fun setAccountId(accountId: String)

    fun getProvisioningModel(): PushProvisioningModels.t

    fun getWalletId(): String

    fun getLookupKey(appId: String): String

    fun getDeviceId(): String

    fun getSamsungPay(applicationContext: Context): SamsungPay

    fun getDeviceName(key: String): String

    fun getCardManager(applicationContext: Context): CardManager
}
