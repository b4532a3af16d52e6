package com.pelvinex.android.vdca.app.actionicons

import androidx.annotation.DrawableRes
import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * State of the fraud case screen: a single success scene, or a banner over the case cards that tell the user what to do.
 */
sealed class CaseUiState {

    data class ContentItem(
        @DrawableRes val icon: Int,
        val title: StringValue,
        val message: LinkedText,
        val button: ButtonUiState,
    ) : CaseUiState()

    data class BannerState(
        val bannerText: StringValue,
        val inlineText: LinkedText?,
        val cases: List<VivaCardBlockedCase>?,
        val button: ButtonUiState,
    ) : CaseUiState()
}
