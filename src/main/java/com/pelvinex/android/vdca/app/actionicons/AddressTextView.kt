package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

fun drawStyledText(
    modifier: Modifier,
    textState: StringValue,
    testTag: String,
    fontWeight: FontWeight,
    textColor: Long,
    textAlign: TextAlign,
    composer: Composer?,
    composerChanger: Int,
    composerChangerChanger: Int,
) {
    StyledValueText(
        modifier = modifier,
        textState = textState,
        testTag = testTag,
        fontWeight = fontWeight,
        textColor = textColor,
        textAlign = textAlign,
        composer = composer,
        composerChanger = composerChanger,
        composerChangerChanger = composerChangerChanger,
    )
}


fun showStringValue(
    textState: StringValue,
    testTag: String,
    composer: Composer?,
    composerChanger: Int,
) {
    ValueText(textState = textState, testTag = testTag, composer = composer, composerChanger = composerChanger)
}


fun showStyledLabel(
    detailState: DetailRowState,
    testTag: String,
    textColor: Long,
    composer: Composer?,
    composerChanger: Int,
    composerChangerChanger: Int,
) {
    renderDetailRow(
        detailState = detailState,
        testTag = testTag,
        textColor = textColor,
        composer = composer,
        composerChanger = composerChanger,
        composerChangerChanger = composerChangerChanger,
    )
}


fun showLabelWithTone(
    detailState: DetailRowState,
    testTag: String,
    textColor: Long,
    composer: Composer?,
    composerChanger: Int,
    composerChangerChanger: Int,
) {
    showDetailRow(
        detailState = detailState,
        testTag = testTag,
        textColor = textColor,
        composer = composer,
        composerChanger = composerChanger,
        composerChangerChanger = composerChangerChanger,
    )
}


fun showNavigatorButton(
    navigatorState: DestinationsNavigator,
    testTag: String,
    composer: Composer?,
    composerChanger: Int,
) {
    NavigateButton(navigatorState = navigatorState, testTag = testTag, composer = composer, composerChanger = composerChanger)
}


fun showButtonState(
    buttonState: ButtonUiState,
    testTag: String,
    textColor: Long,
    composer: Composer?,
    composerChanger: Int,
    composerChangerChanger: Int,
) {
    LabeledButtonRow(
        buttonState = buttonState,
        testTag = testTag,
        textColor = textColor,
        composer = composer,
        composerChanger = composerChanger,
        composerChangerChanger = composerChangerChanger,
    )
}
