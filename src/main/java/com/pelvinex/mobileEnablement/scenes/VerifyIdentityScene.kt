/*
 * Builds an identity-verification screen from a config object: a title and subtitle on top, one
 * radio row per item in the middle, and a single continue button at the bottom. The scene holds no
 * state of its own. Selection and click handling come in through the RadioButtonUiState and
 * ButtonUiState objects in the config, so the caller must rebuild the config when the selection
 * changes. The preview shows this pattern, with a remembered string holding the chosen value.
 */
package com.pelvinex.mobileEnablement.scenes

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.radiobutton.component.RadioButtonUi
import com.pelvinex.mobileEnablement.uiComponents.radiobutton.component.RadioButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.radiobutton.component.RadioButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Lays out the three regions that BasicScene provides. T only parameterises the config type; the
 * body never reads a value of type T directly.
 */
@Composable
fun <T> VerifyIdentityScene(
    config: VerifyIdentitySceneConfig<T>
) {
    BasicScene(
        top = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleTextView(
                    label = config.titleLabel.get(),
                    modifier = Modifier
                        .testTag("textVerifyIdentityTitle")
                )
                // Puts a fixed 8dp gap between the title and the subtitle.
                Spacer(modifier = Modifier.height(8.dp))
                SubtitleTextView(
                    label = config.subtitleLabel.get(),
                    modifier = Modifier
                        .testTag("textVerifyIdentitySubtitle")
                )
            }
        },
        middle = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Renders the rows in list order, and each test tag is built from the row's index.
                // For example, the second item gets "1_btnVerifyIdentityRadio". Tags stay unique,
                // but they change if the list is reordered.
                config.itemsState.forEachIndexed { index, item ->
                    RadioButtonUi(
                        config = RadioButtonUiConfig("${index}_btnVerifyIdentityRadio"),
                        state = item,
                    )
                }
            }
        },
        bottom = {
            ButtonUi(
                modifier = Modifier.fillMaxWidth(),
                state = config.bottomButton,
                config = ButtonUiConfig(testTag = "btnVerifyIdentityContinue", buttonStyle = ButtonStyle.PRIMARY)
            )
        }
    )
}

@Composable
@Preview(showBackground = true)
fun VerifyIdentityScenePreview() {
    // A remembered state keeps the selection across recompositions. Writing to it triggers a
    // recomposition that rebuilds the item list below.
    val selectedItem = remember { mutableStateOf("ORIGINAL1") }
    // The list is recreated on every recomposition, so each isSelected reflects the current
    // selectedItem. Each onClick stores its argument as the new selection, so only the row whose
    // value matches is marked selected.
    val items = listOf(
        RadioButtonUiState(
            label = "Email".asStringValue(),
            subtitle = "We will send you a verification code to dasd@asda.asd.".asStringValue(),
            isSelected =  selectedItem.value == "ORIGINAL1",
            value = "ORIGINAL1",
            onClick = {selectedItem.value = it}
        ),
        RadioButtonUiState(
            label = "Text message".asStringValue(),
            subtitle = "We will send you a verification code to xxx.xx.xx-9329.".asStringValue(),
            isSelected =  selectedItem.value == "ORIGINAL2",
            value = "ORIGINAL2",
            onClick = {selectedItem.value = it}
        )
    )
    // The theme wrapper lets the preview pick up the scene's themed colours and typography.
    VisaTheme {
        // The continue button only logs the current selection value when clicked.
        VerifyIdentityScene(config = VerifyIdentitySceneConfig(
            titleLabel = "Verify Identity".asStringValue(),
            subtitleLabel = "Please select a way to verify your identity.".asStringValue(),
            itemsState = items,
            bottomButton = ButtonUiState(label = "Continue".asStringValue(), onClick = { Log.d("value is:",selectedItem.value) })
        ))
    }
}
