/*
 * Immutable snapshot of the card screen; every field has a default, so MainUiState() means nothing
 * loaded, no error and the blank card.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.CardDetail

data class MainUiState(
    val sdkLoaded: Boolean = false,
    val sdkError: Boolean = false,
    val dataLoaded: Boolean = false,
    val visaWebSdkError: VisaWebSdkError? = null,
    val cardDetail: CardDetail = initialCardDetail,
)
