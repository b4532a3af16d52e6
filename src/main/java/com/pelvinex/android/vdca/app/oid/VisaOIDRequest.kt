/*
 * Immutable value that pairs a payload string with two boolean inclusion flags and a ChannelMode
 * response format.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDRequest(val encPayload: String,
                          val includeOrderInsightInfoInd: Boolean,
                          val includeAdditionalMerchantInfoInd: Boolean,
                          val responseFormat:ChannelMode)
