package com.pelvinex.android.vdca.app.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography

/**
 * The title of a screen on a full-width bar in the theme's primary colour, in the screen-title
 * text style; it is marked as a heading for accessibility.
 */
@Composable
fun TitleSurface(title: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.primary
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, bottom = 10.dp)
                .semantics { heading() },
            style = MaterialTheme.visaTypography.screenTitleText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
