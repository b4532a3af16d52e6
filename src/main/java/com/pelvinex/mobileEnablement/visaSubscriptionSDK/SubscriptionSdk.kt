package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import android.content.Context

/** Entry point of the subscription (card-on-file) SDK; results arrive through its [SubscriptionListener]. */
interface SubscriptionSdk {
    fun getListener(): SubscriptionListener

    fun initialize()

    fun showMerchantsAndPays(context: Context, request: VisaShowMerchantsAndPaysRequest)
}
