/*
 * Holds the state as read-only values with defaults: SDK-loaded, SDK-error and data-loaded flags,
 * an optional SDK error, and card detail. Changes come from copy().
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.composeheadless

import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.CardDetail

data class MainUiState(
    val sdkLoaded: Boolean = false,
    val sdkError: Boolean = false,
    val dataLoaded: Boolean = false,
    val visaWebSdkError: VisaWebSdkError? = null,
    val cardDetail: CardDetail = initialCardDetail,
)
