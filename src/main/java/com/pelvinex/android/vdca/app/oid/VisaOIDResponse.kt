/*
 * Every field is nullable, so any response section, including the ID, may be absent and must be
 * null-checked before use.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDResponse(val transactionInformation: VisaOIDTransactionInformation?, val merchantInformation: VisaOIDMerchantInformation?,
                           val purchaseInquiryInformation: VisaOIDPurchaseInquiryInformation?,
                           val vcpiTransactionId: Long?,
                           val responseAsPDF:VisaOIDResponseAsPDF?,
                            val responseAsRaw: String?)
