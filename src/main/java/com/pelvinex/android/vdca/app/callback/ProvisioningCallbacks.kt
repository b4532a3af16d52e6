package com.pelvinex.android.vdca.app.callback

/**
 * Where the host app registers to hear how a provisioning screen ends: closed (by back, after its result or after a
 * failure) or with its options dialog dismissed. Each call carries the id of the provisioning session.
 */
object ProvisioningCallbacks {

    /** What the host is told when a provisioning screen ends. */
    interface Listener {
        fun onClosed(sessionId: String)

        fun onDialogDismissed(sessionId: String)
    }

    @Volatile
    private var registered: Listener? = null

    /** Registers [listener] to hear the provisioning screens end; null stops the notices. */
    @JvmStatic
    fun register(listener: Listener?) {
        registered = listener
    }

    /** The listener registered now, or null while none is. */
    @JvmStatic
    fun listener(): Listener? = registered
}
