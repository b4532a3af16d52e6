/*
 * Builds provisioning results from a ProvisionResponse: the token ID, whether step-up is required,
 * and the parsed step-up options. Options whose method does not name a StepUpOptionType are logged
 * and dropped. cardBrandType starts as VISA and is not set from the response here.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.android.vdca.app.brand.CardBrand as CardBrandType
import com.pelvinex.android.vdca.app.logging.LogUtil

class ProvisionData(response: ProvisionResponse) {

    val provisionedTokenID: String
    var stepUpOptions: ArrayList<StepUpOption> = ArrayList()
    var cardBrandType: CardBrandType = CardBrandType.VISA
    var isStepUpRequired: Boolean = false

    init {
        // The !! throws NullPointerException when the response lacks a token ID, so construction
        // fails.
        provisionedTokenID = response.vProvisionedTokenID!!
        // Step-up is flagged whenever the list is non-empty, and the flag stays true even if every
        // option is later skipped.
        if (response.stepUpRequest != null && !response.stepUpRequest.isEmpty()) {
            isStepUpRequired = true
            for (option in response.stepUpRequest) {
                // An unknown method name makes valueOf throw IllegalArgumentException. That
                // exception and NullPointerException are both logged, and only that option is
                // skipped.
                try {
                    stepUpOptions.add(
                            StepUpOption(option.identifier, StepUpOptionType.valueOf(option.method), option.value))
                } catch (ex: IllegalArgumentException) {
                    LogUtil.printWarning(ProvisionData::class.java.canonicalName,
                            "Error parsing Visa step up option, unknown type: " + option.method)
                } catch (ex: NullPointerException) {
                    LogUtil.printWarning(ProvisionData::class.java.canonicalName,
                            "Error parsing Visa step up option, unknown type: " + option.method)
                }

            }
        } else {
            isStepUpRequired = false
        }
    }
}
