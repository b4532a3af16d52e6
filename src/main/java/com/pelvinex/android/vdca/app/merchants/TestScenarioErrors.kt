/*
 * Maps the empty-app-id, incorrect-app-id and SDK-initialization scenarios to an error built by
 * MockResponseProvider; any other scenario, or null, yields null.
 */
package com.pelvinex.android.vdca.app.merchants

import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario

object TestScenarioErrors {

    fun toError(scenario: VCFTestScenario?): VCFError? {
        return when (scenario) {
            VCFTestScenario.EmptyAppId,
            VCFTestScenario.IncorrectAppId,
            VCFTestScenario.SDKInitializationFailed -> {
                return MockResponseProvider().buildError(scenario)
            }
            else -> null
        }
    }
}
