package com.pelvinex.android.vdca.app.forgotusername

import android.util.Patterns
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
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
import com.pelvinex.android.vdca.app.enrollment2.AsyncInputHandler
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.Saver
import com.pelvinex.android.vdca.app.state.ContactState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.regexStringValidator
import com.pelvinex.mobileEnablement.requiredStringValidator
import com.pelvinex.mobileEnablement.scenes.ForgotSceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The MEP forgot-username step: the user enters the email address of the profile (or the last four
 * digits of the card) and the app asks the identities endpoint to send the username. Both requests
 * are a ForgotUsernameRequest run by the TaskProcessor behind [emailUseCase] and [cardDigitsUseCase].
 */
class ForgotUsernameViewModel(
    private val errorMessages: ErrorMessages,
    private val analytics: AnalyticsTracker,
    private val emailUseCase: Saver,
    private val cardDigitsUseCase: AsyncInputHandler,
    internal val sessionUseCase: ResultAwaiter,
) : ViewModel(), ValidatedInputBinder, StateSource, LoadingStateSource {

    private val isLoading = MutableStateFlow(false)
    override val loading: MutableStateFlow<Boolean> get() = isLoading

    val navigationActions: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = NavigationResultFlows.navigation()
    val resultActions: MutableStateFlow<((ResultBackNavigator<String>) -> Unit)?> = NavigationResultFlows.resultNavigation()
    val statusActions: MutableStateFlow<((StatusMessageSink) -> Unit)?> = NavigationResultFlows.statusMessage()
    val alertDialogState: MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.dialog()

    private val sendAction: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    private val stateSource = StateSource2(sendAction as UiStateHolder<*>)

    // The holder starts without a failure; only real failures become messages
    private val errorMessage: Flow<ErrorMessage2> = stateSource.errors().mapNotNull { error: Throwable? ->
        error?.let { ErrorMessage2(errorMessages.formatError(it)) }
    }
    private val loadingState: Flow<LoadingState> = FlowUtils.loadingStates(stateSource)

    override fun observeStates(): Flow<ErrorMessage2> = errorMessage
    override fun observeLoading(): Flow<LoadingState> = loadingState

    private val inputError = ValidationError(
        StringValue(R.string.forgot_username_hint_with_email_mobile),
        ValidationErrorType.ERROR,
    )

    private val usernameInput: ValidatedInputOutput<String> = validatedInputOutput(INPUT_TAG, "", true) { input: ValidationInput<String> ->
        validate(
            input,
            createInputMapper(),
            listOf(
                requiredStringValidator(inputError),
                regexStringValidator(Regex("(?:" + Patterns.EMAIL_ADDRESS.pattern() + ")|(?:" + CARD_DIGITS.pattern + ")"), inputError),
            ),
        )
    }
    override val validatedInputs: List<ValidatedInputOutput<*>> = listOf(usernameInput)

    private val inputState: Flow<InputUiState> = createInputFlow(
        usernameInput,
        StringValue(R.string.mep_signin_mep_otp_verify_screen_email_label),
        StringValue(R.string.forgot_username_hint_with_email_mobile),
        KeyboardType.Email,
    )

    val sceneConfig: Flow<ForgotSceneConfig> = combine(inputState, sendAction.loadingFlow, allValidFlow()) { input, busy, valid ->
        ForgotSceneConfig(
            StringValue(R.string.mep_signin_mep_forgot_username_title),
            StringValue(R.string.forgot_username_hint_with_email_mobile),
            input.copy(onlyField = true, onDone = { runUnlessLoading(valid) { submit(input) } }),
            ButtonUiState(
                StringValue(R.string.mep_signin_mep_common_bt_continue),
                enabled = true,
                loading = busy,
                onClick = { runUnlessLoading(valid) { submit(input) } },
            ),
        )
    }

    init {
        analytics.track(ContactState.ContactIdle)
    }

    /** Back asks first: leaving drops what was entered and abandons the recovery. */
    fun onBackClick() {
        analytics.track(ContactState.ContactAction.ContactActionSave)
        alertDialogState.value = AlertDialogValues(
            StringValue(R.string.mep_signin_mep_webviews_back_dialog_title),
            StringValue(R.string.mep_signin_mep_webviews_back_dialog_subtitle),
            positiveButton = ButtonValue(StringValue(R.string.mep_signin_close)) {
                analytics.track(ContactState.ContactAction.ContactActionDelete)
                alertDialogState.value = null
                viewModelScope.launch {
                    sessionUseCase.cancel()
                    NavigationResultFlows.send(navigationActions) { navigator -> navigator.navigateUp() }
                }
            },
            negativeButton = ButtonValue(StringValue(R.string.mep_signin_mep_common_bt_cancel)) {
                alertDialogState.value = null
            },
            onDismissRequest = { alertDialogState.value = null },
        )
    }

    // Sends the entered value: four digits are the card's last digits, anything else the email address
    private fun submit(state: InputUiState) {
        val value = state.value.trim()
        if (state.error != null || value.isEmpty()) {
            isLoading.value = true
            return
        }
        FlowUtils.onSuccess(
            FlowUtils.trackLoading(
                FlowUtils.fromSuspend {
                    if (CARD_DIGITS.matches(value)) cardDigitsUseCase.handleInput(value) else emailUseCase.save(value)
                },
                sendAction,
            ),
        ) {
            // A failure reaches the screen through the error flow of sendAction
            analytics.track(ContactState.ContactDone.ContactDoneSuccess)
            NavigationResultFlows.send(statusActions) { sink ->
                sink.showMessage(null, StringValue(R.string.forgot_username_success_msg), GlobalStatusMessageType.SUCCESS, -1L)
            }
            NavigationResultFlows.send(resultActions) { navigator -> navigator.navigateBack(result = value) }
        }.launchIn(viewModelScope)
    }

    private companion object {
        /** Tag of the single input of this step. */
        const val INPUT_TAG = "forgotUsername"

        /** The last four digits of the card. */
        val CARD_DIGITS = Regex("\\d{4}")
    }
}
