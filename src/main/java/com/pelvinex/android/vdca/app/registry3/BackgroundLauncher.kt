package com.pelvinex.android.vdca.app.registry3

import com.pelvinex.android.vdca.app.coroutines3.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.coroutines3.CrashExceptionHandler
import com.pelvinex.android.vdca.app.coroutines3.ScopeContextHolder
import com.pelvinex.android.vdca.app.handlers.RequestCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Class used to launch worker routines given a certain action.
 */
object BackgroundLauncher {
    private val dispatcher = CommonPoolDispatcher.newInstance()
    private val scope = ScopeContextHolder(SupervisorJob() + dispatcher)

    fun launchTask(callback: RequestCallback, block: suspend CoroutineScope.() -> Unit) {
        // Launch this coroutine in back-end thread pool
        // and handle background crashes with CrashExceptionHandler that will
        // route crash notifications to the given callback.
        scope.launch(CrashExceptionHandler(callback)) { block() }
    }
}
