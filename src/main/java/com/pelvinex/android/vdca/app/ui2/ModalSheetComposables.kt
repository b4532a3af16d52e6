/*
 * Shows a Material modal bottom sheet whose visibility follows a nullable text state: a non-null
 * state slides the sheet up and null slides it down, while the main screen content is drawn behind
 * it. The sheet body is a drag handle, a top-right close button and a block of body text. Both the
 * button and the text are read from the same state object. The public renderSheetBody delegates to
 * the private renderContent, so only that wrapper is reachable from other files.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.uiUtil.get
import kotlinx.coroutines.launch

/**
 * The generic entry point to creating a bottom sheet. Shows the sheet body for [state],
 * or a [Divider] when there is none.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    state: BottomSheetTextState?,
    confirmStateChange: (ModalBottomSheetValue) -> Boolean = { true },
    mainContent: @Composable() () -> Unit,
) {
    // The sheet always starts hidden. confirmStateChange can veto a transition such as a
    // swipe-to-dismiss, and the default accepts every change.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = confirmStateChange
    )
    val coroutineScope = rememberCoroutineScope()
    // The effect re-runs only when state changes by equality, so passing a new but equal state
    // object does not trigger another show.
    LaunchedEffect(key1 = state) {
        // The show or hide animation runs in the composition-scoped coroutine scope, so a later
        // key change does not cancel an animation that is already running.
        coroutineScope.launch {
            if (state != null) {
                modalSheetState.show()
            } else {
                modalSheetState.hide()
            }
        }
    }
    // Only the top corners are rounded, so the sheet sits flush against the bottom edge of the
    // screen.
    val roundedShape = RoundedCornerShape(
        topStart = 24.dp,
        topEnd = 24.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = modalSheetState,
        sheetShape = roundedShape,
        sheetContent = {
            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
                // Once state becomes null, the old text is swapped for a Divider while the hide
                // animation is still running.
                if (state != null) {
                    renderSheetBody(state)
                } else {
                    Divider()
                }
            }
        },
        content = { mainContent() },
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderContent(state: BottomSheetTextState) {
    // This column holds only the centered grey drag handle, 48 by 4 dp.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Drag handle
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 8.dp)
                .size(width = 48.dp, height = 4.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    color = Color(0xFFE5E5E5)
                )

        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 64 dp row pushes the close button to the right end. This reserves vertical
        // space above the body text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The button only calls onTap. The sheet itself hides when the state passed to
            // BottomSheet becomes null, or when a swipe is confirmed.
            IconButton(
                onClick = state.bottomSheetCloseButton.onTap
            ) {
                Icon(
                    painter = painterResource(id = state.bottomSheetCloseButton.resource),
                    contentDescription = state.bottomSheetCloseButton.contentDescription.get()
                )
            }
        }
        // The body text is resolved through the get extension and uses a 26 sp line height for 16
        // sp type.
        Text(
            text = state.bottomSheetText.get(),
            fontSize = 16.sp,
            lineHeight = 26.sp,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("")
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * This is the public entry for the sheet body, used by BottomSheet whenever state is non-null.
 */
@Composable
fun renderSheetBody(state: BottomSheetTextState) {
    renderContent(state)
}
