package com.pelvinex.android.vdca.app.backnav

import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.SingleStateFlow
import com.pelvinex.android.vdca.app.combine.StateSource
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
import kotlin.jvm.functions.Function1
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
import com.pelvinex.android.vdca.app.action.FormAction
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.enrollment2.WebResult
import com.pelvinex.android.vdca.app.error.ErrorReason
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.request.RequestException
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.pelvinex.android.vdca.app.actiondialog.model.ActionDialog
import com.pelvinex.android.vdca.app.actiondialog.model.ActionDialogType
import com.pelvinex.android.vdca.app.analytics.AnalyticsTracker
import com.pelvinex.android.vdca.app.authentication.AuthService
import com.pelvinex.android.vdca.app.authentication.LoginEvent
import com.pelvinex.android.vdca.app.authentication.LoginResult
import com.pelvinex.android.vdca.app.authentication.LoginResultAction
import com.pelvinex.android.vdca.app.common.EventChannel
import com.pelvinex.android.vdca.app.common.ToastMessage
import com.pelvinex.android.vdca.app.common.UiController
import com.pelvinex.android.vdca.app.infodialog.model.InfoDialog
import com.pelvinex.android.vdca.app.infodialog.model.InfoDialogType
import com.pelvinex.android.vdca.app.navigation.PendingDestination
import com.pelvinex.android.vdca.app.session.LoginCredentials
import com.pelvinex.loginUi.LoginFlow
import com.pelvinex.loginUi.LoginOperation
import com.pelvinex.loginUi.LoginRequest
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.onboarding.Onboarding
import com.pelvinex.loginUi.LoginUiState
import android.webkit.JavascriptInterface
import com.pelvinex.android.vdca.app.combine.ActionData
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder.ErrorLogger2
import com.pelvinex.android.vdca.app.combine.LoggerProvider
import kotlinx.coroutines.launch
import android.os.Process
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.loginUi.LoginMode



/**
 * A ViewModel, so this state outlives configuration changes; view objects are passed in to
 * actions, never stored here.
 */
@Suppress("MagicNumber")
class AuthViewModel(
    private val simWebViewType: SimWebViewType,
    private val errorMessages: ErrorMessages,
    private val actionStateHolder: ActionStateHolder,
    private val authFlowHandler: AuthFlowHandler,
    private val loginAuthenticator: LoginAuthenticator,
    private val flushable: Flushable,
    private val loginResultCallback: LoginResultCallback,
    private val refreshable: Refreshable,
    private val resultAwaiter: ResultAwaiter,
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
    private val screenKey: String
    /**
     * Navigation is queued as a function of the navigator, so this class holds no
     * DestinationsNavigator.
     */
    private val navigationActions: MutableStateFlow<Function1<DestinationsNavigator, Unit>>
    private val webContentEvents: SingleStateFlow<WebContentHost>
    private val completionEvents: SingleStateFlow<Unit>
    private val statusActions: MutableStateFlow<Function1<StatusMessageSink, Unit>>
    private val alertDialogValues: MutableStateFlow<AlertDialogValues>
    private val payloadBytes: ByteArray
    private val textState: UiStateHolder<String>
    private val stateSource: StateSource
    private val events: Flow<AuthEvents.Event>
    private val loadingStates: Flow<LoadingState>
    private val screenState: MutableStateFlow<ScreenState>
    private val pageState: MutableStateFlow<PageState>
    /**
     * WebView work is queued as a function taking the WebView, so no WebView reference is kept
     * here.
     */
    private val webViewActions: MutableStateFlow<Function1<WebView, Unit>>


    // ---- members of AuthViewModel.2.kt ----

    private val tag: String = run {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val out = arrayOfNulls<Any>(1)
        unscrambleChars(
            (59473 - ImageFormat.getBitsPerPixel(0)).toChar(),
            packedPosition.compareTo(0L) + 6,
            ViewConfiguration.getTouchSlop() shr 8,
            out
        )
        (out[0] as String).intern()
    }
    private val navigatorCommands2 = NavigationResultFlows.navigatorCommands()
    private val submitChannel: TypedSource<FormAction> = FlowUtils.readOnly(UiStateHolder.create<FormAction>())
    private val loadKeyChannel: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    private val dialogActions = createEncryptionUseCase.actions()
    val dialogState = NavigationResultFlows.alertDialogs<AlertDialogValues>()
    private val encryptionKey = authService.bytes()
    private val username = UiStateHolder.create<String>()
    private val formState = StateSource2(
        username,
        submitChannel as UiStateHolder<FormAction>,
        loadKeyChannel as UiStateHolder<Unit>
    )
    val uiEvents: Flow<WebEvents.Navigate> = username.valueFlow().filterNotNull().map { WebEvents.Navigate(it) }
    val uiState: Flow<LoadingState> = FlowUtils.loadingStates(formState)
    val webContentAlertState: MutableStateFlow<WebContentError?> = MutableStateFlow(null)
    val preKycAlertState: MutableStateFlow<InitWebContentError?> = MutableStateFlow(null)

    init {
        dialogActions.filterNotNull()
            .onEach {
                readEncryptionUseCase.await()
                reset()
            }
            .launchIn(viewModelScope)

        FlowUtils.emitInto(
            FlowUtils.fromSuspend { cardRepository.encode(encryptionKey, sessionStore) },
            username
        ).launchIn(viewModelScope)

        formState.errors().filterNotNull()
            .onEach { error ->
                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val message = phiSanitizer.messageFor(
                    error,
                    ErrorTextDecoder.decode(
                        -123 - TextUtils.getOffsetBefore("", 0),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) - 88).toShort(),
                        (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1).toByte(),
                        -1687353445 - TextUtils.lastIndexOf("", '0', 0),
                        Color.argb(0, 0, 0, 0) + 1341205535
                    ).intern()
                )
                if (error !is RequestException || error.reason() !is ErrorReason.AlertRequired) {
                    dispatchState(WebResult.Failure(message))
                } else {
                    val flow = dialogState
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val title = ErrorTextDecoder.decode(
                        -124 - TextUtils.lastIndexOf("", '0', 0),
                        (android.os.Process.getGidForName("") + 59).toShort(),
                        (packedChild.compareTo(0L) + 1).toByte(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1687353444,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1341205544
                    ).intern().asStringValue()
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
                    val button = ButtonValue(okText, okDescription, confirmText) { dismissAlert() }
                    flow.value = AlertDialogValues(null, message, null, title, button)
                }
            }
            .launchIn(viewModelScope)
    }

    private val webViewCommands2 = NavigationResultFlows.webViewCommands()

    // ---- members of AuthViewModel.3.kt ----
    // Navigation-related
    lateinit var flowNavigationCommands: MutableStateFlow<(DestinationsNavigator) -> Unit>
        private set

    // Dialog states
    override val alertState: MutableStateFlow<SimSuccessState?> get() = successDialogState
    override val forgotPasswordState: MutableStateFlow<SimWelcomeState?> get() = actionDialogState

    val dialogCommands: MutableStateFlow<UiController.() -> Unit> get() = uiDialogActions
    val alertDialog: MutableStateFlow<AlertDialogValues> get() = flowDialogState

    override val effects: Flow<AuthContract.Effect> get() = effectFlow
    override val observeLoading: Flow<LoadingState> get() = stateFlow

    private lateinit var loginFlow: LoginFlow
    val logTag: String get() = baseUrl
    private lateinit var flowErrorMessages: ErrorMessages
    private lateinit var flowDialogState: MutableStateFlow<AlertDialogValues>
    private lateinit var uiDialogActions: MutableStateFlow<UiController.() -> Unit>
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var stateFlow: Flow<LoadingState>
    private lateinit var effectFlow: Flow<AuthContract.Effect>
    private lateinit var successDialogState: MutableStateFlow<SimSuccessState?>
    private lateinit var actionDialogState: MutableStateFlow<SimWelcomeState?>
    private lateinit var toastChannel: EventChannel<PendingDestination>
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
            NavigationResultFlows.setOnceCallback(uiDialogActions, ErrorTextLambda(result))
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
            else -> NavigationResultFlows.setOnceCallback(uiDialogActions, ForgotUsernameResultLambda(result))
        }
    }

    // Hands the auth code to the tracker together with the current session token; without a session only a message is shown.
    private fun dispatchEvent(result: LoginResult.Completed) {
        // The whole delivery depends on a current session token; with none, only the error message
        // at the end is shown.
        networkClient2.currentToken()?.let { tk ->
            val credentials = networkClient2.savedCredentials()
            if (result.type != LoginResultAction.CLOSE_SUCCESS && result.message.isNotBlank()) {
                NavigationResultFlows.setOnceCallback(uiDialogActions, SuccessStringLambda(result))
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
        NavigationResultFlows.setOnceCallback(uiDialogActions, ErrorMessageLambda(result))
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
                        authService2.navigateTo(destination, dialogCommands, flowNavigationCommands)
                    } else {
                        // The dialog callback is queued before the back-stack pop so it is set
                        // when the flow closes.
                        NavigationResultFlows.setOnceCallback(dialogCommands, CardActivatedLambda)
                        NavigationResultFlows.setOnceCallback(flowNavigationCommands, PopBackStackLambda)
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
                    destination?.let { authService2.navigateTo(it, dialogCommands, flowNavigationCommands) }
                },
                onDismiss = {
                    forgotPasswordState.value = null
                }
            )
        )
    }

    private fun showToast(result: LoginResult.Completed) {
        // tryEmit does not suspend, and its result is ignored.
        toastChannel.messages().tryEmit(ToastMessage(result.message.asStringValue()))
    }

    private fun handleAuthRedirect(result: LoginResult.Completed) {
        // A Login with an auth code also shows a success message before the result is forwarded.
        if (result.operation == LoginOperation.Login && result.authCode != null) {
            NavigationResultFlows.setOnceCallback(uiDialogActions, SuccessMessageLambda(result))
            onLoginEvent(LoginEvent.ResultReceived(result))
        } else if (result.operation in listOf(LoginOperation.ForgotPassword, LoginOperation.ActivateCard, LoginOperation.NeedUsername) && result.authCode != null) {
            onLoginEvent(LoginEvent.ResultReceived(result))
        }
    }

    // ---- members of AuthViewModel.4.kt ----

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

    // ---- members of AuthViewModel.5.kt ----



    private val baseUrl: String = ""

    private val webNavigationCommands = MutableStateFlow<Function1<DestinationsNavigator, Unit>>({})

    private val eventChannel = TypedSource<AuthRequest>()

    private fun resetNavigation() {
        ActionData.setOnceCallback(webNavigationCommands, { navigator -> navigator.navigateUp() })
    }

    private val jsWebViewActions = MutableStateFlow<Function1<WebView, Unit>>({})

    fun getWebViewCommands(): MutableStateFlow<Function1<WebView, Unit>> = jsWebViewActions

    // Called from the page's JavaScript; the answer is handed back to the WebView.
    @JavascriptInterface
    override fun aa(body: String, name: String) {
        ErrorLogger2.e(LoggerProvider.getLogger(), baseUrl + "" + body + " " + name)

        viewModelScope.launch {
            val result = storageProvider.transmit(body, name, keyBytes)
            ErrorLogger2.e(LoggerProvider.getLogger(), getLogTag() + "" + result)
            ActionData.setOnceCallback(getWebViewCommands(), { webView -> webView.evaluateJavascript(result, null) })
        }

    }

    // Called from the page's JavaScript; the handled message updates the view state.
    @JavascriptInterface
    override fun ad(body: String) {
        ErrorLogger2.e(LoggerProvider.getLogger(), baseUrl + "" + body)
        viewModelScope.launch {
            val result = messageHandler.handleMessage(body, loginManager.getLoginContext())
            dispatchState(result)
            ErrorLogger2.e(LoggerProvider.getLogger(), getLogTag() + "" + result)
        }

    }


    // ---- members of AuthViewModel.6.kt ----

    val backDialogState = MutableStateFlow<AlertDialogValues?>(null)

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
                    onClick = {
                        backDialogState.value = null
                        viewModelScope.launch { vmsRestClient.flush() }
                    }
                ),
                ButtonValue(
                    title = StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_common_bt_cancel),
                    contentDescription = unscrambleChars(
                        (6219 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        24 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 75
                    ).intern().asStringValue(),
                    onClick = {
                        backDialogState.value = null
                    }
                )
            )
        }
    }

    companion object {
        // Exposed as a plain static field; it starts null, and initKeyBytes runs after this
        // initializer.
        @JvmField
        var keyBytes: ByteArray? = null
        const val KEY_OFFSET = 0
        private var charTableSeed: Long = 0
        private var keyCharTable: CharArray? = null
        private var keyDecodeCounter = 0
        private var decodeParity = 0
        private var branchCounter = 0
        private var branchParity = 0

        // Sets up the lookup tables used to decode the class's strings.
        init {
            initKeyBytes()
            // These resets run after initKeyBytes, so any values it set are overwritten, and
            // before initCharTable, which sees counters at 0 and parities at 1.
            keyDecodeCounter = 0
            decodeParity = 1
            branchCounter = 0
            branchParity = 1
            initCharTable()
            // If branchCounter is still 0 after initCharTable, this gives 29 % 128 = 29, replacing
            // the 1 set above.
            val next = branchCounter + 29
            branchParity = next % 128
        }
        var encodedKeyVersion: Int = 0
        var encodedKey: ByteArray? = null

        private var lastUpdateMillis: Long = 0L
        private lateinit var charTable: CharArray

        private var counter: Int = 0
        private var decodeCounter: Int = 0
        private var counterA: Int = 0
        private var counterB: Int = 0

        init {
            initEncodedKey()
            initStaticChars()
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
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                decodeCounter = (counter + 33) % 128
                val position = state.index
                val encoded = charTable[globalIndex + state.index]
                val mixed = try {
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
            return String(result)
        }
    }
}


/** Rebuilds scrambled texts from their tables; the character steps run through [ReflectionCache]. */
private object ErrorTextDecoder {
    private const val MASK = -0x490619DB371C50B6L
    private const val LENGTH_KEY = -924602576
    private const val OFFSET_KEY = 2028829867
    private const val STEP_KEY = -1401858051

    private val methodNameTable: ByteArray? = byteArrayOf()
    private val shortTable: ShortArray? = null
    private val byteTable: ByteArray? = byteArrayOf()
    private var counterLow = 0
    private var counterHigh = 1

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
        if (length > 0) {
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
            val fromBytes = (if (decodedTable != null) 0 else 1) xor 1
            state.count = 1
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
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            val step = table!![index]
            index++
            value += step
        }
    }
}
