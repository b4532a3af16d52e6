package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.google.gson.JsonObject

/**
 * Replenish request of the payment SDK in its REST form; the token data is passed on as the SDK built it.
 */
data class ReplenishRequest(var encryptionMetaData: String?, val tokenInfo: JsonObject?)
