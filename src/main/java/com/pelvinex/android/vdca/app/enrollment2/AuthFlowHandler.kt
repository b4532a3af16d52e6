/*
 * Defines a handler that turns an AuthRequest into status and navigation callbacks, which it posts
 * to state flows supplied by the caller.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs
import com.pelvinex.android.vdca.app.login2.AuthRequest
import kotlinx.coroutines.flow.MutableStateFlow

interface AuthFlowHandler {
  /**
   * Both flow types are nullable, so a null value can mean that no status or navigation callback
   * is pending; args defaults to LOGIN.
   */
  fun handleEvent(action: AuthRequest, statusAction: MutableStateFlow<(StatusMessageSink.() -> Unit)?>, navigationAction: MutableStateFlow<(DestinationsNavigator.() -> Unit)?>,
                  args: AcceptTermsNavArgs = AcceptTermsNavArgs.LOGIN)

  /**
   * Delegates to handleEvent with the same arguments unless an implementation overrides it.
   */
  fun handleResult(action: AuthRequest, statusAction: MutableStateFlow<(StatusMessageSink.() -> Unit)?>, navigationAction: MutableStateFlow<(DestinationsNavigator.() -> Unit)?>,
                   args: AcceptTermsNavArgs = AcceptTermsNavArgs.LOGIN) = handleEvent(action, statusAction, navigationAction, args)
}
