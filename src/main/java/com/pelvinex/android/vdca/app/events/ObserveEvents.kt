package com.pelvinex.android.vdca.app.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.ScreenHost
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.dialog2.GsmStatusMessenger
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow

/**
 * Runs the one-shot UI event a view model posted on [events] (see NavigationResultFlows) against this screen: an error
 * it reports is shown to the user as a global status message.
 */
@Composable
fun ObserveEvents(events: Flow<(ScreenHost) -> Unit>) {
    val context = LocalContext.current
    val host = remember(context) { MessageScreenHost(GsmStatusMessenger(context)) }
    NavigationResultFlows.collectAndInvoke(events) { host }
}

/** The screen side of the events: shows each reported failure through [sink] as an error message. */
private class MessageScreenHost(private val sink: StatusMessageSink) : ScreenHost {
    override fun showError(message: String) {
        sink.showMessage(null, StringValue.Dynamic(message, emptyList()), GlobalStatusMessageType.ERROR, -1L)
    }
}
