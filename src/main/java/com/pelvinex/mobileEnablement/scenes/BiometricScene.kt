/*
 * Renders a biometric enrollment prompt as a Compose scene: a centred row with one icon per entry
 * in the config's biometric type list, then a title and a subtitle, with two full-width buttons at
 * the bottom. BiometricScene fills BasicScene's middle and bottom slots, and all shown content
 * comes from the BiometricSceneConfig passed in. The scene holds no state of its own apart from
 * the remembered scroll position. Two previews wrap it in VisaTheme with dummy configs, one
 * default and one limited to fingerprint.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun BiometricScene(state: BiometricSceneConfig) {
    // The middle lambda ignores its parameter. The middle content is vertically centred and made
    // scrollable, so a long title or subtitle can still be reached on short screens.
    BasicScene(
        middle = { _ ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxWidth gives the centred arrangement the full width to centre within.
                // Several icons sit side by side with no gap between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Icons follow the list order, and a duplicate entry draws a duplicate icon.
                    // An empty list leaves this row empty, but the 32dp spacer below still
                    // appears.
                    for (item in state.biometricType) {
                        Row(
                            modifier = Modifier
                                .semantics(mergeDescendants = false) {
                                    // This exposes the test tag as a resource id for UI
                                    // automation. Every icon row gets the same "icBiometrics" tag,
                                    // so a config with several types yields several nodes that
                                    // share one tag.
                                    testTagsAsResourceId = true
                                }
                                .testTag("icBiometrics"),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The when is an expression with no else branch, so it must cover
                            // every BiometricType. Adding a new type will not compile until it has
                            // a drawable here.
                            val icon = when (item) {
                                BiometricType.FACE -> {
                                    R.drawable.ic_vpds_face_unlock
                                }

                                BiometricType.FINGERPRINT -> {
                                    R.drawable.ic_vpds_biometric
                                }

                                BiometricType.IRIS -> {
                                    R.drawable.ic_vpds_iris_scan
                                }
                            }
                            // A null content description means accessibility services announce
                            // nothing for the icon. The black tint replaces the drawable's own
                            // colours.
                            Icon(
                                painter = painterResource(icon),
                                null,
                                tint = MaterialTheme.visaColors.black,
                                modifier = Modifier
                                    .size(60.dp)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(32.dp))
                // The title and subtitle each fill the width so that TextAlign.Center centres them
                // across the whole column rather than within their own text bounds.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                        }
                        .testTag("textBiometricTitle"),
                    text = state.title.get(),
                    style = MaterialTheme.visaTypography.title,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                        }
                        .testTag("textBiometricSubtitle"),
                    text = state.subtitle.get(),
                    style = MaterialTheme.visaTypography.subtitle,
                    textAlign = TextAlign.Center
                )
            }
        },
        bottom = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The positive action is drawn in the primary style and the negative action in the
                // tertiary style. Their test tags identify each button to UI tests.
                ButtonUi(
                    state = state.positiveButton,
                    modifier = Modifier.fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = "btnBiometricsEnable",
                        buttonStyle = ButtonStyle.PRIMARY
                    )
                )
                // A 5dp spacer separates the two stacked buttons.
                Spacer(modifier = Modifier.height(5.dp))
                ButtonUi(
                    state = state.negativeButton,
                    modifier = Modifier.fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = "btnBiometricsMaybeLater",
                        buttonStyle = ButtonStyle.TERTIARY
                    )
                )
            }
        },
    )
}

@Composable
@Preview
fun BiometricScenePreview() {
    VisaTheme {
        // This preview uses dummy() with its default arguments.
        BiometricScene(state = BiometricSceneConfig.dummy())
    }
}

@Composable
@Preview
fun BiometricSceneFingerPreview() {
    VisaTheme {
        // This preview overrides only biometricType, giving a single fingerprint entry, so only
        // the fingerprint icon is drawn.
        BiometricScene(
            state = BiometricSceneConfig.dummy(
                biometricType = listOf(
                    BiometricType.FINGERPRINT
                )
            )
        )
    }
}
