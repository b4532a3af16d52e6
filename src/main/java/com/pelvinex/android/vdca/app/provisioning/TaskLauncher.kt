package com.pelvinex.android.vdca.app.provisioning

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs the steps of push provisioning requests off the main thread, one coroutine per step. */
object TaskLauncher {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Runs [block] for the request whose outcome goes to [result]; a failing step does not stop the others. */
    fun launch(result: ProvisionResult, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(CoroutineName(result.javaClass.name)) { block() }
}
