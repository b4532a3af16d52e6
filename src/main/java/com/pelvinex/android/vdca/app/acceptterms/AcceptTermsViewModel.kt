package com.pelvinex.android.vdca.app.acceptterms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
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
import com.pelvinex.android.vdca.app.credentials.CredentialStore
import com.pelvinex.android.vdca.app.destinations3.WebPageDestination
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.SuspendingProfileSource
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.state.SettingsState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.AcceptTermsState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxError
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.MessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Terms and conditions step of the sign-in. The user ticks the consent box and continues, which
 * accepts the terms and hands the next sign-in request to [flowHandler]; leaving the screen signs
 * the half-finished sign-in out.
 */
internal class AcceptTermsViewModel(
    internal val settingsBridge: AnalyticsTracker,
    private val errorMessages: ErrorMessages,
    private val termsSource: SuspendingProfileSource,
    private val flowHandler: AuthFlowHandler,
    internal val statusMessageSink: ResultAwaiter,
) : ViewModel(), StateSource, LoadingStateSource {

    /** Tokens of the sign-in in progress; dropped when the user leaves the terms unaccepted. */
    internal val componentAnalytics: CredentialStore = CredentialStore.getStore()

    val navigatorState: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = NavigationResultFlows.navigationActions()
    val statusMessages: MutableStateFlow<((StatusMessageSink) -> Unit)?> = NavigationResultFlows.sideEffects()

    /** Which sign-in flow shows the terms; the screen sets it from its navigation argument. */
    var flowType: AcceptTermsNavArgs = AcceptTermsNavArgs.LOGIN

    private val accepted = MutableStateFlow(false)
    private val consentError = MutableStateFlow<CheckboxError?>(null)

    private val acceptAction: TypedSource<AuthRequest> = FlowUtils.readOnly(UiStateHolder.create<AuthRequest>())
    private val stateSource = StateSource2(acceptAction as UiStateHolder<*>)
    val errorMessage: Flow<ErrorMessage2> = FlowUtils.errors(stateSource) { error: Throwable ->
        errorMessages.formatError(error)
    }
    val loadingState: Flow<LoadingState> = FlowUtils.loadingStates(stateSource)

    override fun observeStates(): Flow<ErrorMessage2> = errorMessage
    override fun observeLoading(): Flow<LoadingState> = loadingState

    val state: Flow<AcceptTermsState> = combine(accepted, consentError, acceptAction.loadingFlow) { isOn, error, busy ->
        AcceptTermsState(
            title = StringValue(R.string.tc_title_terms_conditions),
            subtitle = StringValue(R.string.tc_accept_tc_pending_text),
            tacCheckbox = CheckboxUiState(
                value = isOn,
                label = StringValue(R.string.tc_accept_tc_consent_text),
                error = error,
                onChanged = { checked -> ToggleAction(this, checked).invoke() },
            ),
            tacButton = ButtonUiState(
                label = StringValue(R.string.tc_accept_tc_consent_link),
                onClick = ::openTerms,
            ),
            continueButton = ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_common_bt_continue),
                loading = busy,
                onClick = ::onContinue,
            ),
        )
    }

    init {
        settingsBridge.track(SettingsState.SettingsIdle)
    }

    /** Keeps the consent box at [isOn], then runs [onChanged]. */
    fun onToggleBiometricsForConsumer(isOn: Boolean, onChanged: () -> Unit) {
        settingsBridge.track(SettingsState.SettingsAction.SettingsActionToggle)
        accepted.value = isOn
        onChanged()
    }

    /** Brings the screen back to the plain terms step: the consent error goes away. */
    fun resetFlowToTC() {
        consentError.value = null
    }

    /** Opens the terms and conditions page. */
    fun openTerms() {
        NavigationResultFlows.setOnceCallback(navigatorState) { navigator ->
            navigator.navigate(WebPageDestination.directionFor(EnvUrls.getTermsUrl(), R.string.tc_title_terms_conditions))
        }
    }

    /** Accepts the terms when the box is ticked; otherwise the box shows why the user cannot go on. */
    fun onContinue() {
        settingsBridge.track(SettingsState.SettingsAction.SettingsActionReset)
        if (!accepted.value) {
            consentError.value = CheckboxError(StringValue(R.string.mcoe_enroll_error_msg_must_accept_tnc), type = MessageType.ERROR)
            return
        }
        FlowUtils.onSuccess(
            FlowUtils.trackLoading(
                FlowUtils.fromSuspend { termsSource.fetchProfile() },
                acceptAction as UiStateHolder<AuthRequest>,
            ),
        ) { request ->
            flowHandler.handleResult(request, statusMessages, navigatorState, flowType)
        }.launchIn(viewModelScope)
    }

    /** Leaves the terms unaccepted: the sign-in is dropped and the user goes back to the start. */
    fun signOut() {
        ResetAndClearAction(this).invoke()
        viewModelScope.launch {
            SignOutCoroutine(this@AcceptTermsViewModel).runSuspend(this)
            NavigationResultFlows.setOnceCallback(statusMessages, SignOutSuccessMessage)
        }
    }
}
