package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.google.gson.JsonObject

/**
 * Replenish acknowledgement of the payment SDK in its REST form; the token data is passed on as the SDK built it.
 */
data class ReplenishAckRequest(val tokenInfo: JsonObject?)
