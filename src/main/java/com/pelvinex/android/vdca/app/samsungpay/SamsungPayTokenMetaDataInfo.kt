/*
 * Pairs a token's device PAN with an integer status, both optional.
 */
package com.pelvinex.android.vdca.app.samsungpay

data class SamsungPayTokenMetaDataInfo(
    val cardDPan: String?,
    val status: Int?,
)
