/*
 * Drives a one-time-code entry screen for three flows: login, authorize and forgot password,
 * chosen by the type of flowType. The code field's state, the recipient text and an all-valid flag
 * are combined into EnterOtpState values. Continue and keyboard-done go through runUnlessLoading
 * to submitCode, and resend calls resendClick. Each request runs as a suspendFlow bound to one of
 * two UiStateHolders, and their combined state feeds the error and loading streams the screen
 * observes. Back press either navigates up or opens a confirm dialog, and companion helpers build
 * some strings at run time through reflective methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.login

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs as AuthFlowType
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.cipher.BlockState
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.DataSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginRepository
import com.pelvinex.android.vdca.app.enrollment2.QueryService
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.state.VerifyState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.ui3.CombinedUiState
import com.pelvinex.android.vdca.app.ui3.ErrorMessage
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.LoadingStateSource
import com.pelvinex.android.vdca.app.combine.StateSource
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.ui3.alertDialogFlow
import com.pelvinex.android.vdca.app.ui3.asSource
import com.pelvinex.android.vdca.app.ui3.dispatch
import com.pelvinex.android.vdca.app.ui3.errorMessageFlow
import com.pelvinex.android.vdca.app.ui3.loadingFlow
import com.pelvinex.android.vdca.app.ui3.navigationActionFlow
import com.pelvinex.android.vdca.app.ui3.onFailure
import com.pelvinex.android.vdca.app.ui3.onValue
import com.pelvinex.android.vdca.app.ui3.sanitized
import com.pelvinex.android.vdca.app.ui3.statusMessageActionFlow
import com.pelvinex.android.vdca.app.ui3.suspendFlow
import com.pelvinex.android.vdca.app.ui3.withMaxLength
import com.pelvinex.android.vdca.app.ui3.withState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.minLengthStringValidator
import com.pelvinex.mobileEnablement.scenes.EnterOtpState
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Each network action calls exactly one of otpRepository, codeVerifier or dataSource, picked by a
 * when over flowType. Because those whens are expressions with no else branch, a new LoginArgs
 * subtype must be added to each of them. The interfaces are met by validatedInputs
 * (ValidatedInputBinder), observeStates (StateSource), and loading with observeLoading
 * (LoadingStateSource).
 */
class EnterOtpViewModel(
    private val otpRepository: LoginRepository,
    private val codeVerifier: QueryService,
    private val dataSource: DataSource,
    private val errorMapper: ErrorMessages,
    private val analytics: AnalyticsTracker,
    internal val flowType: LoginArgs,
    private val router: AuthFlowHandler,
    internal val sessionStore: ResultAwaiter,
) : ViewModel(),
    ValidatedInputBinder,
    StateSource,
    LoadingStateSource {

    /**
     * Backing flow for the loading override. It starts false, and this class never writes it
     * directly.
     */
    private val isLoading = MutableStateFlow(false)
    /**
     * navigationAction gets navigateUp on authorize back press, and router.handleResult receives
     * it after a successful submit.
     */
    val navigationAction = navigationActionFlow()
    /**
     * messageAction carries the "code sent" success banner, posted from init and after each
     * successful resend.
     */
    val messageAction = statusMessageActionFlow()
    /**
     * dialogState holds the back-press AlertDialogValues while the dialog shows. Both dialog
     * buttons clear it to null.
     */
    val dialogState = alertDialogFlow()

    /**
     * Records the progress and outcome of resend requests through withState in resendClick. The
     * casts later in the class require the object returned by asSource to also be a UiStateHolder;
     * otherwise they throw ClassCastException.
     */
    private val resendEvents: TypedSource<Unit> = asSource(UiStateHolder.create())
    /**
     * Records the progress and outcome of submit requests, with AuthRequest as the success value,
     * through withState in submitCode.
     */
    private val verificationResults: TypedSource<AuthRequest> = asSource(UiStateHolder.create())
    /**
     * Holds the recipient taken from whichever args type flowType is. It is never reassigned here,
     * so uiEvents sees one value for codeText unless the flow re-emits it.
     */
    private val codeText = MutableStateFlow(
        when (flowType) {
            is LoginOtpArgs -> flowType.recipient
            is AuthorizeOtpArgs -> flowType.recipient
            is ForgotPasswordOtpArgs -> flowType.recipient
        },
    )

    /**
     * Merges both request holders, so a single error stream and a single loading stream cover
     * submit and resend alike.
     */
    private val screenState =
        CombinedUiState(resendEvents as UiStateHolder<*>, verificationResults as UiStateHolder<*>)

    /**
     * For each failure in screenState, a key string is built through decodeErrorKey and handed to
     * errorMapper.formatError together with the throwable. decodeErrorKey always fills key[0]
     * unless it throws, so the String cast holds whenever the decode completes.
     */
    private val errorMessages: Flow<ErrorMessage> = errorMessageFlow(screenState) { throwable ->
        val key = arrayOfNulls<Any>(1)
        decodeErrorKey("", TextUtils.indexOf("", "", 0, 0), key)
        errorMapper.formatError(throwable, (key[0] as String).intern())
    }

    /**
     * Loading states are derived from the same merged holders, so either request in flight shows
     * as loading.
     */
    private val loadingStates: Flow<LoadingState> = loadingFlow(screenState)

    /**
     * The field name is built at run time by decodeString. Its length argument is 9 minus the sign
     * of the scroll friction, so it is 8 when the friction is positive and 9 when it is zero.
     */
    private val codeInput: ValidatedInputOutput<String> = run {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val name = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.getTrimmedLength("").toChar(),
            9 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1),
            -1 - ExpandableListView.getPackedPositionChild(0L),
            name,
        )
        // Validation needs at least one character, so empty input reports the forgot-username
        // error-code string. The sanitized input is then capped at 10 characters by withMaxLength.
        withMaxLength(
            sanitized(
                validatedInputOutput((name[0] as String).intern(), "", true) { input ->
                    input.validate(
                        createInputMapper(),
                        listOf(
                            minLengthStringValidator(
                                1,
                                ValidationError(
                                    StringValue(R.string.mep_signin_mep_forgot_username_error_code),
                                    ValidationErrorType.ERROR,
                                ),
                            ),
                        ),
                    )
                },
            ),
            10,
        )
    }

    /**
     * The same hint resource is passed twice, and the NumberPassword keyboard masks the digits as
     * they are typed.
     */
    private val codeField: Flow<InputUiState> = createInputFlow(
        codeInput,
        StringValue(R.string.mep_signin_mep_enter_code_hint),
        StringValue(R.string.mep_signin_mep_enter_code_hint),
        KeyboardType.NumberPassword,
        null,
        null,
        true,
        false,
        false,
    )

    /**
     * codeInput is the only input the binder validates, so the valid flag in uiEvents reflects the
     * code field alone.
     */
    override val validatedInputs: List<ValidatedInputOutput<*>> = listOf(codeInput)

    /**
     * Re-emits whenever the field state, the recipient or the valid flag changes. onDone and
     * Continue share one gate and submit the field state captured in that emission. Resend calls
     * resendClick directly, without the runUnlessLoading gate.
     */
    val uiEvents: Flow<EnterOtpState> = combine(codeField, codeText, allValidFlow()) { codeInputState, codeValue, valid ->
        EnterOtpState(
            StringValue(R.string.mep_signin_mep_otp_enter_code_screen_title),
            getOtpDescription(codeValue),
            null,
            codeInputState.copy(onDone = { runUnlessLoading(valid) { submitCode(codeInputState) } }),
            ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_common_bt_resend_code),
                iconResId = com.pelvinex.mobileEnablement.R.drawable.ic_vpds_refresh,
                onClick = { resendClick() },
            ),
            ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_common_bt_continue),
                onClick = { runUnlessLoading(valid) { submitCode(codeInputState) } },
            ),
        )
    }

    /**
     * On creation, tracks the idle state and queues a success banner. Forgot password uses its own
     * message, while login and authorize share the "code sent" text.
     */
    init {
        analytics.track(VerifyState.VerifyIdle)
        messageAction.dispatch { statusMessageSink ->
            val messageResource = when (flowType) {
                is ForgotPasswordOtpArgs -> R.string.mep_signin_mep_forgot_pass_verify_gsm
                is LoginOtpArgs -> R.string.mep_signin_otp_code_sent
                is AuthorizeOtpArgs -> R.string.mep_signin_otp_code_sent
            }
            // The -1L argument is passed as shown. resendClick repeats this same call after each
            // successful resend.
            statusMessageSink.showMessage(
                null,
                StringValue(messageResource),
                GlobalStatusMessageType.SUCCESS,
                -1L,
            )
        }
    }

    /**
     * Returns the same isLoading instance on every read, so writes through this property are seen
     * by all observers.
     */
    override val loading: MutableStateFlow<Boolean> get() = isLoading

    /**
     * Errors come only from the two request holders, through errorMessageFlow.
     */
    override fun observeStates(): Flow<ErrorMessage> = errorMessages

    override fun observeLoading(): Flow<LoadingState> = loadingStates

    /**
     * Returns the same list as the validatedInputs property.
     */
    fun validatedInputs(): List<ValidatedInputOutput<*>> = validatedInputs

    /** Runs [action] when the code input is valid; otherwise shows the input's validation. */
    internal fun checkInput(isValid: Boolean, action: () -> Unit) = runUnlessLoading(isValid, action)

    /** Runs [action] when [enabled]; otherwise shows the input's validation. */
    internal fun setEnabledWithAction(enabled: Boolean, action: () -> Unit) = runUnlessLoading(enabled, action)

    /**
     * Login and authorize format the description with the given recipient. Forgot password ignores
     * the argument and shows a fixed reset-code string.
     */
    private fun getOtpDescription(description: String): StringValue =
        when (flowType) {
            is LoginOtpArgs -> StringValue(R.string.mep_signin_mep_otp_enter_description, description)
            is AuthorizeOtpArgs -> StringValue(R.string.mep_signin_mep_otp_enter_description, description)
            is ForgotPasswordOtpArgs -> StringValue(R.string.mep_signin_mep_forgot_pass_reset_code)
        }

    /**
     * Tracks the first step of the back flow before choosing between navigating up and showing the
     * dialog.
     */
    fun onBackPressed() {
        analytics.track(VerifyState.VerifyStep.VerifyStepFirst)
        // In the authorize flow, back simply navigates up with no dialog, and the return keeps the
        // dialog from being built.
        if (flowType is AuthorizeOtpArgs) {
            navigationAction.dispatch { navigator -> navigator.navigateUp() }
            return
        }
        // Title and subtitle come from resources. The message, note and both button tags below are
        // built by decodeString, using arguments computed from platform calls.
        val title = StringValue(R.string.mep_signin_mep_webviews_back_dialog_title)
        val subtitle = StringValue(R.string.mep_signin_mep_webviews_back_dialog_subtitle)
        val messageText = arrayOfNulls<Any>(1)
        decodeString(
            (TextUtils.lastIndexOf("", '0', 0, 0) + 3956).toChar(),
            25 - TextUtils.indexOf("", ""),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 8,
            messageText,
        )
        // intern makes equal decoded text share one String instance before it is wrapped as a
        // StringValue.
        val dialogMessage = (messageText[0] as String).intern().asStringValue()
        // Only the sign of this value is used, to set the start index for the note text.
        val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
        val noteText = arrayOfNulls<Any>(1)
        decodeString(
            (TextUtils.getCapsMode("", 0, 0) + 21499).toChar(),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 28,
            33 - (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1),
            noteText,
        )
        val dialogNote = (noteText[0] as String).intern().asStringValue()
        val closeLabel = StringValue(R.string.mep_signin_close)
        val closeDescription = StringValue(R.string.mep_signin_close)
        val closeTagText = arrayOfNulls<Any>(1)
        // Key and start both depend on the thread id shifted right by 22. Any nonzero high bits in
        // the tid change both of them.
        decodeString(
            (Process.myTid() shr 22).toChar(),
            ((Process.getThreadPriority(0) + 20) shr 6) + 26,
            61 - (Process.myTid() shr 22),
            closeTagText,
        )
        val closeTag = (closeTagText[0] as String).intern().asStringValue()
        // Close tracks the second step, cancels the session in viewModelScope and hides the dialog
        // at once, without waiting for cancel to finish.
        val onClose: () -> Unit = {
            analytics.track(VerifyState.VerifyStep.VerifyStepSecond)
            viewModelScope.launch { sessionStore.cancel() }
            dialogState.value = null
        }
        // The same resource serves as both label and description. The decoded tag is passed third.
        val closeButton = ButtonValue(closeLabel, closeDescription, closeTag, onClose)
        val cancelLabel = StringValue(R.string.mep_signin_mep_common_bt_cancel)
        val cancelDescription = StringValue(R.string.mep_signin_mep_common_bt_cancel)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val complexToFloat = TypedValue.complexToFloat(0)
        val cancelTagText = arrayOfNulls<Any>(1)
        // The key is -1 minus the comparison of the packed position with zero. The start index is
        // fixed at 87 when the trimmed length is zero.
        decodeString(
            (-1 - packedPositionForChild.compareTo(0L)).toChar(),
            27 - (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1),
            87 - TextUtils.getTrimmedLength(""),
            cancelTagText,
        )
        val cancelTag = (cancelTagText[0] as String).intern().asStringValue()
        // Cancel tracks the third step and only hides the dialog, leaving the session untouched.
        val onCancel: () -> Unit = {
            analytics.track(VerifyState.VerifyStep.VerifyStepThird)
            dialogState.value = null
        }
        val cancelButton = ButtonValue(cancelLabel, cancelDescription, cancelTag, onCancel)
        // Assigning a non-null value shows the dialog. Either button sets it back to null.
        dialogState.value = AlertDialogValues(title, subtitle, dialogMessage, dialogNote, closeButton, cancelButton)
    }

    /**
     * Nothing here blocks overlapping submits. The uiEvents callers gate this call with
     * runUnlessLoading.
     */
    internal fun submitCode(state: InputUiState) {
        // The submit event is tracked before the request starts, so failed attempts are counted
        // too.
        analytics.track(VerifyState.VerifyAction.VerifyActionSubmit)
        // Sends the typed code to the service that matches the flow, passing state.value as given.
        suspendFlow {
            when (flowType) {
                is LoginOtpArgs -> codeVerifier.fetchQuery(state.value)
                is AuthorizeOtpArgs -> otpRepository.signIn(state.value)
                is ForgotPasswordOtpArgs -> dataSource.loadItem(state.value)
            }
        }
            .withState(verificationResults as UiStateHolder<AuthRequest>)
            .onValue { }
            .onValue { authRequest ->
                router.handleResult(
                    authRequest,
                    messageAction,
                    navigationAction,
                    if (flowType is ForgotPasswordOtpArgs) AuthFlowType.FORGOT_PASSWORD else AuthFlowType.LOGIN,
                )
            }
            .onFailure { throwable -> analytics.track(VerifyState.VerifyError.Failed(throwable)) }
            .launchIn(viewModelScope)
    }

    /**
     * Asks the matching service to reset or clear its state so that another code is sent. The
     * banner and success event follow only if this completes.
     */
    internal fun resendClick() {
        analytics.track(VerifyState.VerifyAction.VerifyActionResend)
        suspendFlow {
            when (flowType) {
                is LoginOtpArgs -> codeVerifier.reset()
                is AuthorizeOtpArgs -> otpRepository.clearSession()
                is ForgotPasswordOtpArgs -> dataSource.clearItems()
            }
            // The explicit Unit makes the flow's value type match the UiStateHolder<Unit> it is
            // bound to.
            Unit
        }
            .withState(resendEvents as UiStateHolder<Unit>)
            .onValue {
                // Shows the same per-flow success banner as init.
                messageAction.dispatch { statusMessageSink ->
                    val messageResource = when (flowType) {
                        is ForgotPasswordOtpArgs -> R.string.mep_signin_mep_forgot_pass_verify_gsm
                        is LoginOtpArgs -> R.string.mep_signin_otp_code_sent
                        is AuthorizeOtpArgs -> R.string.mep_signin_otp_code_sent
                    }
                    statusMessageSink.showMessage(
                        null,
                        StringValue(messageResource),
                        GlobalStatusMessageType.SUCCESS,
                        -1L,
                    )
                }
            }
            .onValue {
                // The resend result is tracked after the banner. The resend-failure event differs
                // from the submit-failure event.
                analytics.track(VerifyState.VerifyResult.Success(StringValue(R.string.mep_signin_otp_code_sent)))
            }
            .onFailure { throwable -> analytics.track(VerifyState.VerifyResult.Failed(throwable)) }
            .launchIn(viewModelScope)
    }

    /**
     * Everything here is static, so the tables, seeds and cached Methods are shared by every
     * instance in the process.
     */
    companion object {
        // Byte table from which reflective method names are built.
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        // Encoded characters read by decodeString.
        private var encodedChars = charArrayOf()
        /**
         * charKey is passed unchanged as the third argument of the per-character mixing call in
         * decodeString.
         */
        private var charKey = 7571431719194648357L

        // Tables used by decodeErrorKey.
        private var errorKeyTable: ByteArray? = byteArrayOf()
        /**
         * errorKeySeed is XORed with a constant to unpack the block, and it is also passed as the
         * seed to the per-character call in decodeErrorKey.
         */
        private var errorKeySeed = 8844240940740234593L

        // Decodes a string from encodedChars with helpers loaded through ReflectionCache.
        private fun decodeString(key: Char, length: Int, start: Int, result: Array<Any?>) {
            // The first pass turns each encoded char into a Long through two reflective calls, and
            // the second pass narrows the results to chars. Neither loop increments state.position
            // itself; each ends only because the reflective (state, state) call advances it.
            val state = DecodeState()
            val decoded = LongArray(length)
            state.position = 0
            while (state.position < length) {
                val index = state.position
                // Reads chars start through start + length - 1 of encodedChars. A start or length
                // past the array end throws ArrayIndexOutOfBoundsException.
                val encoded = encodedChars[start + state.position]
                val stepped: Long
                try {
                    // Looks up a cached Method by integer key. On a miss, it loads the class,
                    // builds the name and stores the Method, so later calls skip the lookup.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(
                            globalActionKeyTimeout.compareTo(0L) + 34,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1499,
                            (17036 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // With lengthSeed 0, decodeName produces a one-byte name without reading
                        // nameTable.
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    // A null receiver means a static method is invoked. The boxed return value is
                    // cast to Long.
                    stepped = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps thrown exceptions in InvocationTargetException, so
                    // rethrowing the cause surfaces the original failure.
                    throw e.cause ?: e
                }
                val position = state.position.toLong()
                val keyValue = charKey
                val mixed: Long
                try {
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                            first,
                            139 - uptimeMillis.compareTo(0L),
                            TextUtils.indexOf("", "").toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    // Combines the stepped value with the position, charKey and the caller's key
                    // code to give the decoded value for this index.
                    mixed = (method as Method).invoke(null, stepped, position, keyValue, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index was captured before the advancing call, so the value lands at the position
                // it was computed for.
                decoded[index] = mixed
                try {
                    // Both loops share cache key -1155208053, so whichever loop misses first fills
                    // the entry for the other.
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (
                            ReflectionCache.loadClass(
                                KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                Color.alpha(0) + 1817,
                                (KeyEvent.normalizeMetaState(0) + 53294).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // toInt then toChar keeps the low 16 bits of each value, so 0x10041 becomes 0x0041.
            val chars = CharArray(length)
            // The position is reset because the first pass left it at length.
            state.position = 0
            while (state.position < length) {
                chars[state.position] = decoded[state.position].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (
                            ReflectionCache.loadClass(
                                Process.getGidForName("") + 36,
                                View.getDefaultSize(0, 0) + 1817,
                                (53294 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes out through the array. Callers read result[0] and cast it to String.
            result[0] = String(chars)
        }

        // Builds a reflective method name from nameTable.
        private fun decodeName(lengthSeed: Byte, indexSeed: Byte, valueSeed: Byte, result: Array<Any?>) {
            // Builds length = 2*lengthSeed+1 bytes. The first byte is the starting value, and each
            // later byte adds the next nameTable byte, so only length-1 table entries starting at
            // index are read.
            var index = 4 - indexSeed * 4
            val length = lengthSeed * 2 + 1
            val table = nameTable
            var value = valueSeed * 5 + 117
            val bytes = ByteArray(length)
            var position: Int
            // With no table, the first byte is shifted by the starting index, and reading starts
            // one slot later.
            if (table == null) {
                val previous = index
                position = 0
                index++
                value += previous
            } else {
                position = 0
            }
            while (true) {
                // toByte keeps the low 8 bits, so value 300 is stored as 44.
                bytes[position] = value.toByte()
                if (++position == length) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned value, so byte
                    // -1 becomes U+00FF.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = table!![index]
                index++
                value += next
            }
        }

        // Decodes the key handed to the error mapper.
        private fun decodeErrorKey(encoded: String?, offset: Int, result: Array<Any?>) {
            // Unpacks a char block whose first four chars act as a repeating key. Each later char
            // is XORed with block[i % 4], decoded reflectively, and the text is returned without
            // the key.
            val chars = encoded?.toCharArray()
            val state = BlockState()
            // A null encoded string passes null chars through to unpack.
            val block = BlockState.unpack(errorKeySeed xor 0xa4845e707fd12647uL.toLong(), chars, offset)
            state.index = 4
            // state.index is never incremented here, so the loop relies on the reflective (state,
            // state) call to advance it.
            while (state.index < block.size) {
                state.offset = state.index - 4
                val index = state.index
                // Writes only go to indices 4 and up, so the four key chars are never overwritten.
                // For example, index 7 always XORs with the original block[3].
                val mixed = (block[state.index].code xor block[state.index % 4].code).toLong()
                val offsetValue = state.offset.toLong()
                val seed = errorKeySeed
                val decodedChar: Char
                try {
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            packedPositionForGroup.compareTo(0L) + 36,
                            Color.red(0) + 1534,
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                        ) as Class<*>
                        // Both name seeds derive from errorKeyTable[3]. The !! and the index
                        // require the table to be non-null with at least four entries.
                        val first = errorKeyTable!![3]
                        val negated = (-first).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeErrorKeyName((first - 1).toByte(), negated, (negated + 1).toByte(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ReflectionCache.methods.put(95825501, method)
                    }
                    // Receives the XOR result, the offset from the first data char, and the seed,
                    // and returns the decoded char.
                    decodedChar = (method as Method).invoke(null, mixed, offsetValue, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The decoded char replaces the encoded one in place.
                block[index] = decodedChar
                try {
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val first = uptimeMillis.compareTo(0L) + 34
                        val second = 540 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.loadClass(
                            first,
                            second,
                            (packedPositionForChild.compareTo(0L) + 1).toChar(),
                        ) as Class<*>
                        val tableValue = errorKeyTable!![3]
                        val name = arrayOfNulls<Any>(1)
                        // Compared with the first call, this one uses the table value itself as
                        // valueSeed instead of its negation plus one.
                        decodeErrorKeyName((tableValue - 1).toByte(), (-tableValue).toByte(), tableValue, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key chars, so a block of size 4 yields an empty string.
            result[0] = String(block, 4, block.size - 4)
        }

        // Builds a reflective method name from errorKeyTable.
        private fun decodeErrorKeyName(lengthSeed: Byte, indexSeed: Byte, valueSeed: Byte, result: Array<Any?>) {
            // length = 1 - 3*lengthSeed, so lengthSeed 0 gives 1 byte and -1 gives 4, while a
            // positive seed gives a negative size and throws. Each byte after the first adds the
            // errorKeyTable entry at the advancing index, which starts at indexSeed+5.
            var index = indexSeed + 4
            val table = errorKeyTable
            val length = 1 - lengthSeed * 3
            var value = 119 - valueSeed
            val bytes = ByteArray(length)
            // position starts at -1 so that the increment at the top of the loop writes the first
            // byte to slot 0.
            var position = -1
            val last = length - 1
            // With no table, the starting index is folded into the first value.
            if (table == null) {
                value = index + value
            }
            while (true) {
                position++
                index++
                bytes[position] = value.toByte()
                // Returns right after the last byte, so the table is read length-1 times.
                if (position == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += table!![index]
            }
        }
    }
}
