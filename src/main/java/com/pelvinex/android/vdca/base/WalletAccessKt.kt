/*
 * Adds two CardDataCache extension functions that ignore their receiver and return whatever
 * AppInfoFactory creates: one EnvironmentConfiguration and one HttpConfiguration.
 */
package com.pelvinex.android.vdca.base

import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

fun CardDataCache.getCardProvisioningService(): EnvironmentConfiguration {
    return AppInfoFactory.createAppInfo()
}

fun CardDataCache.getPaymentRepository(): HttpConfiguration  {
 return AppInfoFactory.createEligibilityState()
}
