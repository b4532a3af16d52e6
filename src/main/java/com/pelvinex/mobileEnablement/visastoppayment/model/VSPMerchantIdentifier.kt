package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Merchant identifier
 * @property merchantName String
 * @constructor
 */
data class VSPMerchantIdentifier(val merchantName: String)
