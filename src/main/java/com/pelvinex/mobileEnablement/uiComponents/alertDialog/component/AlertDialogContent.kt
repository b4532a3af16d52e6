/*
 * Builds the alert dialog's body as a composable lambda: an optional scrollable title, an optional
 * scrollable message, then a right-aligned button column. The positive button is always drawn. The
 * negative button is drawn only when present. Click handlers, labels and semantics come from the
 * sibling helpers in this package.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import androidx.compose.foundation.layout.Arrangement
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Returns a composable lambda instead of being composable itself, so the caller builds it once
 * from the values and invokes it inside composition.
 */
internal fun AlertDialogContent(value: AlertDialogValues) = @Composable {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is skipped when it is null or resolves to null, and its LazyColumn scrolls
        // once it grows past 100dp.
        value.title?.get()?.let { title: String ->
            LazyColumn(
                modifier = TitlePadding
                    .heightIn(0.dp, 100.dp),
                content = TitleLazyContent(value, title)
            )
        }

        // The message is capped at 400dp, so long text scrolls inside the dialog instead of
        // pushing the buttons off screen.
        value.text?.get()?.let { text: String ->
            LazyColumn(
                modifier = Modifier
                    .heightIn(0.dp, 400.dp),
                content = TextLazyContent(value, text)
            )
        }

        // Alignment.End pushes the buttons to the trailing edge, and the 22dp bottom padding
        // spaces them from the dialog edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 0.dp,
                    start = 18.dp,
                    end = 18.dp,
                    bottom = 22.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            TextButton(
                onClick = PositiveButtonAction(value),
                modifier = Modifier
                    .semantics(
                        mergeDescendants = false,
                        properties = PositiveButtonSemantics
                    )
                    .testTag(value.positiveButton.testTag.get()),
                content = PositiveButtonLabel(value)
            )

            // With no negative button only the positive one is shown, and when it exists it sits
            // below the positive button.
            value.negativeButton?.let { button ->
                TextButton(
                    onClick = NegativeButtonAction(button),
                    modifier = Modifier
                        .semantics(
                            mergeDescendants = false,
                            properties = NegativeButtonSemantics
                        )
                        .testTag(button.testTag.get()),
                    content = NegativeButtonLabel(button)
                )
            }
        }
    }
}
