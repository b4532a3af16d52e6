package com.pelvinex.android.mep.card

import com.pelvinex.payinstoreservice.interfaces.IPayInStore

/** Holds the pay-in-store service instance the app created, and how to refresh its context. */
object PayInStoreHolder {

    @Volatile
    private var payInStore: IPayInStore? = null

    @Volatile
    private var contextRefresher: (() -> Unit)? = null

    /** [refresher] rebuilds the device and session context and hands it to the store. */
    @JvmStatic
    fun register(store: IPayInStore?, refresher: (() -> Unit)?) {
        payInStore = store
        contextRefresher = refresher
    }

    @JvmStatic
    fun getInstance(): IPayInStore? = payInStore

    @JvmStatic
    fun instance(): IPayInStore? = payInStore

    @JvmStatic
    fun getPayInStore(): IPayInStore? = payInStore

    @JvmStatic
    fun resolvePayInStore(): IPayInStore? = payInStore

    /** Starts the pay-in-store SDK of the registered instance. */
    @JvmStatic
    fun prepare() {
        payInStore?.init()
    }

    @JvmStatic
    fun refreshPayInStoreContext() {
        if (payInStore != null) {
            contextRefresher?.invoke()
        }
    }
}
