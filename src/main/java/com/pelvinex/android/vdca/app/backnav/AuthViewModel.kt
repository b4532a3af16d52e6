/*
 * Runs a sign-in web page inside a WebView and turns what the page reports into dialogs, status
 * messages, navigation commands or a credential exchange. The page's JavaScript calls handleEvent
 * or handleMessage. A message becomes a WebResult that dispatchMessage routes by close type and
 * LoginMode. An auth code goes to emitAction, which flushes, authenticates, records the request in
 * a channel and hands the outcome to the auth flow handler. Output reaches the screen only through
 * shared MutableStateFlow holders, which the screen reads and clears: navigation, status actions,
 * one alert slot, success and welcome dialogs, and WebView commands. Back presses go through
 * clearState, whose close button feeds a completion channel that init watches in order to reset.
 * Texts are rebuilt from tables by a companion object and a private object, whose steps call
 * methods that are looked up once by reflection and then cached.
 */
package com.pelvinex.android.vdca.app.backnav

import android.net.http.SslError
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.TypedSource as SingleStateFlow
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AdPayloadEncoder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.ui3.CombinedUiState
import com.pelvinex.android.vdca.app.ui3.loadingFlow
import com.pelvinex.android.vdca.app.enrollment2.WebResult
import com.pelvinex.android.vdca.app.enrollment2.LoginCloseType
import com.pelvinex.android.vdca.app.logging3.CallResult as ErrorReason
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.crypto6.ApiException2 as RequestException
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import javax.net.ssl.SSLException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.pelvinex.android.vdca.app.cardadded.model.ActivationType
import com.pelvinex.android.vdca.app.cardadded.model.SimInfo
import com.pelvinex.android.vdca.app.recovery.model.RecoveryType
import com.pelvinex.android.vdca.app.forgotusername.WelcomeContract.WelcomeArgs
import com.pelvinex.android.vdca.app.auth4.LoginCredentials as SignInCredentials
import com.pelvinex.loginUi.LoginFeatureOutput
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.login2.AuthRequest
import android.webkit.JavascriptInterface
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder
import kotlinx.coroutines.launch
import android.os.Process
import android.os.Debug
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.loginUi.LoginMode



/**
 * The view model is also the NavigationContract, so its handleEvent and handleMessage are the
 * entry points the page's JavaScript calls. Its observeLoading is what the screen collects for
 * progress. Every dependency arrives through the internal constructor, and nothing is created here
 * except flows and dialog values.
 */
@Suppress("MagicNumber")
class AuthViewModel internal constructor(
    private val simWebViewType: SimWebViewType,
    private val errorMessages: ErrorMessages,
    private val actionStateHolder: ActionStateHolder,
    private val authFlowHandler: AuthFlowHandler,
    private val loginAuthenticator: LoginAuthenticator,
    private val flushable: Flushable,
    private val loginResultCallback: LoginResultCallback,
    private val refreshable: Refreshable,
    internal val resultAwaiter: ResultAwaiter,
    private val tokenExchange: TokenExchange,
    private val aggregateDataSource: AggregateDataSource,
    private val cryptoProvider: CryptoProvider,
    private val webMessageHandler: WebMessageHandler,
    private val credentials: Credentials,
    private val adPayloadEncoder: AdPayloadEncoder,
    private val byteSource: ByteSource,
    private val sessionStore: SessionStore,
    private val gateway: Gateway
) : ViewModel(), NavigationContract {
    /**
     * This property and the others down to webViewActions are get() aliases that read a backing
     * field declared further down. Because each read goes to the backing field at that moment,
     * declaration order only matters for code that runs during construction.
     */
    private val screenKey: String get() = tag
    /**
     * Holds at most one pending navigator command. reset, resetNavigation and the success dialog
     * write it, and handleEvent in the auth flow handler also receives it.
     */
    private val navigationActions: MutableStateFlow<Function1<DestinationsNavigator, Unit>?> get() = navigatorCommands2
    private val webContentEvents: SingleStateFlow<AuthRequest> get() = submitChannel
    private val completionEvents: SingleStateFlow<Unit> get() = loadKeyChannel
    private val statusActions: MutableStateFlow<Function1<StatusMessageSink, Unit>?> get() = dialogActions
    /**
     * This is the same flow as the public dialogState, and also backDialogState, flowDialogState
     * and alertDialog. All alerts share one slot, so a new alert replaces whichever one is
     * showing.
     */
    private val alertDialogValues: MutableStateFlow<AlertDialogValues?> get() = dialogState
    /**
     * The bytes are read once at construction and reused for every page event and for the payload
     * encoding in init.
     */
    private val payloadBytes: ByteArray get() = encryptionKey
    /**
     * This is username. The payload encoding in init writes into it, and SSL failures go into its
     * error flow.
     */
    private val textState: UiStateHolder<String> get() = username
    private val stateSource: CombinedUiState get() = formState
    private val events: Flow<WebContentHost> get() = uiEvents
    private val loadingStates: Flow<LoadingState> get() = uiState
    /**
     * This is the same flow as successDialogState and alertState. Setting it shows the card or
     * registration success dialog, and setting it to null hides it.
     */
    private val screenState: MutableStateFlow<SimSuccessState?> get() = webContentAlertState
    /**
     * This is the same flow as actionDialogState and forgotPasswordState. It only ever receives
     * the forgot-password welcome state from showErrorDialog.
     */
    private val pageState: MutableStateFlow<SimWelcomeState?> get() = preKycAlertState
    private val webViewActions: MutableStateFlow<Function1<WebView, Unit>> get() = jsWebViewActions


    // ---- members of AuthViewModel.2.kt ----

    private val tag: String = run {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        unscrambleChars(
            (59473 - ImageFormat.getBitsPerPixel(0)).toChar(),
            packedPosition.compareTo(0L) + 6,
            ViewConfiguration.getTouchSlop() shr 8
        ).intern()
    }
    /**
     * Starts empty. NavigationResultFlows.setOnceCallback stores one command at a time here, for
     * the screen to run with its navigator.
     */
    private val navigatorCommands2 = NavigationResultFlows.navigatorCommands()
    /**
     * The channel is exposed read-only through webContentEvents and eventChannel. formState casts
     * it back to UiStateHolder so it can combine it with the other holders. emitAction writes
     * authenticated requests into it.
     */
    private val submitChannel: SingleStateFlow<AuthRequest> = FlowUtils.readOnly(UiStateHolder.create<AuthRequest>())
    /**
     * clearState's close button emits a Unit here after flushing, and the first collector in init
     * reacts to each non-null value.
     */
    private val loadKeyChannel: SingleStateFlow<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    /**
     * These status actions are passed to the auth flow handler together with the navigation
     * commands, so it can report messages while routing.
     */
    private val dialogActions = NavigationResultFlows.sideEffects()
    val dialogState = NavigationResultFlows.alertDialogs<AlertDialogValues>()
    /**
     * Read from byteSource during construction. A failure in readBytes therefore fails creation of
     * the view model itself.
     */
    private val encryptionKey = byteSource.readBytes()
    private val username = UiStateHolder.create<String>()
    /**
     * Combines the username, request and completion holders. Their errors drive the alert logic in
     * init, and uiState derives loading from the same object.
     */
    private val formState = CombinedUiState(
        username,
        submitChannel as UiStateHolder<AuthRequest>,
        loadKeyChannel as UiStateHolder<Unit>
    )
    /**
     * Built from username's non-null values and this view model. In the shown code username is
     * only filled by the payload encoding launched in init.
     */
    val uiEvents: Flow<WebContentHost> = TitledFlow(username.valueFlow.filterNotNull(), this)
    /**
     * Loading is derived from the combined form state and returned to the screen through
     * observeLoading.
     */
    val uiState: Flow<LoadingState> = loadingFlow(formState)
    val webContentAlertState: MutableStateFlow<SimSuccessState?> = MutableStateFlow(null)
    val preKycAlertState: MutableStateFlow<SimWelcomeState?> = MutableStateFlow(null)

    /**
     * Starts three collectors in viewModelScope: completion, payload encoding and errors. All of
     * them stop when the view model is cleared. Only properties declared above this block are read
     * here. jsWebViewActions is declared below, so it is not yet set while this block runs.
     */
    init {
        // Each finished close of the page abandons the sign-in in progress, then leaves the web view.
        completionEvents.results().filterNotNull()
            .onEach {
                // reset runs only after the awaiter returns, so the alert stays and no pop command
                // is issued while the pending result is outstanding.
                resultAwaiter.await()
                reset()
            }
            .launchIn(viewModelScope)

        // Encodes the stored key bytes for the current web view type in a suspend call.
        // FlowUtils.emitStates routes the outcome into username, which is what uiEvents reads.
        FlowUtils.emitStates(
            FlowUtils.fromSuspend { adPayloadEncoder.encodePayload(encryptionKey, simWebViewType) },
            username
        ).launchIn(viewModelScope)

        // Null errors are dropped. Each remaining error is formatted once, then shown either as a
        // status message or as a retry alert.
        formState.errors().filterNotNull()
            .onEach { error ->
                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // The formatter gets the error and a fixed text rebuilt by ErrorTextDecoder. The
                // same message is used in both branches below.
                val message = errorMessages.formatError(
                    error,
                    ErrorTextDecoder.decode(
                        -123 - TextUtils.getOffsetBefore("", 0),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) - 88).toShort(),
                        (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1).toByte(),
                        -1687353445 - TextUtils.lastIndexOf("", '0', 0),
                        Color.argb(0, 0, 0, 0) + 1341205535
                    ).intern()
                )
                // A failure the server answered is shown in an alert; any other failure as a message.
                if (error !is RequestException || error.error() !is ErrorReason.Error) {
                    // Goes through dispatchMessage's error path, which queues ErrorTextLambda on
                    // the status action flow.
                    dispatchMessage(WebResult.Error(message))
                } else {
                    // Writes into the same single alert slot that reset clears and that
                    // clearState's back dialog uses.
                    val flow = dialogState
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val title = ErrorTextDecoder.decode(
                        -124 - TextUtils.lastIndexOf("", '0', 0),
                        (android.os.Process.getGidForName("") + 59).toShort(),
                        (packedChild.compareTo(0L) + 1).toByte(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1687353444,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1341205544
                    ).intern().asStringValue()
                    // The same resource is used for both the label and the description of the
                    // button.
                    val okText = StringValue(R.string.mep_signin_mep_common_bt_ok)
                    val okDescription = StringValue(R.string.mep_signin_mep_common_bt_ok)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val confirmText = ErrorTextDecoder.decode(
                        View.combineMeasuredStates(0, 0) - 123,
                        (-121 - zoomControlsTimeout.compareTo(0L)).toShort(),
                        View.resolveSizeAndState(0, 0, 0).toByte(),
                        Color.red(0) - 1687353444,
                        (android.os.Process.myTid() shr 22) + 1341205559
                    ).intern().asStringValue()
                    // The button carries RetryLambda bound to this view model as its click
                    // handler.
                    val button = ButtonValue(okText, okDescription, confirmText, RetryLambda(this))
                    // The AlertDialogValues constructor gets the message and title in fixed
                    // positions, and leaves the other two arguments null.
                    flow.value = AlertDialogValues(null, message, null, title, button)
                }
            }
            .launchIn(viewModelScope)
    }

    // Clears the alert and leaves the web view for the start of the sign-in.
    internal fun reset() {
        // Clearing first removes any retry or back alert before the navigation command is queued.
        alertDialogValues.value = null
        // Queues PopToRouteLambda as the one pending navigation command, replacing any earlier
        // command that had not yet run.
        NavigationResultFlows.setOnceCallback(navigationActions, PopToRouteLambda)
    }

    // What the page is opened for; it picks the title shown above the page.
    internal fun loginMode(): LoginMode = loginFlow.operationType

    // Web contents debugging is only turned on while a debugger is attached to the app.
    internal fun isWebDebuggingEnabled(): Boolean = Debug.isDebuggerConnected()

    // The page could not be loaded over a trusted connection; its load reports that failure.
    fun onSslPageLoadFailure(error: SslError?) {
        // The error is wrapped in an SSLException and emitted on username's error flow. A null
        // error gives an exception with a null message. Since username is part of formState, the
        // error can reach the errors collector in init. An SSLException is not a RequestException,
        // so it would take the status message branch there.
        viewModelScope.launch { textState.errorFlow.emit(SSLException(error?.toString())) }
    }

    // ---- members of AuthViewModel.3.kt ----
    // Navigation-related
    val flowNavigationCommands: MutableStateFlow<((DestinationsNavigator) -> Unit)?>
        get() = navigationActions

    // Dialog states
    val alertState: MutableStateFlow<SimSuccessState?> get() = successDialogState
    /**
     * This is the welcome state that showErrorDialog writes when an auth code exchange finishes
     * for ForgotPassword.
     */
    val forgotPasswordState: MutableStateFlow<SimWelcomeState?> get() = actionDialogState

    /**
     * Unlike statusActions, this flow comes from actionStateHolder and is typed non-null.
     * dispatchMessage, routeSuccess, dispatchEvent and the success dialog queue their one-shot
     * messages here.
     */
    val dialogCommands: MutableStateFlow<(StatusMessageSink) -> Unit> get() = uiDialogActions
    val alertDialog: MutableStateFlow<AlertDialogValues?> get() = flowDialogState

    val effects: Flow<WebContentHost> get() = effectFlow
    val statusCommands: MutableStateFlow<((StatusMessageSink) -> Unit)?> get() = statusActions
    /**
     * Returns uiState through two aliases, so the screen sees loading derived from formState.
     */
    override fun observeLoading(): Flow<LoadingState> = stateFlow

    private val loginFlow: SimWebViewType get() = simWebViewType
    /**
     * Resolves through baseUrl and screenKey to the interned tag, and is used as log text around
     * page calls.
     */
    val logTag: String get() = baseUrl
    private val flowErrorMessages: ErrorMessages get() = errorMessages
    private val flowDialogState: MutableStateFlow<AlertDialogValues?> get() = alertDialogValues
    /**
     * Read from actionStateHolder on every access, not stored here.
     */
    private val uiDialogActions: MutableStateFlow<(StatusMessageSink) -> Unit> get() = actionStateHolder.actionFlow
    private val analyticsTracker: LoginResultCallback get() = loginResultCallback
    private val stateFlow: Flow<LoadingState> get() = loadingStates
    private val effectFlow: Flow<WebContentHost> get() = events
    private val successDialogState: MutableStateFlow<SimSuccessState?> get() = screenState
    private val actionDialogState: MutableStateFlow<SimWelcomeState?> get() = pageState
    /**
     * Resolves to loadKeyChannel, the channel that the init block watches for completed closes.
     */
    private val completionChannel: SingleStateFlow<Unit> get() = completionEvents
    private val authService2: AuthFlowHandler get() = authFlowHandler
    private val networkClient2: Gateway get() = gateway
    /**
     * The constructor's Credentials. Inside emitAction, the parameter named credentials shadows
     * this property, which is why that code writes this.credentials.
     */
    private val networkClient: Credentials get() = credentials
    private val baseUrl: String get() = screenKey
    /**
     * Error results are turned into a status message and the method returns. Success results are
     * split by close type. Any other result, and any other close type, does nothing.
     */
    private fun dispatchMessage(result: WebResult) {
        if (result is WebResult.Error) {
            NavigationResultFlows.setOnceCallback(uiDialogActions, ErrorTextLambda(result))
            return
        }

        if (result is WebResult.Success) {
            when (result.type) {
                // Example: a page opened for ActivateCard that closes with CLOSE_SUCCESS lands in
                // routeSuccess and then in the card success dialog, with no destination.
                LoginCloseType.CLOSE_SUCCESS -> routeSuccess(result)
                LoginCloseType.CLOSE_ERROR -> showToast(result)
                LoginCloseType.AUTO_LOGIN -> handleAuthRedirect(result)
                else -> {}
            }
        }
    }

    /**
     * A plain Login hands the code on directly. ActivateCard shows the success dialog. Every other
     * mode queues ForgotUsernameResultLambda as a status action.
     */
    private fun routeSuccess(result: WebResult.Success) {
        when (result.operationType) {
            LoginMode.Login -> dispatchEvent(result)
            LoginMode.ActivateCard -> dispatchEventWithContext(ActivationType.ACTIVATE_CARD, result)
            else -> NavigationResultFlows.setOnceCallback(uiDialogActions, ForgotUsernameResultLambda(result))
        }
    }

    // Hands the auth code to the tracker together with the current session token; without a session only a message is shown.
    private fun dispatchEvent(result: WebResult.Success) {
        // runCatching turns any exception from getState into null. A failing gateway is therefore
        // handled like a missing state, and ends in ErrorMessageLambda at the bottom.
        runCatching { networkClient2.getState() }.getOrNull()?.let { tk ->
            val credentials = sessionStore.savedCredentials()
            // This method is only reached from the CLOSE_SUCCESS branch, so here only a blank
            // message skips the extra success message.
            if (result.type == LoginCloseType.CLOSE_SUCCESS && result.message.isNotBlank()) {
                NavigationResultFlows.setOnceCallback(uiDialogActions, SuccessStringLambda(result))
            }

            // The username falls back in three steps: saved session credentials, then the
            // Credentials username, then an empty string. A missing auth code is sent as an empty
            // string.
            analyticsTracker.deliverResult(
                LoginFeatureOutput(
                    token = tk,
                    username = credentials?.getUsername() ?: networkClient.getUsername().orEmpty(),
                    signInInput = SignInCredentials.AuthCodeCredentials(result.authCode ?: ""),
                    messageResId = null
                )
            )
            // Returning here keeps the error message below from also being queued after a
            // successful delivery.
            return
        }
        // Reached when getState returns null or throws.
        NavigationResultFlows.setOnceCallback(uiDialogActions, ErrorMessageLambda(result))
    }

    // Shows the success dialog; on dismiss it resumes the pending destination or closes the flow.
    private fun dispatchEventWithContext(dialogType: ActivationType, result: WebResult.Success, destination: AuthRequest? = null) {
        // The continue action hides this dialog before routing. Only NeedUsername or ActivateCard
        // results that also carry a destination are handed to the auth flow handler. Every other
        // case, including every call from routeSuccess, which passes no destination, queues
        // CardActivatedLambda and then PopBackStackLambda.
        successDialogState.value = SimSuccessState(
            SimInfo(
                type = dialogType,
                continueAction = {
                    alertState.value = null
                    if (result.operationType in listOf(LoginMode.NeedUsername, LoginMode.ActivateCard) && destination != null) {
                        authService2.handleEvent(destination, statusActions, flowNavigationCommands)
                    } else {
                        NavigationResultFlows.setOnceCallback(dialogCommands, CardActivatedLambda)
                        NavigationResultFlows.setOnceCallback(flowNavigationCommands, PopBackStackLambda)
                    }

                }
            )
        )
    }

    // Shows the forgot-password welcome; its screen handles its own buttons.
    private fun showErrorDialog() {
        // Only emitAction calls this, after a ForgotPassword auth code exchange succeeds.
        forgotPasswordState.value = SimWelcomeState(
            WelcomeArgs(RecoveryType.FORGOT_PASSWORD)
        )
    }

    /**
     * Uses the same ErrorMessageLambda that dispatchEvent queues when no session is available.
     */
    private fun showToast(result: WebResult.Success) {
        // The page closed with an error: its message is shown as an error.
        NavigationResultFlows.setOnceCallback(uiDialogActions, ErrorMessageLambda(result))
    }

    /**
     * An auth code is required in every case. A Login result also queues a success message before
     * the exchange. ForgotPassword, ActivateCard and NeedUsername go straight to the exchange. A
     * missing code or any other mode is ignored.
     */
    private fun handleAuthRedirect(result: WebResult.Success) {
        if (result.operationType == LoginMode.Login && result.authCode != null) {
            NavigationResultFlows.setOnceCallback(uiDialogActions, SuccessMessageLambda(result))
            emitAction(LoginCredentials.SimAuthCode(result))
        } else if (result.operationType in listOf(LoginMode.ForgotPassword, LoginMode.ActivateCard, LoginMode.NeedUsername) && result.authCode != null) {
            emitAction(LoginCredentials.SimAuthCode(result))
        }
    }

    // ---- members of AuthViewModel.4.kt ----

    /**
     * Chain: deviceInfo.flush() -> loginAuthenticator.authenticate(...) -> emitState(eventChannel)
     *        -> value / error handlers -> navigation -> launchIn(viewModelScope)
     */
    private fun emitAction(credentials: LoginCredentials) {
        // Flushing before authenticating runs both steps in one suspend block, so authenticate
        // never starts until flush has returned.
        val authenticated = FlowUtils.fromSuspend {
            flushable.flush()
            loginAuthenticator.authenticate(credentials)
        }

        // The outcome is recorded in eventChannel, which is part of formState, so the errors
        // collector in init can also see a failed exchange.
        val emitted = FlowUtils.emitStates(authenticated, eventChannel)

        // Only a Password request triggers refresh. Other request types pass through unchanged.
        val completed = FlowUtils.onValue(emitted) { value ->
            if (value !is AuthRequest.Password) {
                return@onValue
            }
            refreshable.refresh()
        }

        // There are two error handlers: the first empties the stored password, and the second runs
        // flush again on the same failure.
        val passwordPath = FlowUtils.onError(completed) { _ ->
            this.credentials.setPassword("")
        }

        val flooded = FlowUtils.onError(passwordPath) { _ ->
            flushable.flush()
        }

        // Runs for every successful value. this.credentials is the stored Credentials, not the
        // parameter.
        val validated = FlowUtils.onValue(flooded) { _ ->
            this.credentials.setRememberMe(true)
            val name = when (credentials) {
                is LoginCredentials.Password -> credentials.username
                else -> ""
            }
            this.credentials.setPassword(name)
        }

        // Example: a page opened for ActivateCard reports AUTO_LOGIN with a code.
        // handleAuthRedirect calls this method with SimAuthCode, and on success the card dialog
        // opens with the request as destination, so continuing hands that request to the auth flow
        // handler.
        FlowUtils.onValue(validated) { result ->
            // SIM web results only get special handling when the web view was not opened for a plain sign-in
            if (loginFlow.operationType == LoginMode.Login) {
                authService2.handleEvent(result, statusActions, navigationActions)
                return@onValue
            }
            when (credentials) {
                is LoginCredentials.SimAuthCode -> {
                    val sim = credentials.simWebResult
                    when (sim.operationType) {
                        LoginMode.NeedUsername -> dispatchEventWithContext(ActivationType.REGISTER, sim, result)
                        LoginMode.ActivateCard -> dispatchEventWithContext(ActivationType.ACTIVATE_CARD, sim, result)
                        LoginMode.ForgotPassword -> showErrorDialog()
                        else -> authService2.handleEvent(result, statusActions, navigationActions)
                    }
                }
                else -> authService2.handleEvent(result, statusActions, navigationActions)
            }
        }.launchIn(viewModelScope)
    }

    // ---- members of AuthViewModel.5.kt ----



    private val webNavigationCommands: MutableStateFlow<((DestinationsNavigator) -> Unit)?> get() = navigationActions

    /**
     * Resolves to submitChannel, the same channel formState combines.
     */
    private val eventChannel: SingleStateFlow<AuthRequest> get() = webContentEvents

    /**
     * Queues a single navigateUp, replacing any command the screen has not yet run.
     */
    private fun resetNavigation() {
        NavigationResultFlows.setOnceCallback(webNavigationCommands, { navigator -> navigator.navigateUp() })
    }

    /**
     * Declared after init, so it is set only after the init block has finished. getWebViewCommands
     * returns this flow through webViewActions.
     */
    private val jsWebViewActions = NavigationResultFlows.createFlow<WebView>()

    /**
     * The screen collects this flow and runs each command against its WebView.
     */
    fun getWebViewCommands(): MutableStateFlow<Function1<WebView, Unit>> = webViewActions

    // Called from the page's JavaScript; the answer is handed back to the WebView.
    @JavascriptInterface
    override fun handleEvent(body: String, name: String) {
        // WebView calls JavaScript interface methods on its own background thread. The launch
        // below moves the work into viewModelScope, where the state flows are written.
        ErrorLoggerHolder.getLogger().e(baseUrl + "" + name)

        viewModelScope.launch {
            // The page body and name are sent together with the key bytes read at construction,
            // and the call suspends until the answer is back.
            val result = tokenExchange.transmit(body, name, payloadBytes)
            ErrorLoggerHolder.getLogger().e(logTag)
            // EvaluateJsLambda carries the answer and this view model. Queuing it replaces any
            // WebView command that has not run yet.
            NavigationResultFlows.setOnceCallback(getWebViewCommands(), EvaluateJsLambda(result, this@AuthViewModel))
        }

    }

    // Called from the page's JavaScript; the handled message updates the view state.
    @JavascriptInterface
    override fun handleMessage(body: String) {
        // The operation type comes from the web view type this screen was opened with, so the same
        // body can produce different results for different modes.
        ErrorLoggerHolder.getLogger().e(baseUrl)
        viewModelScope.launch {
            val result = webMessageHandler.handleMessage(body, loginFlow.operationType)
            dispatchMessage(result)
            ErrorLoggerHolder.getLogger().e(logTag)
        }

    }


    // ---- members of AuthViewModel.6.kt ----

    private val backDialogState: MutableStateFlow<AlertDialogValues?> get() = alertDialogValues

    /**
     * Handles back. A ForgotUsername page simply navigates up. Every other mode asks first,
     * through a dialog with close and cancel buttons.
     */
    fun clearState() {
        counterB = (counterA + 97) % 128
        if (loginFlow.operationType == LoginMode.ForgotUsername) {
            resetNavigation()
            val next = counterB + 41
            counterA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        } else {
            // This dialog takes the single alert slot, replacing any retry alert that is showing.
            backDialogState.value = AlertDialogValues(
                StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_webviews_back_dialog_title),
                StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_webviews_back_dialog_subtitle),
                unscrambleChars(
                    (41012 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    22 - View.MeasureSpec.getSize(0),
                    5 - TextUtils.indexOf("", '0', 0, 0)
                ).intern().asStringValue(),
                unscrambleChars(
                    (26146 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 25,
                    Color.alpha(0) + 28
                ).intern().asStringValue(),
                ButtonValue(
                    title = StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_close),
                    contentDescription = unscrambleChars(
                        (1918 - Color.blue(0)).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 23,
                        53 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ).intern().asStringValue(),
                    onClicked = {
                        backDialogState.value = null
                        // Closing flushes the session; once done, the sign-in is abandoned (see init).
                        FlowUtils.emitStates(FlowUtils.fromSuspend { flushable.flush() }, completionChannel).launchIn(viewModelScope)
                    }
                ),
                ButtonValue(
                    title = StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_common_bt_cancel),
                    contentDescription = unscrambleChars(
                        (6219 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        24 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 75
                    ).intern().asStringValue(),
                    onClicked = {
                        backDialogState.value = null
                    }
                )
            )
        }
    }

    /**
     * Companion state is shared by every instance. Its init block runs when the class is loaded,
     * before any instance's tag initializer calls unscrambleChars.
     */
    companion object {
        @JvmField
        var keyBytes: ByteArray? = null
        const val KEY_OFFSET = 0
        private var charTableSeed: Long = 0
        private var keyCharTable: CharArray? = null
        private var keyDecodeCounter = 0
        private var decodeParity = 0
        private var branchCounter = 0
        private var branchParity = 0

        /**
         * Read by unscrambleBytes as the table of step values added between bytes.
         */
        var encodedKeyVersion: Int = 0
        var encodedKey: ByteArray? = null

        /**
         * Passed as the seed argument to the second lookup step of every character in
         * unscrambleChars.
         */
        private var lastUpdateMillis: Long = 0L
        /**
         * Set by initStaticChars in the companion init block, so it is assigned before
         * unscrambleChars first reads it.
         */
        private lateinit var charTable: CharArray

        private var counter: Int = 0
        private var decodeCounter: Int = 0
        private var counterA: Int = 0
        private var counterB: Int = 0

        // Sets up the lookup tables used to decode the class's strings.
        init {
            // Both tables are set before anything else in the class can decode, and the parity
            // counters are reset between the two calls.
            initEncodedKey()
            keyDecodeCounter = 0
            decodeParity = 1
            branchCounter = 0
            branchParity = 1
            initStaticChars()
            val next = branchCounter + 29
            branchParity = next % 128
        }
        internal fun initEncodedKey() {
            encodedKey = byteArrayOf()
            encodedKeyVersion = 12
        }

        internal fun initStaticChars() {
            charTable = charArrayOf()
            lastUpdateMillis = 8016597063145460217L
        }

        // Builds a reflective method name from the encoded key bytes.
        private fun unscrambleBytes(length: Short, globalIndex: Int, keyIndex: Int): String {
            // The result has length*3+1 bytes. The first byte is the start value, and each later
            // byte adds the next key entry to the previous value. With length 0, size is 1, so the
            // loop stores the start value and returns before reading the key at all.
            var current = 122 - globalIndex * 5
            val size = length * 3 + 1
            var keyPosition = 4 - keyIndex * 3
            val key = encodedKey
            val byteArray = ByteArray(size)
            val last = size - 1
            var localIndex = 0
            if (key == null) {
                current = last + keyPosition
                keyPosition++
            }
            while (true) {
                byteArray[localIndex] = current.toByte()
                if (localIndex == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the string length
                    // equals the byte count.
                    return String(byteArray, Charsets.ISO_8859_1)
                }
                localIndex++
                current += key!![keyPosition]
                keyPosition++
            }
        }

        // Decodes a slice of the char table; each step goes through reflectively resolved helpers.
        @Suppress("ComplexMethod")
        private fun unscrambleChars(chars: Char, length: Int, globalIndex: Int): String {
            if (charTable.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            // DecodeState carries the loop index. The loop itself never increments it, so the
            // helper invoked at the end of each pass is what moves it forward and ends the loop.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Only the shared counters change here. The decoded values do not depend on them.
                decodeCounter = (counter + 33) % 128
                val position = state.index
                val encoded = charTable[globalIndex + state.index]
                val mixed = try {
                    // Each lookup step is resolved once, under a fixed cache key, and reused by
                    // later calls and later instances.
                    var method = ClassResolver.methodCache.get(999228525)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            View.getDefaultSize(0, 0) + 35,
                            View.getDefaultSize(0, 0) + 1499,
                            (-16760179 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(unscrambleBytes(0, 1, 0), Int::class.javaPrimitiveType)
                        ClassResolver.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the callee's exception in an InvocationTargetException.
                    // Rethrowing the cause passes the original exception to the caller.
                    throw e.cause ?: e
                }
                val shift = state.index.toLong()
                val seed = lastUpdateMillis
                val decoded = try {
                    var method = ClassResolver.methodCache.get(-527659451)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            34 - TextUtils.indexOf("", '0', 0, 0),
                            138 - (Process.myTid() shr 22),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            unscrambleBytes(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, mixed, shift, seed, chars.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The value is stored at the position captured before the helper call, because the
                // call that follows changes state.index.
                values[position] = decoded
                try {
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            Color.green(0) + 35,
                            1816 - TextUtils.indexOf("", '0', 0),
                            (53294 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the index, then turns each stored Long into a character.
            // toInt().toChar() keeps only the low 16 bits.
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val next = counter + 35
                decodeCounter = next % 128
                if (next % 2 == 0) {
                    result[state.index] = values[state.index].toInt().toChar()
                    try {
                        var method = ClassResolver.methodCache.get(-1155208053)
                        if (method == null) {
                            method = (ClassResolver.resolveClass(
                                ImageFormat.getBitsPerPixel(0) + 36,
                                1817 - TextUtils.indexOf("", "", 0, 0),
                                (Color.argb(0, 0, 0, 0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            35 - Color.blue(0),
                            SystemClock.uptimeMillis().compareTo(0L) + 1816,
                            (53293 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result has exactly length characters, one per value collected in the first pass.
            return String(result)
        }
    }
}


/** Rebuilds scrambled texts from their tables; the character steps run through [ReflectionCache]. */
private object ErrorTextDecoder {
    /**
     * Each constant below is XORed with this mask before use, so the stored values are never used
     * directly.
     */
    private const val MASK = -0x490619DB371C50B6L
    private const val LENGTH_KEY = -924602576
    private const val OFFSET_KEY = 2028829867
    private const val STEP_KEY = -1401858051

    /**
     * methodName reads this table, and both the length and the character loops in decode read
     * byteTable.
     */
    private val methodNameTable: ByteArray? = byteArrayOf()
    private val shortTable: ShortArray? = null
    private val byteTable: ByteArray? = byteArrayOf()
    private var counterLow = 0
    private var counterHigh = 1

    /**
     * Gets a length from seed through the first lookup step. A result of -1 means the length must
     * instead be read from the tables at start.
     */
    fun decode(seed: Int, shift: Short, mask: Byte, mixer: Int, start: Int): String {
        val state = CipherState()
        val builder = StringBuilder()
        val lengthKey = LENGTH_KEY
        var length = try {
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                val uptimeMillis = SystemClock.uptimeMillis()
                method = (ReflectionCache.loadClass(
                    34 - TextUtils.indexOf("", '0'),
                    1713 - Color.alpha(0),
                    (uptimeMillis.compareTo(0L) + 12248).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, seed, lengthKey) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Whether the length came from the tables also decides the one-step offset added to the
        // starting index below.
        val fromTables: Boolean
        if (length == -1) {
            counterHigh = (counterLow + 55) % 128
            counterLow = (counterHigh + 87) % 128
            fromTables = true
        } else {
            fromTables = false
        }
        if (fromTables) {
            var table = byteTable
            // Each byte of the copy passes through the cached single-argument step. Only whether
            // the copy exists affects the path taken next.
            if (table != null) {
                counterHigh = (counterLow + 33) % 128
                val copy = ByteArray(table.size)
                for (index in 0 until table.size) {
                    val value = table[index]
                    copy[index] = try {
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.resolveSizeAndState(0, 0, 0) + 35,
                                Color.alpha(0) + 173,
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = copy
            }
            // The length is read from a masked table entry plus the masked length key, and
            // truncated to a byte or a short depending on which table is used.
            length = if (table != null) {
                val offset = OFFSET_KEY
                val position = try {
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            -16775503 - Color.rgb(0, 0, 0),
                            (12249 - Drawable.resolveOpacity(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, start, offset) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                ((byteTable!![position].toLong() xor MASK).toInt().toByte() +
                    (LENGTH_KEY.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                ((shortTable!![start + (OFFSET_KEY.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                    (LENGTH_KEY.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }
        // A length of zero or less skips every step and returns an empty builder.
        if (length > 0) {
            // Reading starts near the end of the slice and moves backward, because the loop below
            // decrements state.index.
            val base = start + length - 2 + (OFFSET_KEY.toLong() xor MASK).toInt()
            val extra: Int
            if (fromTables) {
                val step = counterHigh + 71
                counterLow = step % 128
                extra = if (step % 2 == 0) 1 else 0
            } else {
                extra = 0
            }
            state.index = base + extra
            val stepKey = STEP_KEY
            // This call receives the builder and the state. The code then appends state.current,
            // so the call is what sets the first character.
            val target = try {
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val repeatOffset = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(
                        repeatOffset,
                        globalActionKeyTimeout.compareTo(0L) + 1113,
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    method = type.getMethod(
                        methodName(0, 1, 0),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, mixer, stepKey, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (target as StringBuilder).append(state.current)
            state.previous = state.current
            var decodedTable = byteTable
            if (decodedTable != null) {
                val copy = ByteArray(decodedTable.size)
                for (index in 0 until decodedTable.size) {
                    copy[index] = (decodedTable[index].toLong() xor MASK).toInt().toByte()
                }
                counterLow = (counterHigh + 67) % 128
                decodedTable = copy
            }
            // This evaluates to 1 when byteTable exists, which selects the byte branch, and to 0
            // otherwise, which selects the short branch.
            val fromBytes = (if (decodedTable != null) 0 else 1) xor 1
            state.count = 1
            // Each character is the previous code plus ((value + shift), truncated, XOR mask). For
            // example, value 3, shift 2 and mask 1 give 5 XOR 1 = 4, so a previous code of 65
            // becomes 69.
            while (state.count < length) {
                if (fromBytes != 0) {
                    val value = (byteTable!![state.index--].toLong() xor MASK).toInt().toByte()
                    state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                    state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

    /**
     * Works like unscrambleBytes. The length is 1 - 2*lengthSeed, so a seed of 0 gives a single
     * byte and the table is never read. Longer names add table steps starting at 4*indexSeed + 4.
     */
    private fun methodName(lengthSeed: Byte, start: Int, indexSeed: Short): String {
        val length = 1 - lengthSeed * 2
        val table = methodNameTable
        var value = start + 108
        var index = indexSeed * 4 + 4
        val bytes = ByteArray(length)
        val last = length - 1
        if (table == null) {
            index++
            value += last
        }
        var position = 0
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // Returns as soon as the last position is written, so the table is read exactly
                // length - 1 times.
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            val step = table!![index]
            index++
            value += step
        }
    }
}
