/*
 * Creates a WalletNavigator with the given analytics config, which may be null, and passes it to
 * SharedStateHolder.setCurrent as the current listener.
 */
package com.pelvinex.android.vdca.app.analytics11

import com.pelvinex.android.vdca.app.navigation4.WalletNavigator
import com.pelvinex.android.vdca.app.registry.SharedStateHolder
import com.pelvinex.pushprovisioning.model.AnalyticsConfig

object AnalyticsLauncher {
    fun launch(config: AnalyticsConfig? = null) {
        val navigationListener = WalletNavigator(config)
        SharedStateHolder.setCurrent(navigationListener)
    }
}
