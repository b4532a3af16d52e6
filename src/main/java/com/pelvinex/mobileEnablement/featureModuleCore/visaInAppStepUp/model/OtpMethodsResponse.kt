/*
 * Wraps the list of verification contacts returned in a response. The list is assigned after
 * construction and must be set before equals, hashCode or toString is called.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

class OtpMethodsResponse {
    lateinit var cardOwnerVerificationContacts: List<CardOwnerVerificationContact>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpMethodsResponse) return false

        // List equality is ordered, so the same contacts in a different order make two responses
        // unequal.
        if (cardOwnerVerificationContacts != other.cardOwnerVerificationContacts) return false

        return true
    }

    override fun hashCode(): Int {
        return cardOwnerVerificationContacts.hashCode()
    }

    override fun toString(): String {
        return "OtpMethodsResponse(cardOwnerVerificationContacts=$cardOwnerVerificationContacts)"
    }
}
