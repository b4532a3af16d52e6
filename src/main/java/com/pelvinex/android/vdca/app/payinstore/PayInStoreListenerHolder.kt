package com.pelvinex.android.vdca.app.payinstore

import com.pelvinex.payinstoreservice.interfaces.IPayInStoreEventListener

/**
 * Simple holder for the current [IPayInStoreEventListener].
 */
object PayInStoreListenerHolder {
    private var listener: IPayInStoreEventListener? = null

    /** Returns the currently-registered listener, or null if none has been registered. */
    fun getListener(): IPayInStoreEventListener? = listener

    /** Registers the given [eventListener] as the active event listener. */
    fun setListener(eventListener: IPayInStoreEventListener?) {
        listener = eventListener
    }

    /** Clears any currently-registered listener. */
    fun clearListener() {
        listener = null
    }
}
