/*
 * Each result passed to onResult is processed in its own coroutine, which asks the request factory
 * for a processor and hands it the result; close cancels them all.
 */
package com.pelvinex.android.vdca.app.events2

import com.pelvinex.android.vdca.app.coroutines.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.mx.ServiceFactory
import com.pelvinex.android.vdca.app.request3.RequestFactory
import com.pelvinex.android.vdca.app.stepup5.ResultCallback
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class StepUpController : ResultCallback, Closeable {

    /**
     * The SupervisorJob keeps one failing result coroutine from cancelling the scope or its
     * sibling coroutines.
     */
    private val scope = ContextScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val dispatcher = CommonPoolDispatcher.create()
    private val requestFactory: RequestFactory<ModelContainer<out ModelMarker>> = ServiceFactory.create()

    override fun onResult(result: ModelContainer<out ModelMarker>) {
        // Passing dispatcher replaces the scope's main dispatcher for this coroutine only.
        scope.launch(dispatcher) {
            val processor = requestFactory.create(scope, result)
            processor.process(result)
        }
    }

    override fun close() {
        // Cancelling the scope's job cancels every coroutine launched by onResult, and results
        // arriving afterwards start no processing.
        scope.coroutineContext.cancel()
    }
}
