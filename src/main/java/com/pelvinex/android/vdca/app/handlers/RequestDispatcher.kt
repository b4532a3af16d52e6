/*
 * Hands each registered request holder to a routing processor on a background coroutine, so
 * register returns without waiting for routing to finish. Every coroutine runs in one scope shared
 * across calls, built on a common dispatcher.
 */
package com.pelvinex.android.vdca.app.handlers

import com.pelvinex.android.vdca.app.coroutines3.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.coroutines3.CrashExceptionHandler
import com.pelvinex.android.vdca.app.coroutines3.ScopeContextHolder
import com.pelvinex.android.vdca.app.registry3.RequestRegistry
import com.pelvinex.android.vdca.app.dispatch2.RequestDispatcherImpl
import com.pelvinex.android.vdca.app.api.ApiClient
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Request dispatcher. */
class RequestDispatcher(
    private val session: RequestSink,
    private val config: RequestListener,
    apiClient: ApiClient?
) : RequestRegistry {

    private val context = CommonPoolDispatcher.getInstance()
    /**
     * SupervisorJob keeps one failed routing coroutine from cancelling the others in this shared
     * scope.
     */
    private val scope = ScopeContextHolder(SupervisorJob() + context)
    private val processor = com.pelvinex.android.vdca.app.dispatch2.RequestDispatcherImpl(apiClient)
    override fun <T : RequestCallback> register(requestHolder: RequestHolder<T>) {
        scope.launch(CrashExceptionHandler(requestHolder.request)) {
            processor.route(requestHolder)
        }
    }
}
