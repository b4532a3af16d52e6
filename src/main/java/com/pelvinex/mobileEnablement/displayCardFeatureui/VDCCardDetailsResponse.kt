/*
 * Wraps a single ExitType value as the card details response.
 */
package com.pelvinex.mobileEnablement.displayCardFeatureui

data class VDCCardDetailsResponse(
    val exitType: ExitType
)
