/*
 * A token record extending TokenInfoAbstraction in which only hceData must be non-null.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class TokenInfoReperso(
    val atc: String?,
    val encTokenInfo: String?,
    val hceData: HceDataReperso,
    val presentationType: List<String>?,
): TokenInfoAbstraction()
