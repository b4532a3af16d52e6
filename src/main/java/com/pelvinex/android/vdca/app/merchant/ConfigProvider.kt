package com.pelvinex.android.vdca.app.merchant

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Environment and HTTP settings of the card-on-file services, set once the in-app session has started. */
object ConfigProvider {

    lateinit var environmentConfiguration: EnvironmentConfiguration
        private set

    lateinit var httpConfiguration: HttpConfiguration
        private set

    fun initialize(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) {
        this.environmentConfiguration = environmentConfiguration
        this.httpConfiguration = httpConfiguration
    }
}
