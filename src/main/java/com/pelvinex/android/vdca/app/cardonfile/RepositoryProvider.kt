/*
 * Supplies, as a no-argument function, the CardListSource EventStore taken from the shared
 * StringDecoder instance's state on each call.
 */
package com.pelvinex.android.vdca.app.cardonfile

import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.analytics6.StringDecoder
import com.pelvinex.android.vdca.app.decode.CardListSource

object RepositoryProvider : Function0<EventStore<CardListSource>> {
    override fun invoke(): EventStore<CardListSource> = StringDecoder.INSTANCE.getState()
}
