/*
 * Keeps a process-wide weak reference to the latest registered SubscriptionErrorListener.
 */
package com.pelvinex.android.vdca.app.crashreport

import java.lang.ref.WeakReference

object WeakReferenceHolder {
    private var callbackRef: WeakReference<SubscriptionErrorListener>? = null

    /**
     * Throws until setCallbackRef runs; get() may return null after collection.
     */
    fun listenerReference(): WeakReference<SubscriptionErrorListener> {
        return callbackRef
            ?: throw UninitializedPropertyAccessException("")
    }

    fun setCallbackRef(ref: SubscriptionErrorListener) {
        callbackRef = WeakReference(ref)
    }
}
