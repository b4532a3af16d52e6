package com.pelvinex.android.vdca.app.strings4

/**
 * Where the provisioning screens find the listener that hears their provisioning events (for analytics).
 */
object ServiceLocator {

    @Volatile
    private var listener: PushProvisioningListener? = null

    /** Registers [provisioningListener] for the provisioning events; null stops them. */
    @JvmStatic
    fun register(provisioningListener: PushProvisioningListener?) {
        listener = provisioningListener
    }

    /** The listener registered now, or null while none is. */
    @JvmStatic
    fun provisioningListener(): PushProvisioningListener? = listener
}
