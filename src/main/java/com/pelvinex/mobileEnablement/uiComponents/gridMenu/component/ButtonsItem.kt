package com.pelvinex.mobileEnablement.uiComponents.gridMenu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.ImageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.toPainter

/** One button of a grid menu; a gone button takes no cell. */
data class ButtonItemState(
    val isGone: Boolean,
    val image: ImageType,
    val text: StringValue,
    val onClick: () -> Unit,
)

/** A grid menu: [items] laid out [columns] to a row, drawn in the active element colours. */
data class ButtonsItem(
    val columns: Int,
    val items: List<ButtonItemState>,
    val activeElementColor: Color,
    val onActiveElementColor: Color,
    val itemShape: Shape = RoundedCornerShape(8.dp),
)

@Composable
fun GridMenu(item: ButtonsItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item.items.filterNot { it.isGone }.chunked(item.columns.coerceAtLeast(1)).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { button ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(item.itemShape)
                            .background(item.activeElementColor)
                            .clickable(onClick = button.onClick)
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = button.image.toPainter(),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = item.onActiveElementColor
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = button.text.get(),
                            color = item.onActiveElementColor,
                            style = MaterialTheme.visaTypography.buttonSubtitle,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // A short last row keeps its cells the width of a full row's.
                repeat(item.columns - row.size) { Spacer(modifier = Modifier.weight(1f)) }
            }
        }
    }
}
