package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.toPainter

/**
 * Card-added scene: the card art, the title and subtitle of the finished step, and the action
 * button at the bottom.
 */
@Composable
fun CardAddedScene(config: CardAddedSceneConfig) {
    BasicScene(
        top = {
            Image(
                painter = config.image.imageSrc.toPainter(),
                contentDescription = config.image.contentDescription.get(),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("ivCardAddedImage"),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.height(24.dp))
            TitleTextView(
                config.title.get(),
                modifier = Modifier.testTag("cardAddedTitle"))
            Spacer(modifier = Modifier.height(8.dp))
            SubtitleTextView(
                config.subtitle.get(),
                modifier = Modifier.testTag("cardAddedSubtitle"))
        },
        bottom = {
            ButtonUi(
                state = config.actionButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = "btPrimaryAction"),
            )
        },
    )
}
