package com.pelvinex.mobileEnablement.payinstorerepo.model

/**
 * Representation of response from replenish API
 */
data class ReplenishResponse(
    var encryptionMetaData: String,
    var tokenInfo: TokenInfo
)
