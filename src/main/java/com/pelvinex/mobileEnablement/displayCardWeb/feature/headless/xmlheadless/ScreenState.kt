/*
 * Closed set of states: loading, error with an optional SDK error, SDK loaded, and success with
 * the card. Loading and SdkLoaded carry no data.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError

sealed class ScreenState {
    object Loading : ScreenState()
    data class Error(val visaWebSdkError: VisaWebSdkError?) : ScreenState()
    object SdkLoaded : ScreenState()
    data class Success(val cardDetail: CardDetail) : ScreenState()
}
