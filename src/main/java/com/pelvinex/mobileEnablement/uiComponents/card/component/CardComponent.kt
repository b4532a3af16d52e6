/*
 * Shows one card entry as a full-width column centered horizontally: the card image inside a
 * Material Card, an 8 dp gap, then the card number as text below it.
 */
package com.pelvinex.mobileEnablement.uiComponents.card.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.toPainter

@Composable
fun CardItem(
    state: CardItem
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // wrapContentHeight lets the card take the height of the image inside it rather than a
        // fixed height.
        Card(
            modifier = Modifier.wrapContentHeight()
        ) {
            // FillWidth scales the image to the card's width and keeps its aspect ratio, so the
            // image's proportions set its height.
            Image(
                modifier = Modifier,
                painter = state.image.toPainter(),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The number is read from its StringValue through get() and uses the theme's button
        // subtitle style.
        Text(
            text = state.number.get(),
            style = MaterialTheme.visaTypography.buttonSubtitle,
        )
    }
}
