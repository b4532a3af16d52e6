package com.pelvinex.android.vdca.base

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * The SDK environment and HTTP settings a [CardDataCache] serves, for callers outside its subclasses.
 */
object ServiceLocator {

    @JvmStatic
    fun getCardProvisioningService(cache: CardDataCache): EnvironmentConfiguration = cache.cardProvisioningService

    @JvmStatic
    fun getPaymentRepository(cache: CardDataCache): HttpConfiguration = cache.paymentRepository
}
