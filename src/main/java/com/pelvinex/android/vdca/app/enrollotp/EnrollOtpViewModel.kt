/*
 * Drives a one-time-code entry screen during enrollment. It builds one screen state from the code
 * field, the current contact and the loading state of two requests, and turns button taps into
 * verify, resend, back-navigation and cancel actions. Verify and resend each run a call on
 * `resources` through a request flow that feeds its own state holder; that holder's loading flow
 * then disables or guards the matching button. Results leave through `enrollment` and through
 * snackbar, dialog and navigation flows that the UI collects, and each user action and result is
 * recorded through `eventBus`. The private companion builds several literal arguments at runtime
 * from packed arrays, using methods it finds by reflection and caches by integer key: the
 * validator's second argument, message format arguments, an expected error code and a cancel
 * message.
 */
package com.pelvinex.android.vdca.app.enrollotp

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.pelvinex.android.vdca.app.analytics.AnalyticsTracker
import com.pelvinex.android.vdca.app.api.ApiError
import com.pelvinex.android.vdca.app.api.ApiException
import com.pelvinex.android.vdca.app.api.ErrorBody
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.cipher.LongCipherState
import com.pelvinex.android.vdca.app.cipher.TableCipherState
import com.pelvinex.android.vdca.app.combine.FlowCancellationException as FlowCancelled
import com.pelvinex.android.vdca.app.combine.StateSource2 as RequestStatus
import com.pelvinex.android.vdca.app.combine.UiState
import com.pelvinex.android.vdca.app.combine.UiStateHolder as StateHolder
import com.pelvinex.android.vdca.app.combine.ScreenModel as StatusOwner
import com.pelvinex.android.vdca.app.uistate.alertDialogFlow as alertFlow
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.uistate.navigatorFlow as navigationFlow
import com.pelvinex.android.vdca.app.uistate.doOnFailure as onFailure
import com.pelvinex.android.vdca.app.uistate.doOnSuccess as onSuccess
import com.pelvinex.android.vdca.app.uistate.dispatch as post
import com.pelvinex.android.vdca.app.uistate.requestFlow as resultFlow
import com.pelvinex.android.vdca.app.uistate.statusMessageFlow as snackbarFlow
import com.pelvinex.android.vdca.app.uistate.typedSourceOf
import com.pelvinex.android.vdca.app.uistate.withState as trackState
import com.pelvinex.android.vdca.app.combine.truncateInput as withMaxLength
import com.pelvinex.android.vdca.app.screenconfig.Screen as FieldConfig
import com.pelvinex.android.vdca.app.device.ResultReporter as EnrollmentNavigator
import com.pelvinex.android.vdca.app.device.InputFlowProvider as InputFieldsOwner
import com.pelvinex.android.vdca.app.events.VDCAEvent
import com.pelvinex.android.vdca.app.enroll3.FetchResult as VerifyResponse
import com.pelvinex.android.vdca.app.text.InputValidator as InputFactory
import com.pelvinex.android.vdca.app.text.RecordSource as OtpRepository
import com.pelvinex.android.vdca.app.text.ErrorHandler as StatusMapper
import com.pelvinex.android.vdca.app.text.MessageFormatter as StringProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as Reflector
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.scenes.EnterOtpState
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

import java.lang.reflect.Method

import kotlin.math.sign

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Holds no views and exposes only flows and callbacks. `session` supplies the starting contact and
 * the names passed to `enrollment` on success, `appContext` is used only to turn messages into
 * text for analytics, and `gson` is returned as-is from getInputSource. The property initializers
 * below run top to bottom, so codeInput and both state holders must exist before codeFieldState
 * and uiState combine them.
 */
class EnrollOtpViewModel internal constructor(
    private val resources: OtpRepository,
    otpValidator: InputFactory,
    private val strings: StringProvider,
    private val enrollment: EnrollmentNavigator,
    private val statusMapper: StatusMapper,
    private val eventBus: AnalyticsTracker,
    private val session: EnterOtpArgs,
    private val appContext: Context,
    private val gson: FieldConfig,
) : ViewModel(), InputFieldsOwner, StatusOwner {

    /**
     * Backing flow for the interfaces' `loading` property; nothing in this class writes it, so
     * only outside code changes it.
     */
    private val loadingState = MutableStateFlow(false)
    private val navigationState = navigationFlow()
    private val snackbarState = snackbarFlow()
    private val dialogState = alertFlow()
    private val jsonParser = Gson()
    /**
     * State of the resend request; its loadingFlow, inverted, enables the send-another button, so
     * a second resend cannot be tapped while one is running.
     */
    private val resendCodeFlow: StateHolder<Unit> = typedSourceOf(StateHolder.create<Unit>())
    /**
     * State of the verify request; its loadingFlow guards the continue button's click, and it is
     * fed by the error-filtered verify flow.
     */
    private val errorCodeFlow: StateHolder<VerifyResponse> = typedSourceOf(StateHolder.create<VerifyResponse>())
    /**
     * Starts from session.email despite its name. setContact replaces it, which re-emits uiState
     * with a new subtitle, and codeSentMessage reads the current value on every call.
     */
    private val phoneNumber = MutableStateFlow(session.email)
    /**
     * Built from statusMapper::handle and the verify holder, and returned both as `phases` and
     * from requestStatus(), so both callers get the same instance.
     */
    private val _state = RequestStatus(statusMapper::handle, errorCodeFlow)

    /**
     * The second argument to validate is decoded once at construction, and intern() returns the
     * pooled copy of that string. The validated field is then passed through truncateInput with 10
     * and becomes the only entry in `fields`.
     */
    internal val codeInput = otpValidator.validate(
        createInputMapper(),
        decodeBlocks(
            intArrayOf(1348065399, 1743081876),
            3 - ExpandableListView.getPackedPositionForChild(0, 0).sign
        ).intern()
    ).withMaxLength(10)

    /**
     * Identity map: it only turns the result into a plain Flow of the same values.
     */
    private val codeFieldState = createInputField(
        codeInput,
        strings.get(R.string.mcoe_enroll_enter_code_hint),
        KeyboardType.NumberPassword
    ).map { it }

    private val fields = listOf(codeInput)

    /**
     * combine waits until each of the five flows has emitted once, then rebuilds EnterOtpState
     * whenever any of them emits. The lambda's parameter names do not match their roles:
     * `showLockedCodeDialog` is the allValidFlow value and only sets whether continue is enabled,
     * and `loading` is the verify holder's loading state, checked at click time.
     */
    private val uiState = combine(
        codeFieldState, phoneNumber, resendCodeFlow.loadingFlow.map { !it }, allValidFlow(), errorCodeFlow.loadingFlow
    ) { codeInputState, phoneNumber, enableResendButton, showLockedCodeDialog, loading ->
        EnterOtpState(
            title = strings.get(R.string.mcoe_otp_code),
            subtitle = strings.format(
                R.string.mcoe_enter_code_sent_to,
                decodeLongs(
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    Color.rgb(0, 0, 0) + 16777228,
                    -1 - ExpandableListView.getPackedPositionChild(0L)
                ).intern() to phoneNumber
            ),
            changeEmailButton = ButtonUiState(strings.get(R.string.mcoe_change_email), onClick = ::changeContact),
            otpInput = codeInputState,
            sendAnotherButton = ButtonUiState(
                strings.get(R.string.mcoe_common_bt_send_another_code),
                enabled = enableResendButton,
                iconResId = R.drawable.ic_refresh_send_code,
                onClick = ::sendCode,
            ),
            continueButton = ButtonUiState(
                strings.get(R.string.mcoe_common_bt_continue),
                enabled = showLockedCodeDialog,
                onClick = { if (!loading) verifyCode(codeInputState.value) },
            ),
        )
    }

    /**
     * Runs once per ViewModel instance, so a screen that gets the same ViewModel back after a
     * configuration change does not record the shown event again.
     */
    init {
        eventBus.track(VDCAEvent.OtpScreenShown)
    }

    /**
     * The interface members and the plain getter functions below return the same private objects,
     * so UI code and shared helpers observe and post to identical flows.
     */
    override fun getInputSource(): FieldConfig = gson
    /**
     * The MutableStateFlow itself is exposed, so callers of either accessor can write the loading
     * flag.
     */
    override val loading: MutableStateFlow<Boolean> get() = loadingState
    override val validatedInputs: List<ValidatedInputOutput<*>> get() = fields
    override val phases: RequestStatus get() = _state
    fun loading() = loadingState
    fun navigationActions() = navigationState
    fun snackbarActions() = snackbarState
    fun alertDialog() = dialogState
    fun requestStatus() = _state
    fun inputs() = fields
    fun screenState() = uiState

    /**
     * Goes back by posting navigateUp to the navigation flow. It makes no request and leaves
     * phoneNumber unchanged.
     */
    internal fun changeContact() {
        eventBus.track(VDCAEvent.UserAction.UserResendCodeRequest)
        navigationState.post { it.navigateUp() }
    }

    /**
     * Each call launches a new collection in viewModelScope, which is cancelled when the ViewModel
     * is cleared. The continue button keeps repeat taps out by skipping the call while the verify
     * holder is loading; direct callers get no such guard.
     */
    internal fun verifyCode(code: String) {
        eventBus.track(VDCAEvent.UserAction.UserSubmitOTPRequest)
        // mapError runs before trackState, so an error it turns into null never reaches
        // errorCodeFlow or the onFailure handler below; only the snackbar reports it.
        resultFlow { resources.fetch(code) }
            .mapError { error ->
                if (error is ApiException && error.apiError() is ApiError.Response) {
                    // Gson returns null for a null body, and a parse exception is logged and also
                    // gives null. Either way `code` becomes null, which cannot equal the decoded
                    // string, so the original error passes on unchanged.
                    val body = try {
                        jsonParser.fromJson(error.apiError()?.body(), ErrorBody::class.java)
                    } catch (e: Exception) {
                        DebugLog.printError("EnrollOtpViewModel", e.message ?: "")
                        null
                    }
                    // Read through ErrorBody.code(). It shadows verifyCode's `code` parameter,
                    // which cannot be reached inside this branch.
                    val code = body?.code()
                    // Its sign feeds decodeTable's first argument, so the expected code is rebuilt
                    // on each failed Response rather than stored.
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // Kotlin's == compares contents here, so the match does not depend on
                    // intern(). Trace: a Response error whose body code equals the decoded string
                    // shows the failure snackbar and is dropped. Any other code, a non-Response
                    // ApiException or any other Throwable is kept for trackState and onFailure.
                    if (code == decodeTable(
                            -70 - globalActionKeyTimeout.sign,
                            (120 - (ViewConfiguration.getPressedStateDuration() shr 16)).toShort(),
                            (118 - (ViewConfiguration.getTapTimeout() shr 16)).toByte(),
                            TextUtils.indexOf("", '0', 0) + 1274963840,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 79955895
                        ).intern()
                    ) {
                        // Posted directly because the state that would carry this error is removed
                        // when the next line returns null.
                        snackbarActions().post { it.showMessage(null, verifyFailedMessage(), GlobalStatusMessageType.ERROR, -1L) }
                        null
                    } else {
                        // Response errors with a different body code keep their original
                        // exception, so later handlers see the server's error unchanged.
                        error
                    }
                } else {
                    error
                }
            }
            .trackState(errorCodeFlow)
            .onSuccess { response ->
                enrollment.onSuccess(
                    session.firstName, session.lastName, response.value, session.userName
                )
            }
            .onSuccess {
                // Turns the success message into text with appContext for the event. It uses the
                // contact as it is when the response arrives, not when the code was submitted.
                eventBus.track(VDCAEvent.VerifyCodeResult.Success(codeSentMessage().get(appContext)))
            }
            .onFailure { error -> eventBus.track(VDCAEvent.VerifyCodeResult.Failure(error)) }
            .launchIn(viewModelScope)
    }

    /**
     * Formats the message from a resource id and one pair: the first element is decoded on every
     * call and the second is the current phoneNumber. The resend snackbar and both success events
     * call it, so they all show the same contact.
     */
    internal fun codeSentMessage(): StringValue =
        strings.format(
            R.string.mcoe_gsm_success_enroll_send_code,
            decodeBlocks(intArrayOf(), 12 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern() to phoneNumber.value
        )

    /**
     * Goes through the private StringProvider.get extension, which is format called with no
     * arguments.
     */
    internal fun verifyFailedMessage(): StringValue =
        strings.get(R.string.mcoe_otp_verify_code_failed_gsm)

    /**
     * Unlike verifyCode, this applies no error filtering: every failure reaches resendCodeFlow and
     * the failure event. The send-another button's enabled flag follows only this holder's loading
     * state.
     */
    internal fun sendCode() {
        eventBus.track(VDCAEvent.UserAction.UserClickSendCodeToContactPageRequest)
        // Calls resources.reset(). On success, the SUCCESS snackbar and the success event each
        // call codeSentMessage, so the decoded argument is built twice for each success.
        resultFlow { resources.reset() }
            .trackState(resendCodeFlow)
            .onSuccess { snackbarActions().post { it.showMessage(null, codeSentMessage(), GlobalStatusMessageType.SUCCESS, -1L) } }
            .onSuccess {
                eventBus.track(VDCAEvent.SendCodeResult.Success(codeSentMessage().get(appContext)))
            }
            .onFailure { error -> eventBus.track(VDCAEvent.SendCodeResult.Failure(error)) }
            .launchIn(viewModelScope)
    }

    /**
     * Public setter for the contact shown in the subtitle and in success messages; it accepts any
     * string without checks.
     */
    fun setContact(contact: String) {
        phoneNumber.value = contact
    }

    /**
     * Only sets dialogState; showing and hiding the dialog is up to the UI that collects
     * alertDialog(). The negative button, titled with the continue string, ends enrollment through
     * enrollment.onCancelled with a FlowCancelled built from a decoded message, and it leaves the
     * dialog value set. The positive button, titled cancel, records its event and clears the
     * dialog by setting the same flow to null.
     */
    fun showBackDialog() {
        eventBus.track(VDCAEvent.UserAction.UserClickChangeContactRequest)
        dialogState.value =
            AlertDialogValues(
                title = strings.get(R.string.mcoe_enroll_back_dialog_title),
                text = strings.get(R.string.mcoe_enroll_verify_contact_modal_txt),
                negativeButton = ButtonValue(
                    title = strings.get(R.string.mcoe_common_bt_continue),
                    contentDescription = strings.get(R.string.mcoe_common_bt_continue),
                    onClicked = {
                        eventBus.track(VDCAEvent.BackDialog.Continue)
                        enrollment.onCancelled(
                            FlowCancelled(
                                decodeChars(
                                    179 - TextUtils.getOffsetBefore("", 0),
                                    TextUtils.indexOf("", '0', 0) + 16,
                                    ExpandableListView.getPackedPositionType(0L) + 2,
                                    true,
                                    ""
                                ).intern()
                            )
                        )
                    }
                ),
                positiveButton = ButtonValue(
                    title = strings.get(R.string.mcoe_common_bt_cancel),
                    contentDescription = strings.get(R.string.mcoe_common_bt_cancel),
                    onClicked = {
                        eventBus.track(VDCAEvent.BackDialog.Cancel)
                        alertDialog().value = null
                    }
                )
            )
    }

    /**
     * Private member extension: calls such as strings.get(id) resolve here, while
     * codeSentMessage().get(appContext) uses the imported get on StringValue to produce text.
     */
    private fun StringProvider.get(id: Int): StringValue = format(id)

    /**
     * mapNotNull passes non-error states through unchanged and wraps a transformed Throwable in a
     * new Error. When transform returns null, the state is dropped entirely, so downstream
     * operators never see that error.
     */
    private fun <T> Flow<UiState<T>>.mapError(transform: (Throwable) -> Throwable?): Flow<UiState<T>> =
        mapNotNull { state -> if (state is UiState.Error) transform(state.error)?.let { UiState.Error(it) } else state }

    // Decoders for the protected string literals used above.
    private companion object {
        /**
         * XORed with table entries and with the three table keys in decodeTable. Each narrowing
         * afterwards keeps only the low 8, 16 or 32 bits, matching the type the result is cast to.
         */
        private const val TABLE_MASK = -0x490619DB371C50B6L
        /**
         * Only its low bits matter: `and 5` turns it into decodeTableName's first argument, and
         * one less than that supplies the other two.
         */
        private const val TABLE_NAME_SEED = 83

        /**
         * Read only by decodeName, which needs it non-null whenever a name is longer than one
         * byte.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * Key source for decodeBlocks. Each call decodes it twice: once to learn its size and once
         * for the schedule copied from it.
         */
        private var blockKeys: IntArray? = intArrayOf()

        /**
         * Read only by decodeLongName, under the same one-byte rule as nameBytes.
         */
        private var longNameBytes: ByteArray? = byteArrayOf()
        /**
         * Read by decodeLongs at offset plus index, so offset plus length must stay within it.
         */
        private val longSource = charArrayOf()
        /**
         * Passed unchanged, for every character, to the second reflective step of decodeLongs.
         */
        private const val longKey = -3514811309726038292L

        /**
         * Read only by decodeTableName.
         */
        private var tableNameBytes: ByteArray? = byteArrayOf()
        /**
         * Used by decodeTable in place of byteTable whenever byteTable is null.
         */
        private val shortTable: ShortArray? = null
        /**
         * tableKeyA is the lookup key for the count and, masked, is added to a count read from a
         * table. tableKeyB is the position lookup key and, masked, shifts the start position.
         * tableKeyC goes to the call that produces the first character.
         */
        private const val tableKeyA = -924602612
        private const val tableKeyB = 869816067
        private const val tableKeyC = 2095200160
        /**
         * Preferred table in decodeTable; when present, its masked entries give both a count read
         * from the table and each character step.
         */
        private val byteTable: ByteArray? = byteArrayOf()

        /**
         * Read by decodeCharName. decodeChars also reads its first element when it looks up the
         * advance method, so it must hold at least one byte at that moment.
         */
        private var charNameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed with each shifted character to the first reflective step of decodeChars.
         */
        private const val charKey = 324602539

        /**
         * Treats each pair of ints as a 64-bit block, runs it through a 16-round Feistel network
         * that yields four chars, then keeps the first `length` chars. Example: intArrayOf(a, b)
         * is one block, so `out` has four chars and `length` may be at most 4. blocks.size must be
         * even, because each step reads index and index + 1.
         */
        private fun decodeBlocks(blocks: IntArray, length: Int): String {
            val state = BlockCipherState()
            val pair = CharArray(4)
            val out = CharArray(blocks.size * 2)
            // The keys go through a reflectively found Int-to-Int method only so their count can
            // be read; the decoded values are discarded after `size` is taken.
            var keys = blockKeys
            if (keys != null) {
                val decoded = IntArray(keys.size)
                for (index in keys.indices) {
                    decoded[index] = try {
                        // Each reflective method is looked up once and stored in
                        // Reflector.methodCache under a fixed integer key. Later calls, including
                        // those from other decoders sharing the key, reuse it without searching
                        // again.
                        var method = Reflector.methodCache[-880962513]
                        if (method == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            method = (Reflector.findClass(
                                KeyEvent.keyCodeFromString("") + 36,
                                1535 - (if (friction > 0f) 1 else if (friction == 0f) 0 else -1),
                                TextUtils.indexOf("", "", 0).toChar()
                            ) as Class<*>).getMethod(decodeName(-1, -1 and 9, 0), Int::class.javaPrimitiveType)
                            Reflector.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, keys[index]) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException. Rethrowing its cause gives callers the
                        // original exception, while other failures, such as a missing method, are
                        // rethrown as they are.
                        throw e.cause ?: e
                    }
                }
                keys = decoded
            }
            // The schedule needs at least 18 entries, because the rounds read entries 0 to 15 and
            // the output step reads 16 and 17.
            val size = keys!!.size
            val schedule = IntArray(size)
            var source = blockKeys
            if (source != null) {
                val decoded = IntArray(source.size)
                var index = 0
                while (index < source.size) {
                    decoded[index] = try {
                        var method = Reflector.methodCache[-880962513]
                        if (method == null) {
                            method = (Reflector.findClass(
                                35 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1534 - View.resolveSizeAndState(0, 0, 0),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            ) as Class<*>).getMethod(decodeName(-1, -1 and 9, 0), Int::class.javaPrimitiveType)
                            Reflector.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, source[index]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    index++
                }
                source = decoded
            }
            // Copies the decoded keys, so the reversals below change only this call's schedule and
            // never blockKeys.
            System.arraycopy(source, 0, schedule, 0, size)
            state.index = 0
            // Nothing in the body changes state.index directly; the loop advances only through the
            // reflective call at its end, which receives `state`.
            while (state.index < blocks.size) {
                // Splits each int into high and low 16-bit halves as chars, then rebuilds left and
                // right from them; the round trip keeps all 32 bits.
                pair[0] = (blocks[state.index] shr 16).toChar()
                pair[1] = blocks[state.index].toChar()
                pair[2] = (blocks[state.index + 1] shr 16).toChar()
                pair[3] = blocks[state.index + 1].toChar()
                state.left = (pair[0].code shl 16) + pair[1].code
                state.right = (pair[2].code shl 16) + pair[3].code
                // Called once before the rounds and once after the block, so each block is
                // bracketed by a pair of calls on this call's own schedule.
                BlockCipherState.reverseKeys(schedule)
                // Each round XORs left with the round key and mixes it through
                // BlockCipherState.feistel. A reflective method given the state and the mixed
                // value produces the new right half, and the old right half becomes the new left.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = BlockCipherState.feistel(state.left)
                    val next = try {
                        var method = Reflector.methodCache[1896977270]
                        if (method == null) {
                            method = (Reflector.findClass(
                                TextUtils.getOffsetBefore("", 0) + 35,
                                1009 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>).getMethod(
                                decodeName(-1, -1 and 5, ((-1 and 5) - 5).toByte()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            Reflector.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the last round's swap, then whitens with keys 16 and 17 before splitting
                // back into chars. ushr keeps sign bits out of the high halves.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor schedule[16]
                state.left = state.left xor schedule[17]
                pair[0] = (state.left ushr 16).toChar()
                pair[1] = state.left.toChar()
                pair[2] = (state.right ushr 16).toChar()
                pair[3] = state.right.toChar()
                BlockCipherState.reverseKeys(schedule)
                // Writes four chars from state.index * 2 onward. With the index advancing by two
                // per block, the block at index 2 fills slots 4 to 7.
                out[state.index * 2] = pair[0]
                out[state.index * 2 + 1] = pair[1]
                out[state.index * 2 + 2] = pair[2]
                out[state.index * 2 + 3] = pair[3]
                try {
                    var method = Reflector.methodCache[-2086988084]
                    if (method == null) {
                        method = (Reflector.findClass(
                            android.os.Process.getElapsedCpuTime().sign + 34,
                            1218 - TextUtils.lastIndexOf("", '0'),
                            (android.os.Process.getGidForName("") + 17293).toChar()
                        ) as Class<*>).getMethod(decodeName(-1, -1 + 1, (-1 + 1).toByte()), Any::class.java, Any::class.java)
                        Reflector.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Cuts the buffer to `length`; a length above blocks.size * 2 throws.
            return String(out, 0, length)
        }

        /**
         * Builds a name one byte at a time. The first byte is 111 - offset, and each later byte is
         * the previous value minus the next nameBytes entry, starting at index start + 5. Length
         * is 1 - size * 4, so size 0 gives one byte and size -1 gives five. Example: offset 10
         * gives 101 first, and entries 3 and -2 would then give 98 and 100.
         */
        private fun decodeName(start: Int, offset: Int, size: Byte): String {
            val length = 1 - size * 4
            var value = 111 - offset
            var index = start + 4
            val source = nameBytes
            val out = ByteArray(length)
            val last = length - 1
            // Without nameBytes, the first value comes from the index and the last position
            // instead; only a one-byte name can finish without reading the array.
            if (source == null) {
                value = -index + last
            }
            var position = 0
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    // This String constructor takes a high byte, here 0, so each byte b becomes
                    // the char with code b and 0xff, giving codes 0 to 255.
                    return java.lang.String(out, 0).toString()
                }
                position++
                value = -source!![index] + value
            }
        }

        /**
         * For each position, reads one char from longSource and widens it to a Long through one
         * reflective method. A second method combines that Long with the position, longKey and
         * `key`, and a third advances state.index. A second pass keeps the low 16 bits of each
         * Long as a char; for example, 0x10041 becomes the char with code 0x41.
         */
        private fun decodeLongs(key: Char, length: Int, offset: Int): String {
            val state = LongCipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // `offset` moves the reading window, so offset + length must not exceed
                // longSource.size.
                val source = longSource[offset + state.index]
                val mixed = try {
                    var method = Reflector.methodCache[999228525]
                    if (method == null) {
                        method = (Reflector.findClass(
                            35 - KeyEvent.getDeadChar(0, 0),
                            Color.green(0) + 1499,
                            (SystemClock.uptimeMillis().sign + 17036).toChar()
                        ) as Class<*>).getMethod(decodeLongName(0, 1, 0), Int::class.javaPrimitiveType)
                        Reflector.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val step = state.index.toLong()
                values[position] = try {
                    var method = Reflector.methodCache[-527659451]
                    if (method == null) {
                        method = (Reflector.findClass(
                            34 - TextUtils.indexOf("", '0'),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 138,
                            (1 - SystemClock.uptimeMillis().sign).toChar()
                        ) as Class<*>).getMethod(
                            decodeLongName(0, 0, 0),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        Reflector.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, mixed, step, longKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The advance method is shared under one cache key with the second loop below, so
                // whichever loop runs first does the lookup.
                try {
                    var method = Reflector.methodCache[-1155208053]
                    if (method == null) {
                        method = (Reflector.findClass(
                            View.MeasureSpec.getSize(0) + 35,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1817,
                            (53294 - TextUtils.getCapsMode("", 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        Reflector.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() drops everything above the low 16 bits of each Long.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = Reflector.methodCache[-1155208053]
                    if (method == null) {
                        method = (Reflector.findClass(
                            34 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                            1817 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ImageFormat.getBitsPerPixel(0) + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        Reflector.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        /**
         * Uses the same chained-difference scheme: the first byte is 122 - second * 5, and each
         * following byte subtracts the next longNameBytes entry, starting at index 4 - first * 3.
         * With size 0 the name is one byte and the loop returns before reading the array.
         */
        private fun decodeLongName(first: Short, second: Short, size: Int): String {
            val length = 1 - size * 4
            var index = 4 - first * 3
            val source = longNameBytes
            var value = 122 - second * 5
            val out = ByteArray(length)
            var position: Int
            if (source == null) {
                value += -length
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                // next == length is checked before any read, so a name of n bytes reads n - 1
                // source entries.
                if (next == length) {
                    return java.lang.String(out, 0).toString()
                }
                value += -source!![index]
                index++
                position = next
            }
        }

        /**
         * The first char comes from a reflective call, and each later char is the previous char
         * plus a masked table entry, read backwards from state.position. The char count comes from
         * a reflective lookup on `start`, or from the table when that lookup gives -1. A count of
         * zero or below returns the builder empty.
         */
        private fun decodeTable(start: Int, shift: Short, mask: Byte, seed: Int, offset: Int): String {
            val state = TableCipherState()
            val builder = StringBuilder()
            var count = try {
                var method = Reflector.methodCache[-1761808452]
                if (method == null) {
                    method = (Reflector.findClass(
                        SystemClock.elapsedRealtime().sign + 34,
                        View.resolveSizeAndState(0, 0, 0) + 1713,
                        (ExpandableListView.getPackedPositionGroup(0L) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    Reflector.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, start, tableKeyA) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // fromTable is 1 only when the count is read from the table. It is also added to the
            // start position below, which moves the first read one entry later.
            val fromTable = if (count == -1) 1 else 0
            if (fromTable != 0) {
                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = try {
                            var method = Reflector.methodCache[-682599614]
                            if (method == null) {
                                method = (Reflector.findClass(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 35,
                                    View.combineMeasuredStates(0, 0) + 173,
                                    (TextUtils.indexOf("", '0') + 1).toChar()
                                ) as Class<*>).getMethod(decodeTableName(0, 0, 0), Int::class.javaPrimitiveType)
                                Reflector.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, table[index].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = decoded
                }
                // A non-null `table` selects the byte branch, which reads byteTable at a
                // reflectively computed position. Otherwise shortTable is read at offset plus the
                // masked tableKeyB.
                count = if (table != null) {
                    val position = try {
                        var method = Reflector.methodCache[-1761808452]
                        if (method == null) {
                            method = (Reflector.findClass(
                                Color.alpha(0) + 35,
                                1713 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (View.MeasureSpec.getMode(0) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            Reflector.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, offset, tableKeyB) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    ((byteTable!![position].toLong() xor TABLE_MASK).toInt().toByte() +
                        (tableKeyA.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![offset + (tableKeyB.toLong() xor TABLE_MASK).toInt()].toLong() xor TABLE_MASK)
                        .toInt().toShort() + (tableKeyA.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
                }
            }
            if (count > 0) {
                // Starts at the last entry to be read and walks down one entry per char. For a
                // count of 4, the entries at position, position - 1 and position - 2 give chars 2
                // to 4.
                state.position = offset + count - 2 + (tableKeyB.toLong() xor TABLE_MASK).toInt() + fromTable
                val result = try {
                    var method = Reflector.methodCache[-2088176149]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val first = (TABLE_NAME_SEED and 5).toByte()
                        val second = (first - 1).toByte()
                        method = (Reflector.findClass(
                            (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 35,
                            Color.red(0) + 1114,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>).getMethod(
                            decodeTableName(first.toShort(), second.toShort(), second),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                        )
                        Reflector.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, state, seed, tableKeyC, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // This masked copy of byteTable only decides hasTable; the loop masks each entry
                // itself.
                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor TABLE_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val hasTable = table != null
                state.count = 1
                while (state.count < count) {
                    if (hasTable) {
                        val value = (byteTable!![state.position--].toLong() xor TABLE_MASK).toInt().toByte()
                        // Each step adds `shift` to the entry, narrows, XORs with `mask` and adds
                        // the result to the previous char. Example: previous code 100, entry 5,
                        // shift 2 and mask 0 give 107.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // Applies the same rule to 16-bit entries, so a single step can cover the
                        // whole Short range.
                        val value = (shortTable!![state.position--].toLong() xor TABLE_MASK).toInt().toShort()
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
         * Chained sums: the first byte is first + 108, and each later byte adds the next
         * tableNameBytes entry, starting at index second * 2 + 4. Size 0 gives one byte without
         * reading the array.
         */
        private fun decodeTableName(first: Short, second: Short, size: Byte): String {
            val source = tableNameBytes
            var index = second * 2 + 4
            val length = 1 - size * 4
            var value = first + 108
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            // Without the array, the first value becomes index + last instead of first + 108.
            if (source == null) {
                val previous = index
                index++
                value = previous + last
                position = -1
            }
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    return java.lang.String(out, 0).toString()
                }
                val next = source!![index]
                index++
                value += next
            }
        }

        /**
         * Shifts each source char by `start` and passes it with charKey through a reflective
         * Int-to-Char method. It then rotates left by `rotation` when that is positive, and
         * reverses when `reverse` is set. Example: "abcde" with rotation 2 becomes "cdeab", and
         * reversing gives "baedc". `length` must not exceed the source length, and rotation must
         * not exceed length, or arraycopy throws.
         */
        private fun decodeChars(start: Int, length: Int, rotation: Int, reverse: Boolean, source: String?): String {
            val chars = source?.toCharArray()
            val state = CharCipherState()
            var out = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // chars is null only when source is null, and then any length above zero fails
                // here.
                state.current = chars!![state.index]
                out[state.index] = (start + state.current.code).toChar()
                val position = state.index
                val value = out[position]
                out[position] = try {
                    var method = Reflector.methodCache[1538736514]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = (Reflector.findClass(
                            34 - android.os.Process.getGidForName(""),
                            (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 1748,
                            ((KeyEvent.getMaxKeyCode() shr 16) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        Reflector.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, value.code, charKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                try {
                    var method = Reflector.methodCache[1430869367]
                    if (method == null) {
                        // Only the first byte of charNameBytes is read; it fills all three
                        // arguments of decodeCharName.
                        val first = charNameBytes!![0]
                        method = (Reflector.findClass(
                            (KeyEvent.getMaxKeyCode() shr 16) + 42,
                            292 - ImageFormat.getBitsPerPixel(0),
                            (48 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>).getMethod(decodeCharName(first.toInt(), first, first), Any::class.java, Any::class.java)
                        Reflector.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The copy is needed because the first arraycopy overwrites the tail of out, which the
            // second copy still has to read.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(out, 0, copy, 0, length)
                System.arraycopy(copy, 0, out, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, out, 0, length - state.shift)
            }
            if (reverse) {
                // Reverses index by index into a new array, advanced by the same cached reflective
                // method as the first loop.
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = out[length - state.index - 1]
                    try {
                        var method = Reflector.methodCache[1430869367]
                        if (method == null) {
                            val first = charNameBytes!![0]
                            method = (Reflector.findClass(
                                42 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                -16776923 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            ) as Class<*>).getMethod(decodeCharName(first.toInt(), first, first), Any::class.java, Any::class.java)
                            Reflector.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out = reversed
            }
            return String(out)
        }

        /**
         * Chained differences again: the first byte is 121 - second * 4, and each later byte
         * subtracts the next charNameBytes entry, starting at index 4 - first * 3.
         */
        private fun decodeCharName(first: Int, second: Byte, size: Byte): String {
            val length = 1 - size * 4
            val source = charNameBytes
            var index = 3 - first * 3
            var value = 121 - second * 4
            val out = ByteArray(length)
            // Without the array, the first value is negated and then offset by the length.
            if (source == null) {
                value = -value + length
            }
            var position = 0
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    return java.lang.String(out, 0).toString()
                }
                value = -source!![index] + value
                position = next
            }
        }
    }
}
