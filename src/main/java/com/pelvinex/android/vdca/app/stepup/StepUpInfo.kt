/*
 * Carries everything one step-up run needs: the ProvisionHandler, the reference and event
 * identifiers, the StepUpType, and the card group's optional default locale and T&C list. Being a
 * data class, it compares and copies by value.
 */
package com.pelvinex.android.vdca.app.stepup

import com.pelvinex.android.vdca.app.stepup5.ProvisionHandler
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.TermsAndConditionsProperty
import java.util.Locale

/**
 * Contains information related to Step Up processing.
 */
data class StepUpInfo(
    val callback: ProvisionHandler,
    val referenceId: String,
    val eventType: String,
    val stepUpType: StepUpType,
    val cardGroupLevelDefaultLocale: Locale?,
    val termsAndConditionsListInfo: List<TermsAndConditionsProperty>?
) {
    /**
     * Written out by hand instead of the generated form, and joins all six properties in
     * declaration order.
     */
    override fun toString(): String =
        "StepUpInfo(callback=" + callback + "" + referenceId + ", eventType=" + eventType +
            ", stepUpType=" + stepUpType + ", cardGroupLevelDefaultLocale=" + cardGroupLevelDefaultLocale +
            ", termsAndConditionsListInfo=" + termsAndConditionsListInfo + ")"
}
