package com.pelvinex.android.vdca.app.forgotpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.destinations3.RouteDestination3
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.android.vdca.app.enrollment2.Processor
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.login.ForgotPasswordOtpArgs
import com.pelvinex.android.vdca.app.state.AuthState
import com.pelvinex.android.vdca.app.ui3.CombinedUiState
import com.pelvinex.android.vdca.app.ui3.ErrorMessage
import com.pelvinex.android.vdca.app.ui3.alertDialogFlow
import com.pelvinex.android.vdca.app.ui3.asSource
import com.pelvinex.android.vdca.app.ui3.dispatch
import com.pelvinex.android.vdca.app.ui3.errorMessageFlow
import com.pelvinex.android.vdca.app.ui3.loadingFlow
import com.pelvinex.android.vdca.app.ui3.navigationActionFlow
import com.pelvinex.android.vdca.app.ui3.onFailure
import com.pelvinex.android.vdca.app.ui3.onValue
import com.pelvinex.android.vdca.app.ui3.statusMessageActionFlow
import com.pelvinex.android.vdca.app.ui3.suspendFlow
import com.pelvinex.android.vdca.app.ui3.withState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.requiredStringValidator
import com.pelvinex.mobileEnablement.scenes.ForgotSceneConfig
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

/** The name the view model module registers this view model under. */
typealias UsernameViewModel = ForgotPasswordViewModel

/**
 * First step of the forgotten-password flow: the user names the account, the sign-in gateway looks it
 * up and sends a code, and the flow goes on to the code screen ([RouteDestination3]).
 *
 * @param accountLookup registers the device and looks the account of the username up (see
 * [com.pelvinex.android.vdca.app.enrollment2.ValidationProcessor])
 * @param rememberedUser the user remembered on this device, used when the sign-in screen passed none
 * @param navArgs what the sign-in screen passed: the typed username or the remembered one
 */
class ForgotPasswordViewModel(
    private val errorMessages: ErrorMessages,
    private val analytics: AnalyticsTracker,
    private val accountLookup: Processor,
    private val rememberedUser: CardSource,
    internal val sessionStore: ResultAwaiter,
    internal val navArgs: SignInNavArgs.LoginArgs,
) : ViewModel(),
    ValidatedInputBinder,
    ScreenContract {

    private val isLoading = MutableStateFlow(false)
    override val loading: MutableStateFlow<Boolean> get() = isLoading

    /** Navigation actions; the screen runs them with its [DestinationsNavigator]. */
    private val navigationAction = navigationActionFlow()
    private val resultAction: MutableStateFlow<((ResultBackNavigator<String>) -> Unit)?> =
        NavigationResultFlows.resultNavigation()
    private val messageAction = statusMessageActionFlow()
    private val dialogState = alertDialogFlow()

    private val lookupResults: TypedSource<Unit> = asSource(UiStateHolder.create())
    private val screenState = CombinedUiState(lookupResults as UiStateHolder<*>)

    private val errorMessage: Flow<ErrorMessage> = errorMessageFlow(screenState) { throwable ->
        errorMessages.formatError(throwable)
    }
    private val loadingStates: Flow<LoadingState> = loadingFlow(screenState)

    /**
     * The remembered user is shown masked; it is sent as the original only while the field still
     * shows the masked form.
     */
    private val prefill: PrefillUsername? = run {
        val original = navArgs.prefillOriginal
        val masked = navArgs.prefillMasked
        when {
            original != null && masked != null -> PrefillUsername(original, masked)
            navArgs.username.isNullOrEmpty() -> rememberedUser.readCard()
            else -> null
        }
    }

    private val usernameInput: ValidatedInputOutput<String> =
        validatedInputOutput(USERNAME_INPUT, prefill?.masked ?: navArgs.username.orEmpty(), false) { input ->
            input.validate(
                createInputMapper(),
                listOf(
                    requiredStringValidator(
                        ValidationError(
                            StringValue(R.string.mep_signin_mep_enroll_error_username),
                            ValidationErrorType.ERROR,
                        ),
                    ),
                ),
            )
        }

    private val usernameField: Flow<InputUiState> = createInputFlow(
        usernameInput,
        StringValue(R.string.mep_signin_mep_si_hint_username),
    )

    override val validatedInputs: List<ValidatedInputOutput<*>> = listOf(usernameInput)

    /** What the forgot-password scene shows. */
    val sceneConfig: Flow<ForgotSceneConfig> =
        combine(usernameField, lookupResults.loadingFlow, allValidFlow()) { field, busy, valid ->
            ForgotSceneConfig(
                StringValue(R.string.mep_signin_mep_forgot_pass_title),
                StringValue(R.string.mep_signin_mep_forgot_pass_reset_code),
                field.copy(onlyField = true, onDone = { runUnlessLoading(valid) { submitUsername(field) } }),
                ButtonUiState(
                    label = StringValue(R.string.mep_signin_mep_common_bt_continue),
                    loading = busy,
                    onClick = { runUnlessLoading(valid) { submitUsername(field) } },
                ),
            )
        }

    /** Failure messages of the account lookup. */
    val navigationState: Flow<ErrorMessage> get() = errorMessage

    val alertDialogState: Flow<AlertDialogValues?> get() = dialogState

    /** Results handed back to the screen that opened this one. */
    val resultNavigationState: Flow<((ResultBackNavigator<String>) -> Unit)?> get() = resultAction

    /** Status messages to show over the screen. */
    val errorActionState: Flow<((StatusMessageSink) -> Unit)?> get() = messageAction

    init {
        analytics.track(AuthState.AuthStateIdle)
    }

    /** Navigation actions of this screen. */
    fun createFlow(): Flow<((DestinationsNavigator) -> Unit)?> = navigationAction

    override fun observeStates(): Flow<ErrorMessage> = errorMessage

    override fun observeLoading(): Flow<LoadingState> = loadingStates

    /**
     * Leaves the screen. While the lookup is running the user is asked first, because leaving then
     * abandons the sign-in state the lookup has started.
     */
    fun onBackClick() {
        analytics.track(AuthState.AuthStateDone.AuthStateDoneFailure)
        if (lookupResults.loadingFlow.replayCache.lastOrNull() != true) {
            navigationAction.dispatch { navigator -> navigator.navigateUp() }
            return
        }
        dialogState.value = AlertDialogValues(
            title = StringValue(R.string.mep_signin_mep_webviews_back_dialog_title),
            text = StringValue(R.string.mep_signin_mep_webviews_back_dialog_subtitle),
            positiveButton = ButtonValue(StringValue(R.string.mep_signin_close)) {
                dialogState.value = null
                viewModelScope.launch { sessionStore.cancel() }
                navigationAction.dispatch { navigator -> navigator.navigateUp() }
            },
            negativeButton = ButtonValue(StringValue(R.string.mep_signin_mep_common_bt_cancel)) {
                dialogState.value = null
            },
            onDismissRequest = { dialogState.value = null },
        )
    }

    /** Looks the account of the entered username up; on success the code screen opens. */
    internal fun submitUsername(state: InputUiState) {
        analytics.track(AuthState.AuthStateDone.AuthStateDoneSuccess)
        // The masked remembered user stands for its original
        val username = prefill?.takeIf { it.masked == state.value }?.original ?: state.value.trim()
        suspendFlow { accountLookup.process(username) }
            .withState(lookupResults as UiStateHolder<Unit>)
            .onValue {
                navigationAction.dispatch { navigator ->
                    navigator.navigate(RouteDestination3(ForgotPasswordOtpArgs(username)))
                }
            }
            .onFailure { dialogState.value = null }
            .launchIn(viewModelScope)
    }

    private companion object {
        /** Key of the username input in this view model's input lookup. */
        const val USERNAME_INPUT = "username"
    }
}
