/*
 * Backs a password reset screen that has one validated password field and sends the new value when
 * the user submits. Field state, the reset action's loading flag and overall validity are combined
 * into one ResetPasswordConfig flow, whose done and click handlers call submitIfValid. A valid
 * value is sent through a chained flow: fetch a token, refresh, wait for the session, then pop the
 * screen and show a success sheet. Each outcome is reported to the analytics tracker. Navigation
 * commands, dialogs and bottom sheets are posted into MutableStateFlows for the UI to run. The
 * companion object restores encoded texts by calling static methods through reflection and caches
 * each method by an integer key.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.codec.StreamCursor
import com.pelvinex.android.vdca.app.cipher.TextCursor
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
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.Marker2
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.TokenSource
import com.pelvinex.android.vdca.app.enrollment2.ValidatorProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.android.vdca.app.state.TransferState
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
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Owns all screen state as flows. The UI reads config for rendering and reads the navigation,
 * dialog and bottom sheet flows for one-off commands that need a navigator or a sink.
 */
class ResetPasswordViewModel(
    private val errorMessages: ErrorMessages,
    private val eventSink: AnalyticsTracker,
    private val accountUseCase: TokenSource,
    internal val sessionUseCase: ResultAwaiter,
    private val submitUseCase: Refreshable,
    private val configProvider: Marker2,
    private val validators: ValidatorProvider,
) : ViewModel(), ValidatedInputBinder, StateSource, LoadingStateSource {

    /**
     * Backing flag for the loading member of LoadingStateSource. The override below returns this
     * same instance, so writes through either name are seen by both.
     */
    private val isLoading = MutableStateFlow(false)
    override val loading: MutableStateFlow<Boolean> get() = isLoading
    /**
     * Each holder is created by a NavigationResultFlows factory and keeps a command that needs a
     * navigator or sink. submitIfValid and showBackDialog post to screenConfig and
     * bottomSheetState through NavigationResultFlows.send.
     */
    val screenConfig: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = NavigationResultFlows.navigation()
    val eventFlow: MutableStateFlow<((ResultBackNavigator<String>) -> Unit)?> = NavigationResultFlows.resultNavigation()
    val dialogState: MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.dialog()
    val bottomSheetState: MutableStateFlow<((StatusMessageSink) -> Unit)?> = NavigationResultFlows.statusMessage()

    // Every name except the decoded one goes to the binder's default lookup
    val inputLookup: (String) -> ValidationInput<*>? = { name ->
        if (name != decodeLookupKey(10, 120, "").intern()) {
            // For every other name, a mapper from createInputMapper is built and asked, and its
            // answer is returned unchanged.
            createInputMapper().invoke(name)
        } else {
            // Returning null for this one name means validate gets no input for it from this
            // lookup.
            null
        }
    }

    /**
     * resetAction is the holder passed to trackLoading in submitIfValid. Its loadingFlow feeds the
     * busy flag in config, and it also backs stateSource below.
     */
    private val resetAction: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    /**
     * Wraps the reset action so that errorMessage and loadingState are both derived from the
     * submit chain's holder.
     */
    private val stateSource = StateSource2(resetAction as UiStateHolder<*>)
    /**
     * Each Throwable from the reset action becomes an ErrorMessage2 through
     * errorMessages.formatError, with a fixed key restored by decodeErrorKey.
     */
    val errorMessage: Flow<ErrorMessage2> = FlowUtils.errors(stateSource) { error: Throwable ->
        errorMessages.formatError(error, decodeErrorKey(10, 82, "").intern())
    }
    val loadingState: Flow<LoadingState> = FlowUtils.loadingStates(stateSource)
    override fun observeStates(): Flow<ErrorMessage2> = errorMessage
    override fun observeLoading(): Flow<LoadingState> = loadingState
    /**
     * Set to true when a submit is rejected for an error or an empty value, and reset to false
     * when a request is launched.
     */
    private val isSubmitting = MutableStateFlow(false)
    /**
     * The provider's password rules are fetched once, at construction, and appended after the
     * required check in passwordInput.
     */
    private val passwordValidatorList = validators.passwordValidators()

    /**
     * The single form field starts empty. Its validator runs the required-string rule first, with
     * the enter-new-password message, and then the provider's rules, with inputLookup passed to
     * validate.
     */
    private val passwordInput: ValidatedInputOutput<String> = validatedInputOutput(
        decodeText(220, 11, 7, true, "").intern(),
        "",
        true,
    ) { input: ValidationInput<String> ->
        validate(
            input,
            inputLookup,
            listOf(
                requiredStringValidator(
                    ValidationError(
                        StringValue(R.string.mep_signin_mep_forgot_pass_enter_new_password),
                        ValidationErrorType.ERROR,
                    )
                )
            ) + passwordValidatorList,
        )
    }
    /**
     * The field's UI state comes from createInputFlow with the reset input label. The map is an
     * identity step.
     */
    private val state: Flow<InputUiState> = createInputFlow(
        passwordInput,
        StringValue(R.string.mep_signin_mep_forgot_pass_reset_input_label),
    ).map { it }
    /**
     * Only the password field is registered, so any check over validatedInputs, such as
     * allValidFlow, covers just this one input.
     */
    private val allInputs: List<ValidatedInputOutput<*>> = listOf(passwordInput)
    override val validatedInputs: List<ValidatedInputOutput<*>> get() = allInputs

    /**
     * Emits a new config whenever the field state, the busy flag or overall validity changes. The
     * button stays enabled and shows busy as loading. When valid is false, the keyboard done
     * action and the click both do nothing. When valid is true, submitIfValid still checks the
     * error and emptiness itself.
     */
    val config: Flow<ResetPasswordConfig> = combine(state, resetAction.loadingFlow, allValidFlow()) { input, busy, valid ->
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
            input.copy(onlyField = true, onDone = { if (valid) submitIfValid(input) }),
            ButtonUiState(
                StringValue(R.string.mep_signin_mep_forgot_pass_reset_btn),
                enabled = true,
                loading = busy,
                onClick = { if (valid) submitIfValid(input) },
            ),
        )
    }

    /**
     * Records the idle analytics state once, when each instance is created.
     */
    init {
        eventSink.track(TransferState.TransferIdle)
    }

    /**
     * Records the step start, then publishes a two-button confirm dialog. Close records the step
     * end, posts a navigate-up command and clears the dialog. Cancel records a cancel event and
     * only clears the dialog.
     */
    fun showBackDialog() {
        eventSink.track(TransferState.TransferStep.TransferStepStart)
        dialogState.value = AlertDialogValues(
            StringValue(R.string.mep_signin_mep_webviews_back_dialog_title),
            StringValue(R.string.mep_signin_mep_webviews_back_dialog_subtitle),
            decodeText(219, 25, 21, true, "").intern().asStringValue(),
            decodeText(219, 28, 21, true, "").intern().asStringValue(),
            ButtonValue(
                StringValue(R.string.mep_signin_close),
                StringValue(R.string.mep_signin_close),
                decodeText(219, 26, 11, false, "").intern().asStringValue(),
            ) {
                // The end event is recorded before navigation is posted, so it is tracked even if
                // the navigate-up command never runs.
                eventSink.track(TransferState.TransferStep.TransferStepEnd)
                viewModelScope.launch {
                    // The send runs inside viewModelScope, so it is dropped if the ViewModel is
                    // cleared first.
                    NavigationResultFlows.send(screenConfig) { navigator -> navigator.navigateUp() }
                }
                // Clearing dialogState hides the dialog. The navigation command was already handed
                // to the launched coroutine.
                dialogState.value = null
            },
            ButtonValue(
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
                decodeText(218, 27, 8, false, "").intern().asStringValue(),
            ) {
                // Cancel leaves the screen in place and only records the cancel and dismisses the
                // dialog.
                eventSink.track(TransferState.TransferAction.TransferActionCancel)
                dialogState.value = null
            },
        )
    }

    /**
     * Gate and launcher for the reset request. For example, value "" or any non-null error sets
     * isSubmitting to true and sends nothing. A non-empty value with no error builds the chain
     * below and launches it in viewModelScope.
     */
    private fun submitIfValid(newText: InputUiState) {
        // Only a value without an error that is not empty gets sent
        val hasError = newText.error != null || newText.value.isEmpty()
        if (!hasError) {
            isSubmitting.value = false
            // The chain is nested inside out. The innermost part is the token fetch for the
            // entered value, wrapped by trackLoading with resetAction. Three onSuccess layers
            // follow for refresh, session and navigation, and the success event. The outermost
            // onError handler records any Throwable it receives as a Failed event.
            FlowUtils.onError(
                FlowUtils.onSuccess(
                    FlowUtils.onSuccess(
                        FlowUtils.onSuccess(
                            FlowUtils.trackLoading(
                                FlowUtils.fromSuspend { accountUseCase.fetchToken(newText.value); Unit },
                                resetAction,
                            ),
                            { submitUseCase.refresh() },
                        ),
                        {
                            // The await comes first, so the pop and the success sheet are sent
                            // only after it returns. If it throws, neither send runs.
                            sessionUseCase.await()
                            // The pop command is posted before the bottom sheet command, within
                            // this same block.
                            NavigationResultFlows.send(screenConfig) { navigator -> navigator.popBackStack() }
                            NavigationResultFlows.send(bottomSheetState, ShowSuccessMessageLambda.instance)
                        },
                    ),
                    { eventSink.track(TransferState.TransferDone.Success(decodeEventText("", 1).intern())) },
                ),
                { error: Throwable -> eventSink.track(TransferState.TransferDone.Failed(error)) },
            ).launchIn(viewModelScope)
            // Returning here keeps isSubmitting false for a launched request. The true assignment
            // below is reached only on the rejected path.
            return
        }
        // Marks the rejected attempt, where the value was empty or had a validation error.
        isSubmitting.value = true
    }

    /** Runs [action] when [enabled]; otherwise makes every field show its validation. */
    fun setLoading(enabled: Boolean, action: () -> Unit) = runUnlessLoading(enabled, action)

    /**
     * Holds the submit entry point and the helpers that restore encoded text. All their state
     * lives in the constant fields below.
     */
    internal companion object {
        /** Submits the value of [state] for [owner]; the form's click handlers call it. */
        internal fun handleInputState(owner: ResetPasswordViewModel, state: InputUiState) = owner.submitIfValid(state)

        // textKey is passed as the second int argument to the per-character method in decodeText.
        // eventTextSeed is XORed with another constant to seed StreamCursor.expand, and it is also
        // passed unchanged with every character in decodeEventText.
        private const val textKey = 324602559
        private const val eventTextSeed = -476984493416720966L
        // Each table char and width char is passed through the same cached static method before
        // use. The converted width then defines the grid in which a cell sits at index row * width
        // + column.
        private val lookupKeyTable = charArrayOf()
        private const val lookupKeyWidth = '\uf193'
        private val errorKeyTable = charArrayOf()
        private const val errorKeyWidth = '\uf193'
        // The name builders read these byte arrays only when their size argument makes the name
        // longer than one byte.
        private val textMethodBytes = byteArrayOf()
        private val lookupKeyMethodBytes = byteArrayOf()
        private val errorKeyMethodBytes = byteArrayOf()
        private val eventMethodBytes = byteArrayOf()

        // Looks a method up once, keeps it in the shared cache and calls it statically
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? =
            try {
                // The first lookup for a key fixes the method for that key in the shared cache.
                // Later calls with the same key reuse it and never run their own lookup, even when
                // that lookup would build a different name.
                val method = MethodCache.methods[key] as Method? ?: lookup().also { MethodCache.methods[key] = it }
                // Passing null as the receiver works only for static methods.
                method.invoke(null, *args)
            } catch (error: Throwable) {
                // A reflective call wraps the target's exception in InvocationTargetException.
                // Rethrowing the cause lets callers see the original error, and errors that have
                // no cause are rethrown as they are.
                throw error.cause ?: error
            }

        // Restores text kept in encoded form: per-char shift and mix, then optional rotation and reversal
        private fun decodeText(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // A null encoded string fails with a NullPointerException at the first character read,
            // as soon as length is above zero.
            val source = encoded?.toCharArray()
            val cursor = TextCursor()
            var decoded = CharArray(length)
            cursor.index = 0
            // Nothing in this loop body changes cursor.index directly. The loop ends only because
            // the second cached call, given the cursor twice, advances it.
            while (cursor.index < length) {
                cursor.current = source!![cursor.index]
                // Adds offset to the source code unit first. The cached method then maps that sum,
                // together with textKey, to the final char.
                decoded[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                decoded[position] = invokeCached(
                    1538736514,
                    {
                        (MethodCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    },
                    decoded[position].code,
                    textKey,
                ) as Char
                invokeCached(
                    1430869367,
                    {
                        (MethodCache.loadClass(42, 293, 0.toChar()) as Class<*>)
                            .getMethod(textMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    },
                    cursor,
                    cursor,
                )
            }
            // Rotates left by rotation places. For example, with length 5 and rotation 2, "abcde"
            // is copied so that "ab" lands at positions 3 and 4 and "cde" at 0 to 2, giving
            // "cdeab". A rotation larger than length makes arraycopy throw, and zero or a negative
            // value skips this step.
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, decoded, 0, length - cursor.shift)
            }
            // Reverses the rotated text. For example, "cdeab" becomes "baedc". The index again
            // advances only through the cached cursor call.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = decoded[length - cursor.index - 1]
                    invokeCached(
                        1430869367,
                        {
                            (MethodCache.loadClass(42, 293, 0.toChar()) as Class<*>)
                                .getMethod(textMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        },
                        cursor,
                        cursor,
                    )
                }
                decoded = reversed
            }
            return String(decoded)
        }

        // Builds a method name byte by byte: it starts at base * 2 + 121 and subtracts table bytes
        // for each later byte. With size 0, as in every call here, the length is 1, so it returns
        // one byte without reading the table.
        private fun textMethodName(base: Int, size: Int, start: Int): String {
            val length = size * 2 + 1
            var value = base * 2 + 121
            var index = start * 4 + 4
            val out = ByteArray(length)
            var i = 0
            while (true) {
                val next = i + 1
                out[i] = value.toByte()
                // The end is checked right after each write, so the name has exactly size * 2 + 1
                // bytes.
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value = -textMethodBytes[index] + value
                index++
                i = next
            }
        }

        // Restores text kept as encoded character pairs looked up in a table
        private fun decodeLookupKey(length: Int, shift: Int, encoded: String?): String {
            // The same table-driven pair decoding is used by decodeErrorKey. Both use the shared
            // PairCursor fields for the current pair's characters, rows and columns.
            val source = encoded?.toCharArray()
            val cursor = PairCursor()
            // The grid is rebuilt on every call by converting each lookupKeyTable char through the
            // method cached under 724723540.
            val table = CharArray(lookupKeyTable.size)
            for (i in lookupKeyTable.indices) {
                table[i] = invokeCached(
                    724723540,
                    {
                        (MethodCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                            .getMethod(lookupKeyMethodName(0, 0, 1), Int::class.javaPrimitiveType)
                    },
                    lookupKeyTable[i].code,
                ) as Char
            }
            val width = (invokeCached(
                724723540,
                {
                    (MethodCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                        .getMethod(lookupKeyMethodName(0, 0, 1), Int::class.javaPrimitiveType)
                },
                lookupKeyWidth.code,
            ) as Char).code
            val decoded = CharArray(length)
            var pairs = length
            // An odd length leaves one char without a partner. For example, with length 5, pairs
            // becomes 4, decoded[4] is source[4] minus shift, and the pairs at 0–1 and 2–3 go
            // through the grid.
            if (length % 2 != 0) {
                pairs = length - 1
                decoded[pairs] = source!![pairs] - shift
            }
            // pairs is greater than 1 only when there is at least one full pair, so lengths 0 and
            // 1 skip the grid.
            if (pairs > 1) {
                cursor.position = 0
                while (cursor.position < pairs) {
                    cursor.first = source!![cursor.position]
                    cursor.second = source[cursor.position + 1]
                    // Two equal chars bypass the grid, and each one just has shift subtracted.
                    if (cursor.first == cursor.second) {
                        decoded[cursor.position] = cursor.first - shift
                        decoded[cursor.position + 1] = cursor.second - shift
                    } else {
                        // The static method receives the cursor and the width and returns a
                        // column. The firstRow, firstColumn, secondRow and secondColumn read below
                        // must already be set on the cursor at this point.
                        val column = invokeCached(
                            1623842502,
                            {
                                (MethodCache.loadClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
                                    lookupKeyMethodName(0, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java,
                                )
                            },
                            cursor, cursor, width, cursor, cursor, width, cursor, cursor, width, cursor, cursor, width, cursor,
                        ) as Int
                        // When the returned column differs from the second char's column, the pair
                        // is resolved by row. Otherwise it takes the same-column branch further
                        // down.
                        if (column != cursor.secondColumn) {
                            if (cursor.firstRow == cursor.secondRow) {
                                // Both chars on one row move one column left, with wraparound. For
                                // example, with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                                // column 3 becomes 2.
                                cursor.firstColumn = (cursor.firstColumn + width - 1) % width
                                cursor.secondColumn = (cursor.secondColumn + width - 1) % width
                                decoded[cursor.position] = table[cursor.firstRow * width + cursor.firstColumn]
                                decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.secondColumn]
                            } else {
                                // On different rows, each char keeps its own row and takes the
                                // other char's column.
                                decoded[cursor.position] = table[cursor.firstRow * width + cursor.secondColumn]
                                decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.firstColumn]
                            }
                        } else {
                            // In the same-column case, the first char's grid index comes from
                            // another cached static method, and the second char is read at its
                            // current row and column.
                            val index = invokeCached(
                                582223352,
                                {
                                    (MethodCache.loadClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
                                        lookupKeyMethodName(0, 0, 2),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                },
                                cursor, cursor, width, width, cursor, cursor, width, width, cursor, width, cursor,
                            ) as Int
                            decoded[cursor.position] = table[index]
                            decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.secondColumn]
                        }
                    }
                    cursor.position += 2
                }
            }
            // The last step XORs every char with 0x359a, which undoes an XOR with the same value.
            // For example, 0x41 XOR 0x359a is 0x35db, and 0x35db XOR 0x359a gives 0x41 again.
            for (i in 0 until length) {
                decoded[i] = (decoded[i].code xor 0x359a).toChar()
            }
            return String(decoded)
        }

        // Starts at base + 66 and adds table bytes for later positions. The length is 1 - size *
        // 4, so size 0 gives a one-byte name with no table read, and a positive size gives a
        // negative array size, which throws.
        private fun lookupKeyMethodName(size: Int, start: Int, base: Int): String {
            var value = base + 66
            var index = 3 - start * 3
            val length = 1 - size * 4
            val out = ByteArray(length)
            val last = length - 1
            var i = 0
            while (true) {
                out[i] = value.toByte()
                val next = i + 1
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value = lookupKeyMethodBytes[index] + value
                i = next
            }
        }

        // Restores text kept as encoded character pairs looked up in a table
        private fun decodeErrorKey(length: Int, shift: Int, encoded: String?): String {
            val source = encoded?.toCharArray()
            val cursor = PairCursor()
            // Works the same way as decodeLookupKey but uses errorKeyTable and errorKeyWidth. Its
            // lookups share cache keys 724723540, 1623842502 and 582223352 with decodeLookupKey,
            // so whichever decoder runs first sets the method both of them use.
            val table = CharArray(errorKeyTable.size)
            for (i in errorKeyTable.indices) {
                table[i] = invokeCached(
                    724723540,
                    {
                        (MethodCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                            .getMethod(errorKeyMethodName(-1, 0, 1), Int::class.javaPrimitiveType)
                    },
                    errorKeyTable[i].code,
                ) as Char
            }
            val width = (invokeCached(
                724723540,
                {
                    (MethodCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                        .getMethod(errorKeyMethodName(-1, 0, 1), Int::class.javaPrimitiveType)
                },
                errorKeyWidth.code,
            ) as Char).code
            val decoded = CharArray(length)
            var pairs = length
            if (length % 2 != 0) {
                pairs = length - 1
                decoded[pairs] = source!![pairs] - shift
            }
            if (pairs > 1) {
                cursor.position = 0
                while (cursor.position < pairs) {
                    cursor.first = source!![cursor.position]
                    cursor.second = source[cursor.position + 1]
                    if (cursor.first == cursor.second) {
                        decoded[cursor.position] = cursor.first - shift
                        decoded[cursor.position + 1] = cursor.second - shift
                    } else {
                        // The name here is built with base 2, while the same-column lookup below
                        // uses base 0. decodeLookupKey uses the opposite pairing under the same
                        // keys.
                        val column = invokeCached(
                            1623842502,
                            {
                                (MethodCache.loadClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
                                    errorKeyMethodName(-1, 0, 2),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java,
                                )
                            },
                            cursor, cursor, width, cursor, cursor, width, cursor, cursor, width, cursor, cursor, width, cursor,
                        ) as Int
                        if (column != cursor.secondColumn) {
                            if (cursor.firstRow == cursor.secondRow) {
                                cursor.firstColumn = (cursor.firstColumn + width - 1) % width
                                cursor.secondColumn = (cursor.secondColumn + width - 1) % width
                                decoded[cursor.position] = table[cursor.firstRow * width + cursor.firstColumn]
                                decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.secondColumn]
                            } else {
                                decoded[cursor.position] = table[cursor.firstRow * width + cursor.secondColumn]
                                decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.firstColumn]
                            }
                        } else {
                            val index = invokeCached(
                                582223352,
                                {
                                    (MethodCache.loadClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
                                        errorKeyMethodName(-1, 0, 0),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                },
                                cursor, cursor, width, width, cursor, cursor, width, width, cursor, width, cursor,
                            ) as Int
                            decoded[cursor.position] = table[index]
                            decoded[cursor.position + 1] = table[cursor.secondRow * width + cursor.secondColumn]
                        }
                    }
                    cursor.position += 2
                }
            }
            for (i in 0 until length) {
                decoded[i] = (decoded[i].code xor 0x359a).toChar()
            }
            return String(decoded)
        }

        // Starts at 68 - base and subtracts table bytes for later positions. With size 0, the
        // single byte is written and returned before the table is read.
        private fun errorKeyMethodName(start: Int, size: Int, base: Int): String {
            var value = 68 - base
            val length = 1 - size * 4
            var index = start + 4
            val out = ByteArray(length)
            var i = -1
            val last = length - 1
            while (true) {
                i++
                out[i] = value.toByte()
                index++
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value = -errorKeyMethodBytes[index] + value
            }
        }

        // Restores text kept in encoded form by mixing each char with a seeded stream
        private fun decodeEventText(encoded: String?, count: Int): String {
            val source = encoded?.toCharArray()
            val cursor = StreamCursor()
            // The expanded array carries four leading chars ahead of the text. They are used as
            // mixing keys and are not part of the result.
            val decoded = StreamCursor.expand(eventTextSeed xor 0xa4845e707fd12647uL.toLong(), source, count)
            // Decoding starts after the four-char prefix. cursor.index is the position within the
            // result, for example 0 at position 4.
            cursor.position = 4
            while (cursor.position < decoded.size) {
                cursor.index = cursor.position - 4
                val position = cursor.position
                // Each char is XORed with one of the four prefix chars, chosen by position modulo
                // 4. For example, position 9 uses decoded[1] and has result index 5.
                val mixed = (decoded[cursor.position].code xor decoded[cursor.position % 4].code).toLong()
                // The static method turns the mixed value, the result index and the raw seed into
                // the final char.
                decoded[position] = invokeCached(
                    95825501,
                    {
                        (MethodCache.loadClass(36, 1534, 0.toChar()) as Class<*>).getMethod(
                            eventMethodName(-1, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                    },
                    mixed,
                    cursor.index.toLong(),
                    eventTextSeed,
                ) as Char
                // This call with the cursor is the only thing that advances cursor.position, so
                // the loop relies on it to end.
                invokeCached(
                    184394216,
                    {
                        (MethodCache.loadClass(35, 540, 0.toChar()) as Class<*>)
                            .getMethod(eventMethodName(-1, 0, 0), Any::class.java, Any::class.java)
                    },
                    cursor,
                    cursor,
                )
            }
            // Drops the four prefix chars, so an expanded array of size n gives a string of n - 4
            // chars.
            return String(decoded, 4, decoded.size - 4)
        }

        // Starts at base + 118 and adds table bytes for later positions. With size 0, the loop
        // returns one byte before reading the table.
        private fun eventMethodName(start: Int, size: Int, base: Int): String {
            val length = 1 - size * 4
            var index = start + 4
            var value = base + 118
            val out = ByteArray(length)
            var i = -1
            val last = length - 1
            while (true) {
                i++
                out[i] = value.toByte()
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value = eventMethodBytes[index] + value
            }
        }
    }
}
