/*
 * Immutable result holding four identifier strings and a server nonce, all non-null and compared
 * by value.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class EnrollVtsResponse(val requestID: String,
                             val vClientID: String,
                             val clientDeviceID: String,
                             val deviceID: String,
                             val vServerNonce: String)
