/*
 * Wraps a fixed VCFTestScenario as a no-argument function that returns it unchanged.
 */
package com.pelvinex.android.vdca.app.cardonfile

import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario

class ScenarioProvider(private val scenario: VCFTestScenario) : Function0<VCFTestScenario> {
    override fun invoke(): VCFTestScenario = scenario
}
