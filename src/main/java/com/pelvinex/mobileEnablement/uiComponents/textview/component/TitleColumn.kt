package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.modifiers.testTag

/** A column of content under an optional section title. */
@Composable
fun TitleColumn(
    modifier: Modifier = Modifier,
    title: String? = null,
    textHeaderTag: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (title != null) {
            SubtitleTextView(label = title, modifier = Modifier.testTag(textHeaderTag))
            Spacer(modifier = Modifier.height(8.dp))
        }
        content()
    }
}
