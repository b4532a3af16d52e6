/*
 * Immutable result holding three string identifiers for an enrolled device.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class EnrollDasResponse(val deviceID: String,
                             val deviceKeyID: String,
                             val deviceIDType: String)
