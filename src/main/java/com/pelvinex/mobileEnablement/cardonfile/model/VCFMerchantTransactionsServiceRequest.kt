/*
 * Holds the encrypted payload sent with a merchant transactions request.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFMerchantTransactionsServiceRequest(val encPayload: String)
