package com.pelvinex.android.vdca.app.backnav

import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.actiondialog.model.ActionDialog
import com.pelvinex.android.vdca.app.actiondialog.model.ActionDialogType
import com.pelvinex.android.vdca.app.analytics.AnalyticsTracker
import com.pelvinex.android.vdca.app.authentication.AuthService
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.authentication.LoginEvent
import com.pelvinex.android.vdca.app.authentication.LoginResult
import com.pelvinex.android.vdca.app.authentication.LoginResultAction
import com.pelvinex.android.vdca.app.common.EventChannel
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.common.ToastMessage
import com.pelvinex.android.vdca.app.common.UiController
import com.pelvinex.android.vdca.app.infodialog.model.InfoDialog
import com.pelvinex.android.vdca.app.infodialog.model.InfoDialogType
import com.pelvinex.android.vdca.app.navigation.PendingDestination
import com.pelvinex.android.vdca.app.session.LoginCredentials
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.loginUi.LoginFlow
import com.pelvinex.loginUi.LoginOperation
import com.pelvinex.loginUi.LoginRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class AuthViewModel : ViewModel(), NavigationContract {
    // Navigation-related
    lateinit var navigationCommands: MutableStateFlow<(DestinationsNavigator) -> Unit>
        private set

    // Dialog states
    override val alertState: MutableStateFlow<SimSuccessState?> get() = successDialogState
    override val forgotPasswordState: MutableStateFlow<SimWelcomeState?> get() = actionDialogState

    val dialogCommands: MutableStateFlow<UiController.() -> Unit> get() = dialogActions
    val alertDialog: MutableStateFlow<AlertDialogValues> get() = dialogState

    override val effects: Flow<AuthContract.Effect> get() = effectFlow
    override val observeLoading: Flow<LoadingState> get() = stateFlow

    private lateinit var loginFlow: LoginFlow
    val logTag: String get() = baseUrl
    private lateinit var errorMessages: ErrorMessages
    private lateinit var dialogState: MutableStateFlow<AlertDialogValues>
    private lateinit var dialogActions: MutableStateFlow<UiController.() -> Unit>
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var stateFlow: Flow<LoadingState>
    private lateinit var effectFlow: Flow<AuthContract.Effect>
    private lateinit var successDialogState: MutableStateFlow<SimSuccessState?>
    private lateinit var actionDialogState: MutableStateFlow<SimWelcomeState?>
    private lateinit var eventChannel: EventChannel<PendingDestination>
    private lateinit var completionChannel: EventChannel<Unit>
    private lateinit var authService2: AuthService
    private lateinit var networkClient2: SessionStore
    private lateinit var networkClient: Credentials
    private lateinit var baseUrl: String
    /**
     * Errors only show the error dialog; Completed results branch on their type, and any other
     * result or type is ignored.
     */
    private fun dispatchMessage(result: LoginResult) {
        if (result is LoginResult.Error) {
            NavigationResultFlows.setOnceCallback(dialogActions, ErrorTextLambda(result))
            return
        }

        if (result is LoginResult.Completed) {
            when (result.type) {
                LoginResultAction.CLOSE_SUCCESS -> routeSuccess(result)
                LoginResultAction.CLOSE_ERROR -> showToast(result)
                LoginResultAction.AUTO_LOGIN -> handleAuthRedirect(result)
                else -> {}
            }
        }
    }

    /**
     * Login goes to the tracker, ActivateCard shows a success dialog and every other operation
     * shows the forgot-username result.
     */
    private fun routeSuccess(result: LoginResult.Completed) {
        when (result.operation) {
            LoginOperation.Login -> dispatchEvent(result)
            // No destination is passed here, so dismissing this dialog always takes the close
            // branch and pops the back stack.
            LoginOperation.ActivateCard -> dispatchEventWithContext(InfoDialogType.ACTIVATE_CARD, result)
            else -> NavigationResultFlows.setOnceCallback(dialogActions, ForgotUsernameResultLambda(result))
        }
    }

    // Hands the auth code to the tracker together with the current session token; without a session only a message is shown.
    private fun dispatchEvent(result: LoginResult.Completed) {
        // The whole delivery depends on a current session token; with none, only the error message
        // at the end is shown.
        networkClient2.currentToken()?.let { tk ->
            val credentials = networkClient2.savedCredentials()
            if (result.type != LoginResultAction.CLOSE_SUCCESS && result.message.isNotBlank()) {
                NavigationResultFlows.setOnceCallback(dialogActions, SuccessStringLambda(result))
            }

            // The user id falls back to the default when nothing is saved, and a missing auth code
            // is sent as an empty string.
            analyticsTracker.deliverResult(
                LoginRequest(
                    tk = tk,
                    userId = credentials?.username ?: networkClient.defaultUserId(),
                    credentials = LoginCredentials.AuthCodeCredentials(result.authCode ?: ""),
                    payments = null
                )
            )
            // Returning here keeps the no-session error message from also being shown.
            return
        }
        NavigationResultFlows.setOnceCallback(dialogActions, ErrorMessageLambda(result))
    }

    // Shows the success dialog; on dismiss it resumes the pending destination or closes the flow.
    private fun dispatchEventWithContext(dialogType: InfoDialogType, result: LoginResult.Completed, destination: PendingDestination? = null) {
        successDialogState.value = SimSuccessState(
            InfoDialog(
                type = dialogType,
                message = result.message,
                onDismiss = {
                    alertState.value = null
                    if (result.operation in listOf(LoginOperation.NeedUsername, LoginOperation.ActivateCard) && destination != null) {
                        // Only NeedUsername and ActivateCard resume a pending destination, and
                        // only when one was given.
                        authService2.navigateTo(destination, dialogCommands, navigationCommands)
                    } else {
                        // The dialog callback is queued before the back-stack pop so it is set
                        // when the flow closes.
                        NavigationResultFlows.setOnceCallback(dialogCommands, CardActivatedLambda)
                        NavigationResultFlows.setOnceCallback(navigationCommands, PopBackStackLambda)
                    }

                }
            )
        )
    }

    private fun showErrorDialog(result: LoginResult, destination: PendingDestination? = null) {
        // Only the action button navigates, and only with a destination; both buttons clear the
        // dialog first.
        forgotPasswordState.value = SimWelcomeState(
            ActionDialog(
                type = ActionDialogType.FORGOT_PASSWORD,
                message = result,
                onAction = {
                    forgotPasswordState.value = null
                    destination?.let { authService2.navigateTo(it, dialogCommands, navigationCommands) }
                },
                onDismiss = {
                    forgotPasswordState.value = null
                }
            )
        )
    }

    private fun showToast(result: LoginResult.Completed) {
        // tryEmit does not suspend, and its result is ignored.
        eventChannel.messages().tryEmit(ToastMessage(result.message.asStringValue()))
    }

    private fun handleAuthRedirect(result: LoginResult.Completed) {
        // A Login with an auth code also shows a success message before the result is forwarded.
        if (result.operation == LoginOperation.Login && result.authCode != null) {
            NavigationResultFlows.setOnceCallback(dialogActions, SuccessMessageLambda(result))
            onLoginEvent(LoginEvent.ResultReceived(result))
        } else if (result.operation in listOf(LoginOperation.ForgotPassword, LoginOperation.ActivateCard, LoginOperation.NeedUsername) && result.authCode != null) {
            onLoginEvent(LoginEvent.ResultReceived(result))
        }
    }
}
