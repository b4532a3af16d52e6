package com.pelvinex.android.vdca.app.oid

/**
 * Every field is nullable, so callers must null-check each section before reading it.
 */
data class VisaOIDResponse(val transactionInformation: VisaOIDTransactionInformation?, val merchantInformation: MerchantInformation?,
                           val purchaseInquiryInformation: PurchaseInquiryInformation?,
                           val vcpiTransactionId: Long?,
                           val responseAsPDF:PdfResponse?,
                            val responseAsRaw: String?)
