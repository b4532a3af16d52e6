/*
 * Pairs a pay name with a logo string, both required and non-null.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFPay(
    val payName: String,
    val logo: String,
)
