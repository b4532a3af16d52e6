package com.pelvinex.android.mep.card

/** Card services the app starts once at launch. */
object CardManager {

    /** Starts the pay-in-store SDK of the instance the app registered, if any. */
    @JvmStatic
    fun init() {
        PayInStoreHolder.prepare()
    }
}
