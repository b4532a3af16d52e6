package com.pelvinex.android.vdca.app.stoppayment2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Environment and HTTP settings of the stop payment services, set once the in-app session has started. */
object ServiceLauncher {

    lateinit var environmentConfiguration: EnvironmentConfiguration
        private set

    lateinit var httpConfiguration: HttpConfiguration
        private set

    fun initialize(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) {
        this.environmentConfiguration = environmentConfiguration
        this.httpConfiguration = httpConfiguration
    }

    enum class StopPaymentActionType {
        STOP_PAYMENT,
        REACTIVATE_PAYMENT,
        GET_STOPPED_PAYMENTS
    }
}
