package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Merchant identifier
 * @property merchantName String
 * @constructor
 */
internal data class VSPMerchantIdentifier(val merchantName: String)
