/*
 * Shows a modal alert dialog in three layouts, all built from one AlertDialogValues holder: a
 * fixed layout whose text can carry tappable links, one where the whole body scrolls, and one
 * where only the text scrolls. The fixed layout builds title and text slots and passes them, with
 * the two buttons, to AlertDialogContent. AlertDialogContent puts a title and text block above a
 * wrapping button row, inside a Dialog and Surface. The block places title and text by their
 * baselines at fixed sp distances, and the button row moves buttons onto a new row when they don't
 * fit the width. Titles, texts and labels are resolved through get() while composing, and button
 * callbacks are looked up in the holder when the user acts.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import androidx.compose.foundation.layout.Arrangement
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import kotlin.math.max

/**
 * Horizontal inset for the title box. It adds no vertical padding, so the title's vertical
 * position comes only from the baseline math in AlertDialogBaselineLayout.
 */
internal val TitlePadding = Modifier.padding(start = 24.dp, end = 24.dp)
/**
 * The text box also gets 28dp below it. That padding is counted in the measured text height, so it
 * becomes the gap between the text and the button row.
 */
private val TextPadding = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 28.dp)

/**
 * Distance from the top of the baseline block to the title's first baseline. It is converted with
 * roundToPx, so it scales with the user's font size setting.
 */
val TitleBaselineDistanceFromTop = 54.sp
/**
 * Gap from the title's last baseline to the text's first baseline. It is used only when a title is
 * present.
 */
val TextBaselineDistanceFromTitle = 36.sp
/**
 * Distance from the top of the block to the text's first baseline. It is used only when there is
 * no title.
 */
val TextBaselineDistanceFromTop = 52.sp

/**
 * The opt-in covers testTagsAsResourceId, which exposes each test tag as a resource id so UI
 * automation tools can find the node.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AlertDialogUi(value: AlertDialogValues) {

    // Null when the holder has no title. AlertDialogBaselineLayout then skips the title box and
    // places the text from the top instead.
    val titleComposable: @Composable() (() -> Unit)? = value.title?.let { title ->
        @Composable {
            Text(
                text = title.get(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag(value.titleTestTag?.get()),
                fontSize = 24.sp,
                textAlign = TextAlign.Start
            )
        }
    }


    // Resolved once here, so the link ranges below are searched in exactly the string that is
    // shown.
    val text = value.text?.get()
    // The clickable version is chosen only when at least one clickable item exists. In both
    // branches the slot is null when there is no text, so clickable items without text produce no
    // text slot.
    val textComposableWithClickableText: @Composable() (() -> Unit)? =
        if (value.clickableItems.isNotEmpty())
            text?.let {
                @Composable {
                    // Each item becomes (start, end, item), found at the first occurrence of its
                    // resolved label in the text. For the text "Call us or visit" and the item
                    // "visit", start is 11 and end is 16. A label that appears twice is linked
                    // only at its first occurrence.
                    val clickableItems =
                        value.clickableItems.map {
                            val item = it.item.get()
                            val start = text.indexOf(item)
                            // An item missing from the text gets an empty range, keeping indices aligned
                            if (start < 0) Triple(0, 0, it) else Triple(start, start + item.length, it)
                        }
                    // Each item gets an underlined span in the theme's secondaryVariant colour,
                    // tagged with the item's tag. These spans are the only extra styling; the rest
                    // of the text uses alertTextStyle.
                    val items = AnnotatedString(
                        text = text,
                        spanStyles = clickableItems.map {
                            AnnotatedString.Range(
                                item = SpanStyle(
                                    color = MaterialTheme.colors.secondaryVariant,
                                    textDecoration = TextDecoration.Underline,
                                ), start = it.first, end = it.second,
                                tag = it.third.tag.get()
                            )
                        }
                    )
                    // The click handler receives a character offset. The first span whose
                    // half-open range [start, end) contains that offset selects the item at the
                    // same index. In the example above, tapping offset 12 hits span 11..16 and
                    // runs that item's onClick. An empty range never matches, and a tap outside
                    // every span does nothing.
                    ClickableText(
                        text = items,
                        modifier = Modifier.fillMaxWidth().semantics { testTagsAsResourceId = true }
                            .testTag(value.textTestTag?.get()),
                        style = alertTextStyle, onClick = { offset ->
                            // Span styles are built in the same order as the clickable items
                            items.spanStyles
                                .indexOfFirst { offset >= it.start && offset < it.end }
                                .takeIf { it >= 0 }
                                ?.let { index -> value.clickableItems.elementAtOrNull(index)?.onClick?.invoke() }
                        })
                }

            }
        else
            text?.let {
                @Composable {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth().semantics { testTagsAsResourceId = true }
                            .testTag(value.textTestTag?.get()),
                        textAlign = TextAlign.Start,
                        style = alertTextStyle
                    )
                }
            }

    // Dismissal runs onDismissRequest, or falls back to the negative button's action when none is
    // set; with neither, nothing is called. The dismiss slot emits a button only when the holder
    // has a negative button, so the row can hold just the confirm button.
    AlertDialogContent(
        onDismissRequest = {
            val onDismissRequest = value.onDismissRequest ?: value.negativeButton?.onClicked

            onDismissRequest?.invoke()
        },
        confirmButton = {
            TextButton(
                onClick = { value.positiveButton.onClicked?.invoke() },
                modifier = Modifier.semantics { testTagsAsResourceId = true }
                    .testTag(value.positiveButton.testTag.get())
            ) { Text(text = value.positiveButton.title.get()) }
        }, dismissButton = {
            value.negativeButton?.let { negativeButton ->
                TextButton(
                    onClick = { negativeButton.onClicked?.invoke() },
                    modifier = Modifier.semantics { testTagsAsResourceId = true }
                        .testTag(negativeButton.testTag.get())
                ) { Text(text = negativeButton.title.get()) }
            }

        }, title = titleComposable,
        text = textComposableWithClickableText
    )
}

/**
 * Draws title, text and buttons directly in one scrolling column instead of using the baseline
 * layout. Dismissal runs only onDismissRequest, with no fallback to the negative button, and no
 * test tags are set.
 */
@Composable
fun ScrollableAlertDialogUi(value: AlertDialogValues) {
    Dialog(
        onDismissRequest = { value.onDismissRequest?.invoke() }
    ) {
        // Uses the same 31dp side inset, 28dp corners and white surface as AlertDialogContent's
        // defaults, so the edges match across variants.
        Surface(
            modifier = Modifier.padding(horizontal = 31.dp),
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.visaColors.white,
            contentColor = contentColorFor(MaterialTheme.visaColors.white)
        ) {
            // Title, text and buttons scroll together
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                value.title?.let { title ->
                    Text(text = title.get(), fontSize = 24.sp, textAlign = TextAlign.Start)
                }
                // The text is plain Text here, so clickableItems in the holder are not shown as
                // links in this variant.
                value.text?.let { text ->
                    Text(text = text.get(), style = alertTextStyle)
                }
                // The buttons sit on one end-aligned Row, negative before positive. Unlike
                // AlertDialogFlowRow, this row never wraps.
                Row(modifier = Modifier.align(Alignment.End)) {
                    value.negativeButton?.let { negativeButton ->
                        TextButton(onClick = { negativeButton.onClicked?.invoke() }) {
                            Text(text = negativeButton.title.get())
                        }
                    }
                    TextButton(onClick = { value.positiveButton.onClicked?.invoke() }) {
                        Text(text = value.positiveButton.title.get())
                    }
                }
            }
        }
    }
}

/**
 * Keeps the title and buttons in view and lets only the text scroll, for descriptions taller than
 * the dialog can show.
 */
@Composable
fun AlertDialogWithScrollableDescription(values: AlertDialogValues) {
    Dialog(
        onDismissRequest = { values.onDismissRequest?.invoke() }
    ) {
        Surface(
            modifier = Modifier.padding(horizontal = 31.dp),
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.visaColors.white,
            contentColor = contentColorFor(MaterialTheme.visaColors.white)
        ) {
            // Only the description scrolls; title and buttons stay in place
            Column(modifier = Modifier.padding(24.dp)) {
                values.title?.let { title ->
                    Text(text = title.get(), fontSize = 24.sp, textAlign = TextAlign.Start)
                }
                // weight(1f, false) makes the Column measure this text after the title and button
                // row, so it gets at most the height they leave. With fill false it shrinks to its
                // content when short, and the scroll state takes over when it is longer.
                values.text?.let { text ->
                    Text(
                        text = text.get(),
                        modifier = Modifier
                            .weight(1f, false)
                            .verticalScroll(rememberScrollState()),
                        style = alertTextStyle
                    )
                }
                Row(modifier = Modifier.align(Alignment.End)) {
                    values.negativeButton?.let { negativeButton ->
                        TextButton(onClick = { negativeButton.onClicked?.invoke() }) {
                            Text(text = negativeButton.title.get())
                        }
                    }
                    TextButton(onClick = { values.positiveButton.onClicked?.invoke() }) {
                        Text(text = values.positiveButton.title.get())
                    }
                }
            }
        }
    }
}


/**
 * Shared 14sp body style for every text slot, plain or clickable, so links and the text around
 * them have the same size.
 */
private val alertTextStyle = TextStyle.Default.copy(
    fontSize = 14.sp
)

/**
 * A generic dialog shell: the baseline block for title and text sits above a wrapping button row.
 * dismissButton, title and text are optional, and a null slot is simply left out.
 */
@Composable
fun AlertDialogContent(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = RoundedCornerShape(28.dp),
    backgroundColor: Color = MaterialTheme.visaColors.white,
    contentColor: Color = contentColorFor(backgroundColor)
) {
    // The content is shown in its own dialog window. onDismissRequest is passed straight through
    // and decides what a back press or an outside tap does.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        Surface(
            modifier = modifier.padding(horizontal = 31.dp),
            shape = shape,
            color = backgroundColor,
            contentColor = contentColor
        ) {
            // The baseline block carries a weight, so the Column measures the button row first and
            // gives the block only the remaining height. The buttons therefore keep their space
            // even when the text is tall.
            Column {
                AlertDialogBaselineLayout(title = title, text = text)
                // 8dp separates buttons in a row and 12dp separates wrapped rows. The dismiss
                // button is emitted first, so when both don't fit on one row the confirm button
                // moves to the row below.
                AlertDialogFlowRow(mainAxisSpacing = 8.dp, crossAxisSpacing = 12.dp) {
                    dismissButton?.invoke()
                    confirmButton()
                }
            }
        }
    }
}

/**
 * Lays children out in reading order in rows. A new row starts whenever the next child plus the
 * spacing would exceed the maximum width. Each row is as tall as its tallest child, and rows are
 * stacked with crossAxisSpacing between them.
 */
@Composable
fun AlertDialogFlowRow(
    mainAxisSpacing: Dp,
    crossAxisSpacing: Dp,
    content: @Composable () -> Unit
) {
    Layout(content = content) { measurables, constraints ->
        val sequences = mutableListOf<List<Placeable>>()
        // Parallel to sequences: index i holds row i's height and its y offset.
        val crossAxisSizes = mutableListOf<Int>()
        val crossAxisPositions = mutableListOf<Int>()

        // mainAxisSpace is the widest finished row and matters only when the width is unbounded.
        // crossAxisSpace is the running y of the next row, and ends as the total height.
        var mainAxisSpace = 0
        var crossAxisSpace = 0

        // The row being filled, with its width so far (children plus inner gaps) and its height so
        // far.
        val currentSequence = mutableListOf<Placeable>()
        var currentMainAxisSize = 0
        var currentCrossAxisSize = 0

        // Children get no minimum size and unbounded height, with a width capped at the parent's
        // maximum, so each reports its natural size. No child is wider than a row, and an empty
        // row always accepts a child, so every child lands in some row.
        val childConstraints = Constraints(maxWidth = constraints.maxWidth)

        // Return whether the placeable can be added to the current sequence.
        fun canAddToCurrentSequence(placeable: Placeable) =
            currentSequence.isEmpty() || currentMainAxisSize + mainAxisSpacing.roundToPx() + placeable.width <= constraints.maxWidth

        // Store current sequence information and start a new sequence.
        fun startNewSequence() {
            // A gap is added before every row except the first, so spacing appears only between
            // rows.
            if (sequences.isNotEmpty()) {
                crossAxisSpace += crossAxisSpacing.roundToPx()
            }
            // A copy is stored because currentSequence is cleared and reused for the next row.
            sequences += currentSequence.toList()
            crossAxisSizes += currentCrossAxisSize
            // The row's y is recorded before its height is added. Example: rows 40px and 36px tall
            // with a 12px gap get positions 0 and 52 and a total height of 88.
            crossAxisPositions += crossAxisSpace

            crossAxisSpace += currentCrossAxisSize
            mainAxisSpace = maxOf(mainAxisSpace, currentMainAxisSize)

            currentSequence.clear()
            currentMainAxisSize = 0
            currentCrossAxisSize = 0
        }

        // Example with 8px spacing and maxWidth 200: buttons 100 and 120 wide need 100 + 8 + 120 =
        // 228, so the second one starts a new row. At maxWidth 240 both share one row, 228 wide.
        for (measurable in measurables) {
            // Ask the child for its preferred size.
            val placeable = measurable.measure(childConstraints)

            // Start a new sequence if there is not enough space.
            if (!canAddToCurrentSequence(placeable)) startNewSequence()

            // Add the child to the current sequence.
            if (currentSequence.isNotEmpty()) {
                // A gap goes before every child but the first in a row, matching the check in
                // canAddToCurrentSequence.
                currentMainAxisSize += mainAxisSpacing.roundToPx()
            }
            currentSequence.add(placeable)
            currentMainAxisSize += placeable.width
            currentCrossAxisSize = maxOf(currentCrossAxisSize, placeable.height)
        }

        // Flushes the last row. With no children nothing is flushed, and the size comes only from
        // the constraints.
        if (currentSequence.isNotEmpty()) startNewSequence()

        // With a bounded width the layout always takes the full maximum, so start alignment is
        // measured against the dialog's width rather than the widest row.
        val mainAxisLayoutSize = if (constraints.maxWidth != Constraints.Infinity) {
            constraints.maxWidth
        } else {
            maxOf(mainAxisSpace, constraints.minWidth)
        }

        // Total height is the stacked rows and gaps, raised to minHeight if needed.
        val crossAxisLayoutSize = maxOf(crossAxisSpace, constraints.minHeight)

        layout(mainAxisLayoutSize, crossAxisLayoutSize) {
            // Each size passed to arrange includes the trailing gap, except for the last child.
            // Packing them end to end therefore gives positions with the spacing built in.
            sequences.fastForEachIndexed { i, placeables ->
                val childrenMainAxisSizes = IntArray(placeables.size) { j ->
                    placeables[j].width +
                            if (j < placeables.lastIndex) mainAxisSpacing.roundToPx() else 0
                }
                val arrangement = Arrangement.Start
                val mainAxisPositions = IntArray(childrenMainAxisSizes.size) { 0 }
                // arrange writes the x offsets into mainAxisPositions and respects
                // layoutDirection, so in a right-to-left layout the row is packed from the right.
                with(arrangement) {
                    arrange(mainAxisLayoutSize, childrenMainAxisSizes, layoutDirection, mainAxisPositions)
                }
                // All children of a row share the row's top y, so shorter children sit at the top
                // rather than centred.
                placeables.fastForEachIndexed { j, placeable ->
                    placeable.place(
                        x = mainAxisPositions[j],
                        y = crossAxisPositions[i]
                    )
                }
            }
        }
    }
}

/**
 * Stacks optional title and text boxes and places each by its text baselines rather than its box
 * edges, so the spacing does not depend on font metrics. The ColumnScope receiver provides weight
 * and align; weight with fill false lets the block shrink to its content while giving way to the
 * button row.
 */
@Composable
fun ColumnScope.AlertDialogBaselineLayout(
    title: (@Composable () -> Unit)?,
    text: (@Composable () -> Unit)?
) {
    // Each box is tagged with a layoutId, so the measure block can find it by role even when the
    // other one is absent.
    Layout(
        {
            title?.let { title ->
                Box(TitlePadding.layoutId("title").align(Alignment.Start)) {
                    title()
                }
            }
            text?.let { text ->
                Box(TextPadding.layoutId("text").align(Alignment.Start)) {
                    text()
                }
            }
        },
        Modifier.weight(1f, false)
    ) { measurables, constraints ->
        // Height is left loose so the text takes only the space it needs
        val titlePlaceable = measurables.firstOrNull { it.layoutId == "title" }?.measure(
            constraints.copy(minHeight = 0)
        )
        val textPlaceable = measurables.firstOrNull { it.layoutId == "text" }?.measure(
            constraints.copy(minHeight = 0)
        )

        // The block is as wide as the wider box, and both boxes are placed at x 0.
        val layoutWidth = max(titlePlaceable?.width ?: 0, textPlaceable?.width ?: 0)

        // Missing baselines count as 0, and so does an absent title. When there are no boxes at
        // all, the block is still TitleBaselineDistanceFromTop tall.
        val firstTitleBaseline =
            titlePlaceable?.get(FirstBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0
        // The title's last baseline is used, so a multi-line title keeps the same gap to the text
        // as a one-line title.
        val lastTitleBaseline =
            titlePlaceable?.get(LastBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0

        // The title's first baseline sits at a fixed distance from the top
        val titlePositionY = TitleBaselineDistanceFromTop.roundToPx() - firstTitleBaseline

        val firstTextBaseline =
            textPlaceable?.get(FirstBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0

        // Example at density 1 and font scale 1: a one-line title with both baselines at 20 starts
        // at 54 - 20 = 34. Text with its first baseline at 14 then starts at 34 + 20 + 36 - 14 =
        // 76. Without a title, that text would start at 52 - 14 = 38.
        val textPositionY = if (titlePlaceable == null) {
            TextBaselineDistanceFromTop.roundToPx() - firstTextBaseline
        } else {
            titlePositionY + lastTitleBaseline + TextBaselineDistanceFromTitle.roundToPx() - firstTextBaseline
        }

        // The height ends at the bottom of the lower box. The text box's bottom padding provides
        // the space under the text, while a title shown alone has nothing below it.
        val layoutHeight = if (textPlaceable == null) {
            titlePositionY + (titlePlaceable?.height ?: 0)
        } else {
            textPositionY + textPlaceable.height
        }

        layout(layoutWidth, layoutHeight) {
            titlePlaceable?.place(0, titlePositionY)
            textPlaceable?.place(0, textPositionY)
        }
    }
}


/**
 * Preview of the fixed layout with a title, text and two buttons whose actions are empty.
 */
@Preview
@Composable
private fun VisaAlertDialogPreview() {
    AlertDialogUi(
        AlertDialogValues(
            title = "Having trouble signing in?".asStringValue(),
            text = "You can find your username or reset your password.".asStringValue(),
            positiveButton = ButtonValue(
                title = "Forgot Username".asStringValue(),
                onClicked = { })
            ,
            negativeButton = ButtonValue(
                title = "Forgot Password".asStringValue(),
                onClicked = {  }
            )
        )
    )
}

/**
 * Preview with a long title and text, showing the whole body scrolling.
 */
@Preview
@Composable
private fun VisaAlertDialogPreview2() {
    ScrollableAlertDialogUi(
        AlertDialogValues(
            title = "Having trouble signing in?Having trouble signing in?Having trouble signing in?".asStringValue(),
            text = "You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.".asStringValue(),
            positiveButton = ButtonValue(
                title = "Forgot Username".asStringValue(),
                onClicked = {  })
            ,
            negativeButton = ButtonValue(
                title = "Forgot Password".asStringValue(),
                onClicked = { }
            )
        )
    )
}


/**
 * Same long content, showing only the description scrolling between a fixed title and fixed
 * buttons.
 */
@Preview
@Composable
private fun VisaAlertDialogPreview3() {
    AlertDialogWithScrollableDescription(
        AlertDialogValues(
            title = "Having trouble signing in?Having trouble signing in?Having trouble signing in?".asStringValue(),
            text = "You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.You can find your username or reset your password.".asStringValue(),
            positiveButton = ButtonValue(
                title = "Forgot Username".asStringValue(),
                onClicked = {  })
            ,
            negativeButton = ButtonValue(
                title = "Forgot Password".asStringValue(),
                onClicked = { }
            )
        )
    )
}

/**
 * Index-based loop used to walk rows and their children in placement order, without creating an
 * iterator.
 */
private inline fun <T> List<T>.fastForEachIndexed(action: (Int, T) -> Unit) {
    for (index in 0 until size) {
        val item = get(index)
        action(index, item)
    }
}
