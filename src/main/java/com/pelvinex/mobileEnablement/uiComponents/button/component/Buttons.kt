package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

/**
 * SECONDARY is drawn outlined, every other style as a filled material button.
 */
@Composable
fun Buttons(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    backgroundMode: BackgroundMode = BackgroundMode.LIGHT,
    shape: Shape = getButtonShape(buttonStyle),
    content: @Composable RowScope.() -> Unit,
) {
    if (buttonStyle == ButtonStyle.SECONDARY) {
        val borderColor = when (backgroundMode) {
            BackgroundMode.LIGHT -> MaterialTheme.visaColors.secondaryButton.active.onColor
            BackgroundMode.PRIMARY -> MaterialTheme.visaColors.white
        }
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            elevation = elevation,
            shape = shape,
            border = BorderStroke(1.dp, if (enabled) borderColor else borderColor.copy(alpha = 0.4F)),
            colors = colors,
            contentPadding = contentPadding,
            content = content,
        )
    } else {
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            elevation = elevation,
            shape = shape,
            colors = colors,
            contentPadding = contentPadding,
            content = content,
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.buttonSemantics() {
    testTagsAsResourceId = true
    role = Role.Button
}

internal fun SemanticsPropertyReceiver.primaryButtonSemantics() = buttonSemantics()

internal fun SemanticsPropertyReceiver.teriaryButtonSemantics() = buttonSemantics()

internal fun SemanticsPropertyReceiver.subtitledButtonSemantics() = buttonSemantics()

internal fun SemanticsPropertyReceiver.hyperlinkSemantics() = buttonSemantics()

internal fun SemanticsPropertyReceiver.iconSemantics() = buttonSemantics()

@OptIn(ExperimentalComposeUiApi::class)
internal fun SemanticsPropertyReceiver.textSemantics() {
    testTagsAsResourceId = true
}

@OptIn(ExperimentalComposeUiApi::class)
internal fun SemanticsPropertyReceiver.loadingSemantics() {
    testTagsAsResourceId = true
}
