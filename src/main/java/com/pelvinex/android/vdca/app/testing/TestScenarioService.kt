package com.pelvinex.android.vdca.app.testing

import com.pelvinex.android.vdca.app.merchant.ConfigProvider
import com.pelvinex.android.vdca.app.merchants.MerchantsAndPaysCall
import com.pelvinex.android.vdca.app.service.MerchantsAndPaysService
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario

/** The [com.pelvinex.android.vdca.app.service.ScenarioService] of a test scenario: answers with the scenario's mock responses. */
class TestScenarioService(scenario: VCFTestScenario) : MerchantsAndPaysService(
    MerchantsAndPaysCall(ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration, scenario)
)
