package com.pelvinex.android.vdca.app.gateway

import com.pelvinex.android.vdca.app.feature2.FeatureContext
import com.pelvinex.android.vdca.app.feature2.RouteRegistry

object FeatureInitializer {
    @JvmStatic
    fun initFeature(): RouteRegistry = com.pelvinex.android.vdca.app.gateway.initFeature()

    @JvmStatic
    fun getSessionManager(): FeatureContext = com.pelvinex.android.vdca.app.gateway.getSessionManager()
}
