/*
 * Builds a welcome screen from a WelcomeSceneConfig and places it in BasicScene's slots over the
 * theme's primary color. The middle slot stacks a success icon, the title and the subtitle from
 * the top of a padded column. The bottom slot holds a full-width login button driven by the
 * config's button state. The preview wraps the scene in VisaTheme and a Surface, with sample texts
 * and a no-op click.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.text

/**
 * Reads only the three config fields, so any change to the scene's text or button behavior comes
 * from the caller's WelcomeSceneConfig.
 */
@Composable
fun WelcomeScene(state: WelcomeSceneConfig) {
    // The button is styled PRIMARY with BackgroundMode.PRIMARY, which matches the primary
    // backgroundColor passed to BasicScene.
    BasicScene(
        middle = {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With Arrangement.Top the spacers set fixed offsets: 50dp above the icon, then
                // 24dp to the title and 16dp to the subtitle.
                Spacer(modifier = Modifier.height(50.dp))
                // The title string doubles as the icon's content description, so the icon is
                // described with the same words the title shows.
                Icon(
                    painterResource(R.drawable.ic_vpds_success_icon),
                    state.title.get(),
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("icon")
                )
                Spacer(Modifier.height(24.dp))
                // fillMaxWidth lets the title wrap within the column's width, which is the scene
                // width minus 12dp padding on each side.
                Text(
                    text = state.title.get(),
                    style = MaterialTheme.visaTypography.bigTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTagsAsResourceId = true }
                        .testTag("txtWelcomeTitle")
                )
                Spacer(Modifier.height(16.dp))
                // The subtitle gets the same tagging as the title but uses the bigSubtitle style.
                Text(
                    text = state.subtitle.get(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTagsAsResourceId = true }
                        .testTag("txtWelcomeSubtitle"),
                    style = MaterialTheme.visaTypography.bigSubtitle
                )
            }
        },
        bottom = {
            ButtonUi(
                state = state.button,
                modifier = Modifier.fillMaxWidth(),
                config =
                ButtonUiConfig(
                    "btnWelcomeLogin",
                    buttonStyle = ButtonStyle.PRIMARY,
                    backgroundMode = BackgroundMode.PRIMARY,
                )
            )
        },
        backgroundColor = MaterialTheme.colors.primary
    )
}

/**
 * Rendered only by the IDE preview tooling at the Pixel 4 device size.
 */
@Preview(device = Devices.PIXEL_4)
@Composable
internal fun WelcomeScenePreview() {
    VisaTheme {
        // The Surface paints the theme's surface color across the preview, behind the primary
        // background BasicScene is given.
        Surface(
            color = MaterialTheme.colors.surface,
            modifier = Modifier.fillMaxSize()
        ) {
            // The empty onClick means tapping Login in the preview does nothing.
            WelcomeScene(
                WelcomeSceneConfig(
                    title = text("Welcome to Example Pay"),
                    subtitle = text("There is no card lost or stolen, robber can not get data from lost card."),
                    button = ButtonUiState(
                        label = text("Login"),
                        onClick = {}
                    )
                )
            )
        }
    }
}
