/*
 * Passes a Consumable's content to the callback only when take() returns non-null.
 */
package com.pelvinex.android.vdca.app.livedata2

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Consumable<T>> {

    override fun onChanged(event: Consumable<T>) {
        event.take()?.let { data ->
            onEventUnhandledContent(data)
        }
    }

}
