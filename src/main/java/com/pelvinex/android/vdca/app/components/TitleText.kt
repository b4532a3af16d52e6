package com.pelvinex.android.vdca.app.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography

/**
 * A line of title text of a list row (a merchant name, an amount) in the theme's title style,
 * cut with an ellipsis when it does not fit.
 */
@Composable
fun TitleText(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.visaTypography.screenTitleText,
        color = MaterialTheme.visaColors.material.onSurface,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
