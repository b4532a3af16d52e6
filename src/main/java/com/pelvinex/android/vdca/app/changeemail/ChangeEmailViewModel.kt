/*
 * Drives a change-email screen: it validates an email field and a required terms checkbox,
 * combines their states with the request's loading flag into one ChangeEmailState, and turns a
 * submit tap into a confirmation dialog. Confirming the dialog runs stringLookup.lookup on the
 * entered email. A non-empty result is shown as a success message and handed back to the previous
 * screen, while an empty one shows a technical error. Each step is reported to enrollObserver,
 * from Idle at construction through Skip, Retry and the request outcome. Input keys and one
 * message placeholder come from the companion's decode, which maps each char through helper
 * methods loaded by reflection and cached in ClassCache.
 */
package com.pelvinex.android.vdca.app.changeemail

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.android.vdca.app.text.InputValidator
import com.pelvinex.android.vdca.app.text.MessageFormatter
import com.pelvinex.android.vdca.app.text.StringLookup
import com.pelvinex.android.vdca.app.events.ScreenState
import com.pelvinex.android.vdca.app.device.InputFlowProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassCache
import com.pelvinex.android.vdca.app.screenconfig.Screen
import com.pelvinex.android.vdca.app.enroll3.EnrollSettings
import com.pelvinex.android.vdca.app.analytics4.EnrollObserver
import com.pelvinex.android.vdca.app.combine.ScreenModel
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.uistate.alertDialogFlow
import com.pelvinex.android.vdca.app.uistate.dispatch
import com.pelvinex.android.vdca.app.uistate.doOnFailure
import com.pelvinex.android.vdca.app.uistate.doOnSuccess
import com.pelvinex.android.vdca.app.uistate.navigatorFlow
import com.pelvinex.android.vdca.app.uistate.requestFlow
import com.pelvinex.android.vdca.app.uistate.resultBackNavigatorFlow
import com.pelvinex.android.vdca.app.uistate.statusMessageFlow
import com.pelvinex.android.vdca.app.uistate.typedSourceOf
import com.pelvinex.android.vdca.app.uistate.withState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.requiredBooleanValidator
import com.pelvinex.mobileEnablement.scenes.ChangeEmailState
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import java.lang.reflect.Method
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

/**
 * Implements InputFlowProvider by exposing screen as the input source, and ScreenModel through
 * loading, phases and validatedInputs. Property order matters: Kotlin runs initialisers top to
 * bottom, and changeEmailState reads emailInputState, termsState and resultSource, so those must
 * be declared above it.
 */
class ChangeEmailViewModel(
    private val stringLookup: StringLookup,
    validator: InputValidator,
    internal val messageFormatter: MessageFormatter,
    private val errorHandler: ErrorHandler,
    internal val enrollObserver: EnrollObserver,
    private val enrollSettings: EnrollSettings,
    private val context: Context,
    private val screen: Screen,
) : ViewModel(), InputFlowProvider, ScreenModel {

    override fun getInputSource(): Screen = screen

    override val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val navigateFlow = navigatorFlow()
    val navigateBackFlow = resultBackNavigatorFlow()
    /**
     * Holds the dialog currently shown. showDialog sets it, and both dialog buttons reset it to
     * null.
     */
    val dialogFlow = alertDialogFlow()
    val sheetFlow = statusMessageFlow()
    /**
     * Carries the String result of the lookup. setEmail binds the request to it through withState,
     * and changeEmailState reads its loadingFlow to put the submit button into its loading state.
     */
    private val resultSource = typedSourceOf(UiStateHolder.create<String>())
    /**
     * The email input is validated with the mapper from createInputMapper. Its key comes from
     * decode, with a key of 16759 minus the sign of AudioTrack.getMinVolume(): a minimum of 0
     * gives 16759, and a positive one gives 16758.
     */
    private val emailInput = validator.validate(
        createInputMapper(),
        decode(
            "",
            AudioTrack.getMinVolume().let { minVolume ->
                16759 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1)
            },
        ).intern(),
    )
    /**
     * The field shows the formatted email-address hint and asks for the email keyboard.
     */
    private val emailInputState = createInputField(
        emailInput,
        messageFormatter.format(R.string.mcoe_enroll_enroll_hint_email_address),
        KeyboardType.Email,
    ).map { inputState -> inputState }
    /**
     * The terms value starts as false and passes requiredBooleanValidator only once it is true.
     * Until then, the must-accept message is raised as a HINT-type error. Its key comes from
     * decode with 3727 plus the sign of TypedValue.complexToFloat(0).
     */
    private val termsInput = validatedInputOutput(
        decode(
            "",
            TypedValue.complexToFloat(0).let { complexValue ->
                (if (complexValue > 0f) 1 else if (complexValue == 0f) 0 else -1) + 3727
            },
        ).intern(),
        false,
        true,
    ) { input ->
        input.validate(
            createInputMapper(),
            listOf(
                requiredBooleanValidator(
                    ValidationError(
                        messageFormatter.format(R.string.mcoe_enroll_error_msg_must_accept_tnc),
                        ValidationErrorType.HINT,
                    ),
                ),
            ),
        )
    }

    /**
     * The checkbox label is the terms prompt, resolved against context once when the view model is
     * built, then a newline, then the country-specific legal text. The box starts unchecked.
     */
    private val termsState = createCheckboxFlow(
        termsInput,
        (
            messageFormatter.format(R.string.mcoe_tnc_prompt).get(context) + "\n" +
                context.getString(R.string.country_specific_legal_text)
            ).asStringValue(),
        isChecked = false,
    )
    /**
     * Errors from the request bound to resultSource are routed through errorHandler::handle.
     */
    override val phases = StateSource2(errorHandler::handle, resultSource)
    /**
     * Both validated inputs, email first and then terms.
     */
    override val validatedInputs: List<ValidatedInputOutput<*>> = listOf(emailInput, termsInput)

    /**
     * Rebuilds the whole screen state whenever any of the four flows emits, and formats every
     * label again on each emission. The terms-link button navigates to enrollSettings.termsRoute.
     */
    val changeEmailState = combine(
        emailInputState,
        termsState,
        resultSource.loadingFlow,
        allValidFlow(),
    ) {
            // These parameters shadow the properties of the same names, so emailInputState here is
            // the latest emitted field state, and its value is the typed email handed to
            // showDialog. The submit button always stays enabled. Validity is passed instead to
            // runUnlessLoading together with the tap action.
            emailInputState,
            termsState,
            isProcessing,
            inputsValid,
        ->
        ChangeEmailState(
            title = messageFormatter.format(R.string.mcoe_enroll_ce_screen_title),
            subtitle = messageFormatter.format(R.string.mcoe_enroll_ce_screen_subtitle),
            emailInput = emailInputState,
            termsTitle = messageFormatter.format(R.string.mcoe_enroll_ce_screen_terms_title),
            termsInput = termsState,
            showT = ButtonUiState(
                label = messageFormatter.format(R.string.mcoe_terms_and_conditions_link),
                iconResId = com.pelvinex.mobileEnablement.R.drawable.ic_vpds_maximize,
                onClick = {
                    navigateFlow.dispatch { navigator -> navigator.navigate(enrollSettings.termsRoute) }
                },
            ),
            submitButton = ButtonUiState(
                label = messageFormatter.format(R.string.mcoe_common_bt_submit),
                enabled = true,
                loading = isProcessing,
                onClick = { runUnlessLoading(inputsValid) { showDialog(emailInputState.value) } },
            ),
            backButton = ButtonUiState(
                label = messageFormatter.format(R.string.mcoe_common_bt_cancel),
                enabled = true,
                onClick = { onCancel() },
            ),
        )
    }

    init {
        // Idle is tracked once per instance, when the view model is created.
        enrollObserver.track(ScreenState.Idle)
    }

    /**
     * Tracks the cancellation and leaves the screen.
     */
    fun onCancel() {
        // Skip is recorded before the navigate-up request is dispatched.
        enrollObserver.track(ScreenState.Step.Skip)
        navigateFlow.dispatch { navigator -> navigator.navigateUp() }
    }

    /**
     * Shows the typed email for confirmation. Confirm closes the dialog, tracks Retry and starts
     * setEmail. Cancel only closes the dialog and tracks Skip, leaving the form unchanged.
     */
    internal fun showDialog(email: String) {
        dialogFlow.value = AlertDialogValues(
            title = messageFormatter.format(R.string.mcoe_enroll_mup_confirmation_prompt),
            text = email.asStringValue(),
            positiveButton = ButtonValue(
                title = messageFormatter.format(R.string.mcoe_common_bt_confirm),
                contentDescription = messageFormatter.format(R.string.mcoe_common_bt_confirm),
                onClicked = {
                    dialogFlow.value = null
                    enrollObserver.track(ScreenState.Dialog.Retry)
                    setEmail(email)
                },
            ),
            negativeButton = ButtonValue(
                title = messageFormatter.format(R.string.mcoe_common_bt_cancel),
                contentDescription = messageFormatter.format(R.string.mcoe_common_bt_cancel),
                onClicked = {
                    dialogFlow.value = null
                    enrollObserver.track(ScreenState.Dialog.Skip)
                },
            ),
        )
    }

    private fun setEmail(email: String) {
        // Each call launches a new request in viewModelScope, so the request is cancelled when the
        // view model is cleared. withState ties it to resultSource for its loading and error
        // state.
        requestFlow { stringLookup.lookup(email) }
            .withState(resultSource)
            .doOnSuccess { result ->
                if (result.isNotEmpty()) {
                    // For a non-empty result, the success message built from that result is shown,
                    // and then the screen navigates back, handing the result to the caller.
                    sheetFlow.dispatch { sink -> sink.showMessage(null, successMessage(result), GlobalStatusMessageType.SUCCESS, -1L) }
                    navigateBackFlow.dispatch { navigator -> navigator.navigateBack(result) }
                } else {
                    // An empty result shows a technical error. The following doOnSuccess does not
                    // check the result, though, so Result.Success is still tracked for this case.
                    sheetFlow.dispatch { sink ->
                        sink.showMessage(null, messageFormatter.format(R.string.mcoe_technical_error_message), GlobalStatusMessageType.ERROR, -1L)
                    }
                }
            }
            .doOnSuccess { enrollObserver.track(ScreenState.Result.Success) }
            .doOnFailure { error -> enrollObserver.track(ScreenState.Result.Failure(error)) }
            .launchIn(viewModelScope)
    }

    /**
     * Formats the send-code success text, filling a placeholder with the email. The placeholder's
     * name comes from decode with key 29717 minus View.getDefaultSize(0, 0).
     */
    internal fun successMessage(email: String): StringValue =
        messageFormatter.format(
            R.string.mcoe_gsm_success_enroll_send_code,
            decode("", 29717 - View.getDefaultSize(0, 0)).intern() to email,
        )

    companion object {
        // XORed with a second constant to form the mask that decode applies to every code the
        // first helper returns.
        private const val CIPHER_SEED = 5715730123251817341L
        // The table is non-null but empty, so methodName works only for calls that never need to
        // read a byte from it.
        private val methodNameTable: ByteArray? = byteArrayOf()

        /**
         * Decodes an obfuscated string literal with cipher helpers that are resolved reflectively.
         */
        private fun decode(encoded: String, key: Int): String {
            // Both passes share one CipherState whose key is set first. Neither loop changes
            // state.index itself; each relies on the second helper, invoked with state, to advance
            // it, and without that the loops would not end.
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.key = key
            val length = chars.size
            val codes = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // The position is captured before the helper calls, so codes is filled at the
                // right slot even after state.index moves.
                val position = state.index
                val source = chars[state.index]
                val code = try {
                    // Looks up the first helper in ClassCache.methods under a fixed key. On a
                    // miss, the class is loaded from three computed arguments, the static method
                    // taking an int and two objects is found, and the method is cached so that
                    // later chars and calls skip reflection.
                    var method: Any? = ClassCache.methods.get(459106349)
                    if (method == null) {
                        val owner = ClassCache.loadClass(
                            35 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1289,
                            (61007 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                        ) as Class<*>
                        method = owner.getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java,
                        )
                        ClassCache.methods.put(459106349, method)
                    }
                    (method as Method).invoke(null, source.code, state, state) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exceptions, so the cause is rethrown when
                    // there is one. Any error ends the whole decode.
                    throw e.cause ?: e
                }
                // Each helper result is masked with CIPHER_SEED xor the second constant before it
                // is stored.
                codes[position] = code xor (CIPHER_SEED xor 0x8cdfb8acae1b65aL)
                try {
                    // The second helper takes state twice. It is cached under its own key, which
                    // the second loop also uses, so after a first pass over at least one char it
                    // is found without loading.
                    var method: Any? = ClassCache.methods.get(1192222371)
                    if (method == null) {
                        method = (
                            ClassCache.loadClass(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1887,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ClassCache.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            // Second pass: the low 16 bits of each stored code become the output char, and the
            // helper runs again for each position to step state.index.
            while (state.index < chars.size) {
                result[state.index] = codes[state.index].toInt().toChar()
                try {
                    var method: Any? = ClassCache.methods.get(1192222371)
                    if (method == null) {
                        method = (
                            ClassCache.loadClass(
                                (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                                ExpandableListView.getPackedPositionType(0L) + 1887,
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ClassCache.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds the name of a cipher helper method from [methodNameTable]; each byte becomes one char.
         */
        private fun methodName(first: Int, second: Int, third: Int): String {
            // Starts from a value of 114 minus four times third and adds table bytes one at a
            // time, storing each running value as a byte. With all-zero arguments, length is 1 and
            // last is 0, so the loop stores the starting value once and returns before any table
            // byte is read.
            val table = methodNameTable
            // The length drops by 3 for each unit of second. Any positive second makes it
            // negative, and then the ByteArray constructor throws.
            val length = 1 - second * 3
            var value = 114 - third * 4
            var offset = 3 - first * 4
            val bytes = ByteArray(length)
            val last = length - 1
            // Without a table, the starting value becomes last + offset instead. Any length above
            // 1 then fails at table!!.
            if (table == null) {
                value = last + offset
            }
            var position = 0
            while (true) {
                offset++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte is read as unsigned through the 0xff mask, so stored values above
                    // 127 become chars 128 to 255 instead of negative codes.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value += table!![offset]
            }
        }
    }
}
