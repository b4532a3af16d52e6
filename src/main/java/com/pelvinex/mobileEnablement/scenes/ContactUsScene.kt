package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState

data class ContactUsSceneConfig(
    val contactUsButton: ButtonUiState,
    val appInfoButton: ButtonUiState,
)

/** The contact screen: one row-like button for the contact details and one for the app info. */
@Composable
fun ContactUsScene(config: ContactUsSceneConfig) {
    BasicScene(
        top = {
            ButtonUi(
                state = config.contactUsButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = "btnContactUs", buttonStyle = ButtonStyle.TEXT),
            )
            ButtonUi(
                state = config.appInfoButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = "btnAppInfo", buttonStyle = ButtonStyle.TEXT),
            )
        },
    )
}
