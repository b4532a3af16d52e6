package com.pelvinex.android.vdca.app.backnav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.onboarding.Onboarding
import com.pelvinex.loginUi.LoginFlow
import com.pelvinex.loginUi.LoginUiState
import com.pelvinex.loginUi.SimWebViewType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

class AuthViewModel(
    private val loginFlow: LoginFlow,
    private val navigationHelper: TokenExchange,
    private val dialogHelper: WebMessageHandler,
    private val navigationState: ErrorMessages,
    private val eventSink: CryptoProvider,
    private val analyticsTracker: LoginResultCallback,
    private val cryptoProvider: ByteSource,
    private val authService2: AuthFlowHandler,
    private val deviceInfo: Flushable,
    private val networkClient2: Gateway,
    private val eventChannel: TypedSource<AuthRequest>,
    private val stateFlow: Flow<LoadingState>
) : ViewModel(), NavigationContract {

    /**
     * Chain: deviceInfo.flush() -> loginAuthenticator.authenticate(...) -> emitState(eventChannel)
     *        -> value / error handlers -> navigation -> launchIn(viewModelScope)
     */
    private fun emitAction(credentials: LoginCredentials) {
        val authenticated = FlowUtils.resultFlow {
            deviceInfo.flush()
            loginAuthenticator.authenticate(credentials)
        }

        val emitted = FlowUtils.emitState(authenticated, eventChannel)

        val completed = FlowUtils.onValue(emitted) { value ->
            if (value !is AuthRequest.Password) {
                return@onValue
            }
            refreshable.refresh()
            sessionEvents.loginSuccess.emit(true)
        }

        val passwordPath = FlowUtils.onError(completed) { _ ->
            this.credentials.setPassword("")
        }

        val flooded = FlowUtils.onError(passwordPath) { _ ->
            deviceInfo.flush()
        }

        val validated = FlowUtils.onValue(flooded) { _ ->
            this.credentials.setRememberMe(true)
            val name = when (credentials) {
                is LoginCredentials.Password -> credentials.username
                else -> ""
            }
            this.credentials.setPassword(name)
        }

        FlowUtils.onValue(validated) { result ->
            // SIM web results only get special handling while the login UI is in its active state
            if (loginFlow.state !is LoginUiState.Active) {
                authService2.navigateToCurrentState(result, screenActions, navigatorActions)
                return@onValue
            }
            when (credentials) {
                is LoginCredentials.SimAuthCode -> {
                    val sim = credentials.simWebResult
                    when (sim.code) {
                        SimWebViewType.NeedUsername -> startOnboarding(Onboarding.Mode.REGISTER, sim, result)
                        SimWebViewType.ActivateCard -> startOnboarding(Onboarding.Mode.ACTIVATE_CARD, sim, result)
                        SimWebViewType.ForgotPassword -> onForgotPassword(credentials, result)
                        else -> authService2.navigateToCurrentState(result, screenActions, navigatorActions)
                    }
                }
                else -> authService2.navigateToCurrentState(result, screenActions, navigatorActions)
            }
        }.launchIn(viewModelScope)
    }
}
