package com.pelvinex.android.vdca.app.theme

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Regular body text. [color] is an ARGB colour; null keeps the colour of [style].
 */
@Composable
fun bodyText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    color: Int? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color?.let { Color(it) } ?: Color.Unspecified,
        style = style.copy(fontWeight = style.fontWeight ?: FontWeight.Normal)
    )
}

/**
 * Bold text on one line, cut with [overflow] when it does not fit.
 */
@Composable
fun boldClippedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    color: Int? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color?.let { Color(it) } ?: Color.Unspecified,
        maxLines = 1,
        overflow = overflow,
        style = style.copy(fontWeight = FontWeight.Bold)
    )
}

/**
 * Extra-bold text, used for titles and amounts.
 */
@Composable
fun extraBoldText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    color: Int? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color?.let { Color(it) } ?: Color.Unspecified,
        maxLines = maxLines,
        overflow = overflow,
        style = style.copy(fontWeight = FontWeight.ExtraBold)
    )
}
