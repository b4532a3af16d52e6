package com.pelvinex.android.vdca.app.signal

import com.pelvinex.android.vdca.app.inappmessage.CampaignRules
import kotlinx.coroutines.CoroutineScope

class InAppMessageViewModelSignals {
    // Publishes true on the shared signal channel.
    val submitEvent: suspend CoroutineScope.() -> Unit = {
        SignalChannel.channel().send(true)
    }

    // Publishes true on the shared signal channel.
    val octaveHandle: suspend CoroutineScope.() -> Unit = {
        SignalChannel.channel().send(true)
    }

    class PriorityComparator : Comparator<CampaignRules> {
        override fun compare(left: CampaignRules, right: CampaignRules): Int {
            return compareValues(left.priority, right.priority)
        }
    }
}
