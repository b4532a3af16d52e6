package com.pelvinex.mobileEnablement.payinstorerepo.model

/*
 * PROVISION CARD PIPS RESPONSE
 * Details of a provision card PIPS response.
 */
data class ProvisionCardPipsResponse(val vPanEnrollmentID: String, var provisionedTokenResponse: ProvisionResponse)
