/*
 * Holds one process-wide weak reference to a DisplayCardListener; getReference throws
 * UninitializedPropertyAccessException until setReference has run.
 */
package com.pelvinex.android.vdca.app.livedata

import java.lang.ref.WeakReference

object ReferenceHolder {

    private lateinit var reference: WeakReference<DisplayCardListener>

    fun getReference(): WeakReference<DisplayCardListener> {
        return reference
    }

    fun setReference(cardListener: DisplayCardListener) {
        reference = WeakReference(cardListener)
    }
}
