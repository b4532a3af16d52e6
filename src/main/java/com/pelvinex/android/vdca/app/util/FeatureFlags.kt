package com.pelvinex.android.vdca.app.util

import com.pelvinex.android.vdca.app.logging.SheetSection
import com.pelvinex.android.vdca.app.logging.FeatureFlags as AppFlags

object FeatureFlags {

    @JvmStatic
    fun isSupported(): Boolean = AppFlags.usesPayInStoreService()

    @JvmStatic
    fun isPayInStoreEnabled(): Boolean = AppFlags.usesPayInStoreService()

    @JvmStatic
    fun isSecureMode(): Boolean = AppFlags.isSecureMode()

    @JvmStatic
    fun isPinFlowEnabled(): Boolean = SheetSection.isPinManagementEnabled()
}
