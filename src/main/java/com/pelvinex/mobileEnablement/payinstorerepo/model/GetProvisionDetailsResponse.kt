/*
 * Holds an optional token ID, null when not supplied at construction.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class GetProvisionDetailsResponse(val vProvisionedTokenId: String? = null)
