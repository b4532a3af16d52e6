package com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view

import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.CardListSource
import com.pelvinex.android.vdca.app.decode.Snapshot

/**
 * Gives the card-on-file screens the store their [Snapshot] events go to: the analytics flow the
 * merchants-and-pays screens post their navigation events to (ReflectiveStringDecoder's).
 */
object EventProcessProvider {

    fun eventProcess(): EventStore<Snapshot> = SnapshotEventStore(ReflectiveStringDecoder.INSTANCE.getState())

    // Narrows the flow's store to Snapshot events; every call goes straight through to it.
    private class SnapshotEventStore(private val store: EventStore<CardListSource>) : EventStore<Snapshot> {
        override fun sendBatch(cards: Snapshot) {
            store.sendBatch(cards)
        }

        override fun logEvent(eventName: String, eventLabel: String) {
            store.logEvent(eventName, eventLabel)
        }
    }
}
