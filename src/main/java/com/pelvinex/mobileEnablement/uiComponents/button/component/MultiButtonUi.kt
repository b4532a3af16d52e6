/*
 * Stacks several buttons inside one elevated card so they read as a single grouped control, with
 * previews under default and customized themes. MultiButtonComponent picks the card's shape and
 * fill from the group config's buttonStyle. It then hands each Button's state, modifier and config
 * to ButtonUi with that style forced onto the config, so the group style wins over each button's
 * own. Thin theme-tinted dividers separate neighbouring buttons.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.theme.visa_theme.ButtonTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.ComponentTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.lightVisaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaShapes
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Composable
fun MultiButtonComponent(
    modifier: Modifier = Modifier,
    multiButtonUiState: List<Button>,
    config: ButtonUiConfig = ButtonUiConfig()
) {
    // The card takes the shape for the group style, so the buttons sit inside one shared outline.
    val shape = getButtonShape(config.buttonStyle)
    // Only PRIMARY gets the primary button's active fill; every other style, SECONDARY included,
    // falls back to white.
    val backgroundColor = if (config.buttonStyle == ButtonStyle.PRIMARY) {
        MaterialTheme.visaColors.primaryButton.active.color
    } else {
        MaterialTheme.visaColors.white
    }
    // With an empty list the card is still drawn, just with nothing inside the column.
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = 4.dp,
        shape = shape,
        backgroundColor = backgroundColor
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each button's config is copied with buttonStyle replaced by the group's, so any
            // per-button style is discarded. Button elevation is zeroed so only the card casts a
            // shadow.
            multiButtonUiState.forEachIndexed { index, button ->
                ButtonUi(button.state,button.modifier, button.config.copy(buttonStyle = config.buttonStyle), ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp))
                // Divider between consecutive buttons
                if (index < multiButtonUiState.size - 1) {
                    // For n buttons this adds n - 1 lines. With two buttons, index 0 gets a
                    // divider and index 1 (size - 1) gets none. The 16dp side padding keeps the
                    // 1dp line clear of the card edges.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .height(1.dp)
                            .background(color =
                            if (config.buttonStyle == ButtonStyle.PRIMARY) {
                                // PRIMARY draws with the primary button's active onColor, while
                                // any other style takes the ternary button's. In both cases the
                                // 15% alpha keeps the line faint against the card fill.
                                MaterialTheme.visaColors.primaryButton
                            } else {
                                MaterialTheme.visaColors.ternaryButton
                            }.active.onColor
                                .copy(alpha = .15f))
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun MultiButtonComponentPreview() {
    // Default theme and default group config with two plain labelled buttons.
    VisaTheme() {
        MultiButtonComponent(
            multiButtonUiState = arrayListOf(
                Button(state = ButtonUiState("Button 1".asStringValue())),
                Button(state = ButtonUiState("Button 2".asStringValue()))
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MultiButtonComponentCustomPreview() {

    // Active and pressed colors for a custom primary button theme, passed through lightVisaColors
    // into VisaTheme together with a 20dp rounded primary shape.
    val activeColor = ComponentTheme(
        color = Color.DarkGray,
        onColor = Color.White,
        hoverOnColor = null
    )
    val pressedColor = ComponentTheme(
        color = Color.DarkGray,
        onColor = Color.LightGray,
        hoverOnColor = null
    )

    val primaryButton =
        ButtonTheme(active = activeColor, pressed = pressedColor)

    val customPrimaryColors =
        lightVisaColors(primaryButtonTheme = primaryButton)

    val customShapes = visaShapes(primaryButtonShape = RoundedCornerShape(20.dp))

    VisaTheme(lightColors = customPrimaryColors, visaShapes = customShapes) {
        MultiButtonComponent(
            multiButtonUiState = arrayListOf(
                Button(
                    state = ButtonUiState("Primary Button".asStringValue()),
                    config = ButtonUiConfig()
                ),
                Button(state = ButtonUiState("Primary Button 2".asStringValue()))
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MultiButtonTernaryComponentPreview() {
    VisaTheme {
        // The first button's backgroundMode survives the copy in MultiButtonComponent, but its
        // buttonStyle is still overwritten by the group config's default.
        MultiButtonComponent(
            modifier = Modifier,
            multiButtonUiState = arrayListOf(
                Button(
                    state = ButtonUiState("Ternary Button".asStringValue()).copy(
                        iconResId = R.drawable.ic_info_filled
                    ),
                    config = ButtonUiConfig(backgroundMode = BackgroundMode.PRIMARY)
                ),
                Button(
                    state = ButtonUiState("Ternary Button 2".asStringValue()).copy(
                        iconResId = R.drawable.ic_info_filled
                    ),
                )
            ),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MultiSecondaryButtonComponentPreview() {

    // Both buttons and the group ask for SECONDARY, but only the group value reaches ButtonUi and
    // getButtonShape. The theme here supplies a 20dp rounded secondary shape.
    VisaTheme(visaShapes = visaShapes(secondaryButtonShape = RoundedCornerShape(20.dp))) {
        MultiButtonComponent(
            modifier = Modifier,
            multiButtonUiState = arrayListOf(
                Button(
                    ButtonUiState("Secondary\nButton".asStringValue())
                        .copy(iconResId = R.drawable.ic_info_filled),
                    config = ButtonUiConfig(
                        buttonStyle = ButtonStyle.SECONDARY,
                        iconPosition = Position.START
                    )
                ),
                Button(
                    ButtonUiState("Secondary\nButton".asStringValue())
                        .copy(iconResId = R.drawable.ic_info_filled),
                    config = ButtonUiConfig(
                        buttonStyle = ButtonStyle.SECONDARY,
                        iconPosition = Position.START
                    )
                )
            ),
            config = ButtonUiConfig(buttonStyle = ButtonStyle.SECONDARY)
        )
    }
}
