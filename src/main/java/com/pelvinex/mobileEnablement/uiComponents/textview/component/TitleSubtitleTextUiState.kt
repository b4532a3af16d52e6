/*
 * Holds the title and subtitle texts that TitleSubtitleTextUi displays.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class TitleSubtitleTextUiState(val title: StringValue, val subtitle: StringValue)
