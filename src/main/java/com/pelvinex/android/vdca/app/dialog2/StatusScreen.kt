/*
 * Shows a screen's content under a loading overlay and shows each error once, using state taken
 * from a ScreenModel. StatusScreen collects the model's loading and message flows, puts them into
 * a MergeLceState and passes it to StatusContent. StatusContent draws the content first and then
 * lays the overlay chosen by the loading phase on top. Errors are shown through the global status
 * message manager from a launched effect, and then the state's onErrorShowed callback runs.
 */
package com.pelvinex.android.vdca.app.dialog2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.pelvinex.android.vdca.app.combine.LoadPhase
import com.pelvinex.android.vdca.app.combine.ScreenModel
import com.pelvinex.android.vdca.app.combine.findActivity
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun StatusScreen(
    model: ScreenModel,
    content: @Composable () -> Unit
) {
    // Both flows start from defaults (not loading, no error), so the first frame draws the content
    // with no overlay before either flow emits.
    val load by model.phases.loadingStates().collectAsState(initial = false)
    val err by model.phases.messages().collectAsState(initial = null)

    // A true loading flag becomes BLOCKING and false becomes null, which falls to the else branch
    // and draws no overlay.
    StatusContent(
        MergeLceState(
            loading = if (load) LoadPhase.BLOCKING else null,
            error = err,
        ),
        content
    )
}

@Composable
fun StatusContent(
    status: MergeLceState,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 1) Draw the real content
        content()

        // 2) Overlay based on loadState
        when (status.loading) {
            // The indicator is forced into its refreshing state with zero trigger distance and
            // zero offset, so a centered spinner shows without any pull gesture.
            LoadPhase.INITIAL -> {
                // First loading: show indicator only
                SwipeRefreshIndicator(
                    state = SwipeRefreshState(isRefreshing = true),
                    refreshTriggerDistance = 0.dp,
                    modifier = Modifier.align(Alignment.Center),
                    contentColor = MaterialTheme.colors.primary,
                    refreshingOffset = 0.dp
                )
            }

            // A full-size box with an empty pointer-input handler is drawn above the content,
            // which stays visible beneath it.
            LoadPhase.BLOCKING -> {
                // Blocking: only block touch, but content remains visible
                Box(Modifier.fillMaxSize().pointerInput(Unit) {})
            }

            else -> Unit
        }

        // 3) Display the error message, then call onErrorShown()
        LaunchedEffect(status.error, status.onErrorShowed) {
            // The effect restarts only when the error or the callback changes, so recomposing with
            // the same error does not show it again; a null error does nothing.
            status.error?.let { errMsg: StringValue ->
                findActivity(context)?.let { activity ->
                    GlobalStatusMessageManager.displayGSMMessage(
                        activity, GlobalStatusMessageType.ERROR, errMsg.get(context)
                    )
                }
                // This runs even when no activity is found and no message was displayed.
                status.onErrorShowed()
            }
        }
    }
}
