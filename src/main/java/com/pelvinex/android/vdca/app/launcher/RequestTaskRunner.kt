/*
 * Runs each submitted item's store request asynchronously. execute launches one coroutine per item
 * in a scope built on a shared dispatcher, and every launch uses the same Store owned by this
 * runner.
 */
package com.pelvinex.android.vdca.app.launcher

import com.pelvinex.android.vdca.app.dispatch.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.dispatch.ContextScope
import com.pelvinex.android.vdca.app.dispatch.CrashHandler
import com.pelvinex.android.vdca.app.nc.Store
import com.pelvinex.android.vdca.app.nc.StoreAccess
import com.pelvinex.android.vdca.app.fraudalert2.AlertCallback
import com.pelvinex.android.vdca.app.fraudalert2.FraudDetailsCallback
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RequestTaskRunner(
    private val config: AlertCallback,
    private val requestSource: FraudDetailsCallback
) : RequestExecutor {

    private val dispatcher = CommonPoolDispatcher.getInstance()

    /**
     * SupervisorJob keeps one failed request from cancelling the scope or other requests still in
     * flight.
     */
    private val scope = ContextScope(
        SupervisorJob() + dispatcher)

    private val storeImpl = Store()

    private val store: StoreAccess
        get() = storeImpl

    override fun execute(item: ListItem) {
        scope.launch(CrashHandler(item.asRow())) {
            store.request(item)

        }

    }
}
