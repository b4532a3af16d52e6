/*
 * Creates the IPayInStore the pay-in-store service uses: a DynamicRegistrationRequest built from
 * the caller's context, event listener, session-callback supplier, device profiler and result
 * callback, which is registered with PayInStoreHolder before it is returned.
 */
package com.pelvinex.mobileEnablement.payinstoreui

import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.payinstore.DynamicRegistrationRequest
import com.pelvinex.android.vdca.app.um.SessionCallbacks
import com.pelvinex.payinstoreservice.interfaces.IDeviceProfiler
import com.pelvinex.payinstoreservice.interfaces.IPayInStore
import com.pelvinex.payinstoreservice.interfaces.IPayInStoreEventListener
import com.pelvinex.payinstoreservice.interfaces.IPayInStoreFactory
import com.pelvinex.payinstoreservice.model.PayInStoreContext

class PayInStoreFactory : IPayInStoreFactory {
    override fun createPayInStoreInstance(context:PayInStoreContext, eventListener:IPayInStoreEventListener, sessionCallbacks:()-> SessionCallbacks, deviceProfiler: IDeviceProfiler, resultCallback: ResultCallback):IPayInStore{

        val store = DynamicRegistrationRequest(context, eventListener, sessionCallbacks, deviceProfiler,
                resultCallback)
        // Registration happens before the return, so the holder already has the store when the
        // caller gets it; the lambda passes the same context the store was built with to
        // updatePayInStoreContext.
        PayInStoreHolder.register(store) { store.updatePayInStoreContext(context) }
        return store
    }
}
