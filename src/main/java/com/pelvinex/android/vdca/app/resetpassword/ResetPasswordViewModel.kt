package com.pelvinex.android.vdca.app.resetpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.LoadingStateSource
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StateSource
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.TokenSource
import com.pelvinex.android.vdca.app.enrollment2.ValidatorProvider
import com.pelvinex.android.vdca.app.error.ErrorType
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.state.PaymentState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.requiredStringValidator
import com.pelvinex.mobileEnablement.scenes.ResetPasswordConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * View model of the change-password screen a sign-in opens when the server says the password of
 * [ChangePasswordArgs.username] has expired: it takes the new password, sends it, keeps the saved
 * credentials in step and signs in again with it, then lets [handler] route the answer. Leaving the
 * screen signs the user out ([SignOutFlow]).
 */
class ResetPasswordViewModel(
    private val errorMessages: ErrorMessages,
    private val analyticsTracker: AnalyticsTracker,
    private val tokenSource: TokenSource,
    private val exchange: ResultAwaiter,
    private val authenticator: LoginAuthenticator,
    private val refreshable: Refreshable,
    private val handler: AuthFlowHandler,
    private val credSetter: Credentials,
    private val validatorProvider: ValidatorProvider,
) : ViewModel(), ValidatedInputBinder, StateSource, LoadingStateSource {

    private val isLoading = MutableStateFlow(false)
    override val loading: MutableStateFlow<Boolean> get() = isLoading
    val screenConfig: MutableStateFlow<(DestinationsNavigator.() -> Unit)?> = NavigationResultFlows.navigation()
    val eventFlow: MutableStateFlow<((ResultBackNavigator<String>) -> Unit)?> = NavigationResultFlows.resultNavigation()
    val dialogState: MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.dialog()
    val bottomSheetState: MutableStateFlow<(StatusMessageSink.() -> Unit)?> = NavigationResultFlows.statusMessage()

    /** Ends the signed-in session when the user leaves the screen ([SignOutFlow]). */
    internal val sessionUseCase: ResultAwaiter get() = exchange

    /** The user whose password has expired; set from the screen's [ChangePasswordArgs]. */
    private var args: ChangePasswordArgs? = null

    fun setArgs(navArgs: ChangePasswordArgs) {
        args = navArgs
    }

    private val changeAction: TypedSource<AuthRequest> = FlowUtils.readOnly(UiStateHolder.create<AuthRequest>())
    private val stateSource = StateSource2(changeAction as UiStateHolder<*>)
    val errorMessage: Flow<ErrorMessage2> = FlowUtils.errors(stateSource) { error: Throwable ->
        errorMessages.formatError(error, ErrorType.changePassword.toString())
    }
    val loadingState: Flow<LoadingState> = FlowUtils.loadingStates(stateSource)
    override fun observeStates(): Flow<ErrorMessage2> = errorMessage
    override fun observeLoading(): Flow<LoadingState> = loadingState

    private val passwordInput: ValidatedInputOutput<String> = validatedInputOutput(
        NEW_PASSWORD_FIELD,
        "",
        true,
    ) { input: ValidationInput<String> ->
        validate(
            input,
            createInputMapper(),
            listOf(
                requiredStringValidator(
                    ValidationError(
                        StringValue(R.string.mep_signin_mep_forgot_pass_enter_new_password),
                        ValidationErrorType.ERROR,
                    )
                )
            ) + validatorProvider.passwordValidators(),
        )
    }
    private val state: Flow<InputUiState> = createInputFlow(
        passwordInput,
        StringValue(R.string.mep_signin_mep_forgot_pass_reset_input_label),
    )
    private val allInputs: List<ValidatedInputOutput<*>> = listOf(passwordInput)
    override val validatedInputs: List<ValidatedInputOutput<*>> get() = allInputs

    val config: Flow<ResetPasswordConfig> = combine(state, changeAction.loadingFlow, allValidFlow()) { input, busy, valid ->
        ResetPasswordConfig(
            StringValue(R.string.mep_signin_mep_forgot_pass_reset_title),
            StringValue(R.string.mep_signin_mep_forgot_pass_reset_subtitle),
            StringValue(R.string.mep_signin_mep_forgot_pass_reset_hint),
            listOf(
                StringValue(R.string.mep_signin_mep_change_pass_reset_hint1),
                StringValue(R.string.mep_signin_mep_change_pass_reset_hint2),
                StringValue(R.string.mep_signin_mep_change_pass_reset_hint3),
                StringValue(R.string.mep_signin_mep_change_pass_reset_hint4),
            ),
            input.copy(onlyField = true, onDone = FieldEnabledToggler(this, valid, input)),
            ButtonUiState(
                StringValue(R.string.mep_signin_mep_forgot_pass_reset_btn),
                enabled = true,
                loading = busy,
                onClick = SecondFieldEnabledToggler(this, valid, input),
            ),
        )
    }

    init {
        analyticsTracker.track(PaymentState.PaymentIdle)
    }

    /** Asks before leaving: leaving the change-password step signs the user out. */
    fun showBackDialog() {
        analyticsTracker.track(PaymentState.PaymentStep.PaymentStepStart)
        dialogState.value = AlertDialogValues(
            title = StringValue(R.string.mep_signin_mep_webviews_back_dialog_title),
            text = StringValue(R.string.mep_signin_mep_webviews_back_dialog_subtitle),
            positiveButton = ButtonValue(
                StringValue(R.string.mep_signin_close),
                StringValue(R.string.mep_signin_close),
            ) {
                analyticsTracker.track(PaymentState.PaymentStep.PaymentStepCancel)
                dialogState.value = null
                viewModelScope.launch { SignOutFlow(this@ResetPasswordViewModel).runSuspend(this) }
            },
            negativeButton = ButtonValue(
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
            ) {
                analyticsTracker.track(PaymentState.PaymentAction.PaymentActionReject)
                dialogState.value = null
            },
        )
    }

    private fun submitIfValid(newText: InputUiState) {
        // Only a value without an error that is not empty gets sent
        if (newText.error != null || newText.value.isEmpty()) {
            isLoading.value = true
            return
        }
        val newPassword = newText.value
        val username = args?.username ?: credSetter.getUsername().orEmpty()
        analyticsTracker.track(PaymentState.PaymentAction.PaymentActionConfirm)
        FlowUtils.onError(
            FlowUtils.onSuccess(
                FlowUtils.trackLoading(
                    FlowUtils.fromSuspend {
                        // The new password goes through the same token step as the forgot-password reset
                        tokenSource.fetchToken(newPassword)
                        credSetter.setPassword(newPassword)
                        refreshable.refresh()
                        authenticator.authenticate(LoginCredentials.Password(username, newPassword))
                    },
                    changeAction,
                ),
                { result: AuthRequest ->
                    analyticsTracker.track(PaymentState.PaymentResult.Success(result.javaClass.simpleName))
                    handler.handleEvent(result, bottomSheetState, screenConfig)
                },
            ),
            { error: Throwable -> analyticsTracker.track(PaymentState.PaymentResult.Failed(error)) },
        ).launchIn(viewModelScope)
    }

    /** Runs [action] when [enabled]; otherwise makes every field show its validation. */
    fun setLoading(enabled: Boolean, action: () -> Unit) = runUnlessLoading(enabled, action)

    internal companion object {
        /** Name the new-password input is registered under. */
        private const val NEW_PASSWORD_FIELD = "newPassword"

        /** Submits the value of [state] for [owner]; the field's done action and the button call it. */
        internal fun handleInputState(owner: ResetPasswordViewModel, state: InputUiState) = owner.submitIfValid(state)
    }
}
