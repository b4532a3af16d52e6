package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography

/**
 * Body text component
 * @param label text content String
 */
@Composable
fun NormalTextView(
    label: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier
            .semantics {
                // So testTag value is used as resourceId
                testTagsAsResourceId = true
            },
        text = label,
        style = MaterialTheme.typography.body1
    )
}

/**
 * Bold body text component
 * @param label text content String
 * @param textSize font size of the text
 */
@Composable
fun NormalBoldTextView(
    label: String,
    modifier: Modifier = Modifier,
    textSize: TextUnit = TextUnit.Unspecified,
) {
    // Explicit fontSize and fontWeight override the values in body1. With the default
    // TextUnit.Unspecified, body1's own size is kept.
    Text(
        modifier = modifier
            .semantics {
                // So testTag value is used as resourceId
                testTagsAsResourceId = true
            },
        text = label,
        fontSize = textSize,
        fontWeight = FontWeight.ExtraBold,
        style = MaterialTheme.typography.body1
    )
}

/**
 * Title text component
 * @param label text content String
 */
@Composable
fun TitleTextView(
    label: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier.semantics {
            // So a testTag set through the modifier is exposed as a resourceId for UI tests.
            testTagsAsResourceId = true
        },
        text = label,
        fontWeight = FontWeight.ExtraBold,
        style = MaterialTheme.typography.h5
    )
}

/**
 * Subtitle text component
 * @param label text content String
 */
@Composable
fun SubtitleTextView(
    label: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier
            .semantics {
                // So testTag value has a resourceId for testing
                testTagsAsResourceId = true
            },
        text = label,
        style = MaterialTheme.visaTypography.subtitle
    )
}

/**
 * Hint text component
 * @param label text content String
 * @param testTag test tag id
 */
@Composable
fun HintTextView(
    label: String,
    modifier: Modifier = Modifier,
    testTag: String,
) {
    // Only the alpha of the subtitle color changes, so size, weight and hue still follow the
    // theme's subtitle style.
    val theme = MaterialTheme.visaTypography.subtitle
    // The semantics block is added before the testTag modifier, and both come after any modifiers
    // the caller passes in.
    Text(
        modifier = modifier
            .semantics {
                // So testTag value has a resourceId for testing
                testTagsAsResourceId = true
            }
            .testTag(testTag),
        text = label,
        style = theme.copy(color = theme.color.copy(alpha = 0.75f))
    )
}

/**
 * HintBoldTextView with color alpha 0.75f with bold text
 * @param label text content String
 */
@Composable
fun HintBoldTextView(
    label: String,
    modifier: Modifier = Modifier,
) {
    // Same 0.75 alpha as HintTextView, with weight raised to Bold on top of the subtitle style.
    val theme = MaterialTheme.visaTypography.subtitle
    Text(
        modifier = modifier
            .semantics {
                // So testTag value has a resourceId for testing
                testTagsAsResourceId = true
            },
        text = label,
        style = theme.copy(
            color = theme.color.copy(alpha = 0.75f),
            fontWeight = FontWeight.Bold
        )
    )
}

// ---------------------------------[PREVIEWS]------------------------------------------

/**
 * [NormalTextView]
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun NormalTextViewPreview() {
    // MaterialTheme.typography reads the enclosing theme, so without VisaTheme the preview would
    // show default Material styles.
    VisaTheme {
        NormalTextView(label = "Normal body text")
    }
}

/**
 * [NormalBoldTextView]
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun NormalBoldTextViewPreview() {
    VisaTheme {
        // Passes 14.sp so the preview shows textSize overriding body1's size.
        NormalBoldTextView(label = "Normal body text", textSize = 14.sp)
    }
}
