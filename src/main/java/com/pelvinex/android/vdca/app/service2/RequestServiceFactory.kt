/*
 * Maps a listener request to its processor: createService returns a StepUpHandler bound to the
 * given scope for an ActivityFlowContext, and throws ModuleException naming the request class for
 * any other request. Because the constructor is private, createFactory is the only source of
 * instances.
 */
package com.pelvinex.android.vdca.app.service2

import com.pelvinex.android.vdca.app.bundle.Processor
import com.pelvinex.android.vdca.app.bundle.StepUpHandler
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.events5.ModuleException

class RequestServiceFactory private constructor() : ServiceFactory<Listener<out Event>> {

    @Suppress("UNCHECKED_CAST")
    override fun createService(scope: ContextScope, request: Listener<out Event>): Processor<Listener<out Event>> =
            if (request is ActivityFlowContext) StepUpHandler(scope) as Processor<Listener<out Event>> else
                throw ModuleException("No service found for the requested request ${request::class.java.name}")

    companion object {

        fun createFactory(): ServiceFactory<Listener<out Event>> = RequestServiceFactory()
    }
}
