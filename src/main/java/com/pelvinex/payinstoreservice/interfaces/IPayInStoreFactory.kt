/*
 * Declares how an IPayInStore is created, and callers must handle a null result.
 */
package com.pelvinex.payinstoreservice.interfaces

import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.um.SessionCallbacks
import com.pelvinex.payinstoreservice.model.PayInStoreContext

interface IPayInStoreFactory {
    /**
     * sessionProvider is a function, so SessionCallbacks is obtained by invoking it rather than
     * passed in as a fixed value.
     */
    fun createPayInStoreInstance(
        payInStoreContext: PayInStoreContext,
        payInStoreListener: IPayInStoreEventListener,
        sessionProvider: () -> SessionCallbacks,
        deviceProfiler: IDeviceProfiler,
        updateResultCallback: ResultCallback
    ): IPayInStore?
}
