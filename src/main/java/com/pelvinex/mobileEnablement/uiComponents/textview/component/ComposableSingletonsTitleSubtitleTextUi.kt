/*
 * Holds one fixed composable lambda that renders TitleSubtitleTextUi with literal title and
 * subtitle strings wrapped through asStringValue.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

class ComposableSingletonsTitleSubtitleTextUi {
  companion object {
    internal val lambda1: @Composable () -> Unit = {
    	TitleSubtitleTextUi(
    		TitleSubtitleTextUiState(
    			"Title".asStringValue(),
    			"Subtitle".asStringValue()
    		)
    	)
    }
  }
}
