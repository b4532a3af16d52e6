/*
 * Runs suspend blocks without waiting on them, all in one shared scope backed by
 * CommonPoolDispatcher. Each launch carries a CrashHandler built from the caller's AlertTarget in
 * its context.
 */
package com.pelvinex.android.vdca.app.launcher

import com.pelvinex.android.vdca.app.dispatch.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.dispatch.ContextScope
import com.pelvinex.android.vdca.app.dispatch.CrashHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AsyncLauncher {
    private val scopeContext = CommonPoolDispatcher.getInstance()

    // Supervisor job: a failing child does not cancel the other launched blocks
    private val scope = ContextScope(SupervisorJob() + scopeContext)

    /**
     * The Job is not returned, so callers can neither wait for the block nor cancel it.
     */
    fun launch(alert: AlertTarget, block: suspend CoroutineScope.() -> Unit) {
        scope.launch(CrashHandler(alert)) {
            block()
        }
    }
}
