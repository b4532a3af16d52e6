/*
 * Pairs a panGUID with its provision response; both fields are non-null.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class TokenStatusCheck (
    val panGUID : String,
    val vtsGetTokenStatusResponse : ProvisionResponse
)
