package com.pelvinex.android.vdca.app.provision

import java.lang.ref.WeakReference

/** Holds the provisioning listener that screens report activity results and finished steps to. */
object EventBus {
    private var listener: WeakReference<ProvisionListener> = WeakReference(null)

    @JvmStatic
    fun register(provisionListener: ProvisionListener) {
        listener = WeakReference(provisionListener)
    }

    @JvmStatic
    fun listenerReference(): WeakReference<ProvisionListener> = listener
}
