package com.pelvinex.android.vdca.app.service

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.merchant.BaseRequest

/** Creates the live [ScenarioService] for an environment. */
object ScenarioServices {
    fun create(environment: EnvironmentConfiguration, httpConfiguration: HttpConfiguration): ScenarioService =
        MerchantsAndPaysService(BaseRequest(environment, httpConfiguration))
}
