/*
 * Runs each dispatched listener in its own coroutine on a scope, using the dispatcher from
 * CommonPoolDispatcher.create(). Each run first configures VtdServiceFactory from the
 * VisaSdkManager instance, then has a service from the factory process the listener. close()
 * cancels the shared scope.
 */
package com.pelvinex.android.vdca.app.lo

import com.pelvinex.android.vdca.app.coroutines.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.service2.RequestServiceFactory
import com.pelvinex.android.vdca.app.service2.ServiceFactory
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.events5.RequestQueue
import com.pelvinex.android.vdca.app.validation5.VtdServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.Closeable

class ScopedStepUpHandler : RequestQueue, Closeable {
  /**
   * SupervisorJob keeps one failing listener coroutine from cancelling the others.
   */
  private val scope = ContextScope(SupervisorJob() + Dispatchers.Main.immediate)
  private val dispatcher = CommonPoolDispatcher.create()
  private var flow: ServiceFactory<Listener<out Event>> =
    RequestServiceFactory.createFactory()

  // Each listener is processed in its own coroutine on the scope.
  override fun dispatch(listener: Listener<out Event>) {
    scope.launch(dispatcher) {
      val host = VisaSdkManager.getInstance()
      // Runs on every dispatch, before the service is created.
      VtdServiceFactory.configure(host.connect(), host.sessionManager)
      flow.createService(scope, listener).process(listener)
    }
  }

  override fun close() {
    // Cancels the scope's job, so later launches on it are cancelled before their bodies run.
    scope.coroutineContext.cancel()
  }
}
