/*
 * Draws an error message in error colour with an error icon before it, and draws nothing when the
 * message is null. The icon sits in a box with an invisible text of the same style, so the icon
 * lines up with the first line of the message. The row merges its children's semantics, so
 * accessibility services treat it as one element. The message text carries the optional content
 * description and test tag. A preview shows the component with sample values inside the app theme.
 */
package com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun ErrorWithIconComponent(state: ErrorState) {
    // With a null message nothing is emitted, so any contentDescription or testTag in the state is
    // ignored.
    state.message?.let { errorData ->
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(top = 8.dp)
                .semantics(mergeDescendants = true) {}
        ) {
            // Empty text sized like the message line keeps the icon centred on it
            Box(contentAlignment = Alignment.Center) {
                // An empty string still takes one line height of the hint text style, which gives
                // the box the same height as one message line.
                Text(
                    text = "",
                    style = MaterialTheme.visaTypography.hintText,
                )
                // The icon has no label of its own, so the merged row is described only through
                // the message text.
                Icon(
                    painter = painterResource(id = R.drawable.vpds_ic_error),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colors.error
                )
            }
            // Fixed 6dp gap between the 18dp icon and the message.
            Spacer(modifier = Modifier.width(6.dp))
            // Resolved before the semantics block; when it is null, no content description is set
            // and the message text itself is what gets announced.
            val description = state.contentDescription?.get()
            Text(
                text = errorData.get(),
                style = MaterialTheme.visaTypography.hintText,
                color = MaterialTheme.colors.error,
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        // Exposes Compose test tags as resource IDs, so UI automation tools
                        // outside Compose can find this text.
                        testTagsAsResourceId = true
                        // Overrides what is announced for the text only when a description was
                        // given, for example a longer spoken version of a short message.
                        description?.let { contentDescription = it }
                    }
                    // A null testTag leaves the text untagged.
                    .then(state.testTag?.let { Modifier.testTag(it) } ?: Modifier)
            )
        }
    }
}

@Preview
@Composable
fun ErrorWithIconComponentPreview() {
    VisaTheme {
        // Message and description are given different texts, so the preview shows that they are
        // set separately.
        ErrorWithIconComponent(
            state = ErrorState(
                message = "message:Error with icon in center vertical of text line".asStringValue(),
                contentDescription = "contentDescription: Error with icon in center vertical of text line".asStringValue(),
                testTag = "testTag",
            )
        )
    }
}
