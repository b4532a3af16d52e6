/*
 * Backs an enrollment form: five validated text inputs and a terms checkbox are each turned into a
 * UI-state flow and combined with the loading flag and allValidFlow() into one EnrollUserState
 * flow that the screen collects. The create-profile button calls submitEnrollment only when the
 * latest combined validity is true; that call runs the repository submit in a flow bound to
 * formState, then routes the result to navigation or to the ResultReporter and records analytics.
 * Navigation, sheet and dialog requests are MutableStateFlows of lambdas or values that the screen
 * reads. Companion helpers build the keys handed to the validators through reflectively found
 * methods that are cached after their first lookup.
 */
package com.pelvinex.android.vdca.app.enroll2

import android.content.Context
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.analytics4.EnrollObserver
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.FlowCancellationException
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.UiStateHolder as RequestState
import com.pelvinex.android.vdca.app.enroll2.ScreenContent
import com.pelvinex.android.vdca.app.combine.StatusMessageSink as SheetModel
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.emitStates as bindTo
import com.pelvinex.android.vdca.app.combine.combine as combineFlows
import com.pelvinex.android.vdca.app.combine.onEachError as onError
import com.pelvinex.android.vdca.app.combine.onEachValue as onResult
import com.pelvinex.android.vdca.app.combine.flowWithErrors as resultFlow
import com.pelvinex.android.vdca.app.device.InputFlowProvider
import com.pelvinex.android.vdca.app.device.ResultReporter
import com.pelvinex.android.vdca.app.enroll3.EnrollResult
import com.pelvinex.android.vdca.app.enroll3.EnrollSettings
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.result.ActionState
import com.pelvinex.android.vdca.app.screenconfig.Screen
import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.android.vdca.app.text.InputValidator
import com.pelvinex.android.vdca.app.text.MessageFormatter
import com.pelvinex.android.vdca.app.text.RequestSubmitter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.requiredBooleanValidator
import com.pelvinex.mobileEnablement.scenes.EnrollUserState
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

/**
 * enrollRepository performs the submit call, paymentGateway receives both the success and the
 * cancel outcome, and sessionStore is what getInputSource returns.
 */
internal class EnrollViewModel(
    private val enrollRepository: RequestSubmitter,
    inputValidator: InputValidator,
    internal val resourceProvider: MessageFormatter,
    private val paymentGateway: ResultReporter,
    private val eventLogger: ErrorHandler,
    internal val analyticsTracker: EnrollObserver,
    internal val configRepository: EnrollSettings,
    internal val appContext: Context,
    private val sessionStore: Screen,
) : ViewModel(),
    InputFlowProvider,
    ScreenContent {
    companion object {
        /**
         * Passed as the key argument to transformChar for every character decodeString produces.
         */
        private val cipherKey: Int = 324602533

        /**
         * Declared nullable; methodName shifts its starting value only when this is null and
         * otherwise reads entries from it.
         */
        private val methodNameTable: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string constant.
        private fun decodeString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            data: String?,
        ): String {
            // The first length characters of data are each shifted by offset and passed through
            // transformChar, then the whole array is optionally rotated and reversed, in that
            // order.
            val source = data?.toCharArray()
            // The loop condition reads state.index, so it ends only once advance has moved that
            // index up to length.
            val state = CipherState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                chars[position] = transformChar(chars[position].code, cipherKey)
                advance(state)
            }
            // A positive rotation moves the first rotation characters to the end: with length 5
            // and rotation 2, "abcde" becomes "cdeab"; a rotation above length makes arraycopy
            // throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.shift = rotation
                val rotated = CharArray(length)
                System.arraycopy(chars, 0, rotated, 0, length)
                System.arraycopy(rotated, 0, chars, length - state.shift, state.shift)
                System.arraycopy(rotated, state.shift, chars, 0, length - state.shift)
            }
            // Reversal runs after rotation, so "cdeab" from the rotation example becomes "baedc";
            // doing the two steps in the other order would give a different result.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    advance(state)
                }
                chars = reversed
            }
            return String(chars)
        }

        private fun transformChar(
            value: Int,
            key: Int,
        ): Char {
            // The Method is looked up in ClassResolver.methodCache under a fixed key; only on a
            // miss is the class loaded and a two-int method fetched and stored, so later calls
            // skip the lookup. It is invoked with a null receiver, which works only for a static
            // method.
            try {
                var method = ClassResolver.methodCache[1538736514]
                if (method == null) {
                    method =
                        (ClassResolver.loadClass(35, 1748, '\u9F4E') as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache[1538736514] = method
                }
                return (method as Method).invoke(null, value, key) as Char
            } catch (e: Throwable) {
                // Reflection wraps anything the target method throws in InvocationTargetException,
                // so rethrowing the cause surfaces the original exception to callers.
                throw e.cause ?: e
            }
        }

        private fun advance(state: CipherState) {
            try {
                // Same cache-then-invoke pattern as transformChar, under its own cache key, for a
                // method taking two Object parameters; the method name comes from methodName(0, 0,
                // 0) and the same state object is passed as both arguments.
                var method = ClassResolver.methodCache[1430869367]
                if (method == null) {
                    method =
                        (ClassResolver.loadClass(42, 293, '\u0000') as Class<*>)
                            .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    ClassResolver.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun methodName(
            seed: Byte,
            lengthSeed: Byte,
            offsetSeed: Byte,
        ): String {
            val table = methodNameTable
            // Length is 1 minus twice lengthSeed: a lengthSeed of 0 gives 1 character and -2 gives
            // 5.
            val length = 1 - lengthSeed * 2
            var position = 3 - offsetSeed * 3
            var value = seed * 4 + 121
            val name = ByteArray(length)
            var index = -1
            val last = length - 1
            // With a null table the first value is lowered by the starting position; with a table
            // present it is used as computed.
            if (table == null) {
                value += -position
                index = -1
            }
            while (true) {
                index++
                position++
                name[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xFF maps each byte to a char in 0 to 255 instead of letting
                    // negative bytes sign-extend.
                    return String(CharArray(name.size) { (name[it].toInt() and 0xFF).toChar() })
                }
                // Each following character is the previous value minus the next table entry, read
                // from position onward.
                value += -table!![position]
            }
        }
    }

    /**
     * Starts false and is exposed to the interface only through the loading override.
     */
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds a lambda that the screen runs with its DestinationsNavigator; handleAuth fills it
     * through FlowUtils.sendAction.
     */
    internal val navigationAction: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = FlowUtils.navigationFlow()

    /**
     * Holds a lambda run against a StatusMessageSink (imported here as SheetModel).
     */
    internal val sheetAction: MutableStateFlow<(SheetModel.() -> Unit)?> = FlowUtils.sheetFlow()

    /**
     * A non-null value asks the screen to show a dialog; showBackConfirmation sets it and its
     * negative button sets it back to null.
     */
    private val alertDialogState: MutableStateFlow<AlertDialogValues?> = FlowUtils.dialogFlow()

    init {
        // Property initializers and init blocks run in declaration order, so Ready is tracked
        // before formState and the inputs below are created.
        analyticsTracker.track(ActionState.Ready)
    }

    /**
     * Receives the submission flow through bindTo and supplies loadingFlow to the combined UI
     * state.
     */
    private val formState: RequestState<EnrollResult> = RequestState.create()

    /**
     * Wraps the same formState instance, so getStore observes the same submission state that
     * drives the loading flag.
     */
    private val enrollStateSource: StateSource2 = StateSource2(formState)

    override fun getInputSource(): Screen = sessionStore

    override val loading: MutableStateFlow<Boolean> get() = isLoading

    fun getNavigationAction(): MutableStateFlow<(DestinationsNavigator.() -> Unit)?> = navigationAction

    fun getSheetAction(): MutableStateFlow<(SheetModel.() -> Unit)?> = sheetAction

    fun getAlertDialogState(): MutableStateFlow<AlertDialogValues?> = alertDialogState

    /**
     * Each input must be declared before the flow built from it, because a property read before
     * its initializer runs is still null.
     */
    private val firstNameInput: ValidatedInputOutput<String> =
        inputValidator.validate(createInputMapper(), decodeString(211, 9, 2, true, "").intern())

    private val firstNameFlow: Flow<InputUiState> =
        createInputField(
            output = firstNameInput,
            labelString = resourceProvider.format(R.string.mcoe_enroll_enroll_hint_first_name),
        )

    private val lastNameInput: ValidatedInputOutput<String> =
        inputValidator.validate(createInputMapper(), decodeString(209, 8, 5, true, "").intern())

    private val lastNameFlow: Flow<InputUiState> =
        createInputField(
            output = lastNameInput,
            labelString = resourceProvider.format(R.string.mcoe_enroll_enroll_hint_last_name),
        )

    private val emailInput: ValidatedInputOutput<String> =
        inputValidator.validate(createInputMapper(), decodeString(209, 12, 7, true, "").intern())

    /**
     * Same as the other text fields except that it asks for the email keyboard type.
     */
    private val emailFlow: Flow<InputUiState> =
        createInputField(
            output = emailInput,
            labelString = resourceProvider.format(R.string.mcoe_enroll_enroll_hint_email_address),
            keyboardType = KeyboardType.Email,
        )

    private val usernameInput: ValidatedInputOutput<String> =
        inputValidator.validate(createInputMapper(), decodeString(215, 8, 3, false, "").intern())

    private val usernameFlow: Flow<InputUiState> =
        createInputField(
            output = usernameInput,
            labelString = resourceProvider.format(R.string.mcoe_enroll_enroll_hint_username),
        )

    private val passwordInput: ValidatedInputOutput<String> =
        inputValidator.validate(createInputMapper(), decodeString(217, 8, 6, true, "").intern())

    private val passwordFlow: Flow<InputUiState> =
        createInputField(
            output = passwordInput,
            labelString = resourceProvider.format(R.string.mcoe_enroll_enroll_hint_password),
        ).map { passwordState -> passwordState }
    /**
     * Built with validatedInputOutput instead of inputValidator so that its only validator is a
     * requiredBooleanValidator whose HINT-type error carries the must-accept-terms message.
     */
    private val tncInput: ValidatedInputOutput<Boolean> =
        validatedInputOutput(
            decodeString(211, 3, 2, true, "").intern(),
            false,
            true,
        ) { input ->
            validate(
                input = input,
                createInputMapper(),
                validators =
                    listOf(
                        requiredBooleanValidator(
                            error =
                                ValidationError(
                                    message = resourceProvider.format(R.string.mcoe_enroll_error_msg_must_accept_tnc),
                                    ValidationErrorType.HINT,
                                ),
                        ),
                    ),
            )
        }

    /**
     * The label is the prompt resolved against appContext, a newline, then the country-specific
     * legal text, wrapped by asStringValue.
     */
    private val tncFlow: Flow<CheckboxUiState> =
        createCheckboxFlow(
                tncInput,
                message =
                    (
                        "${resourceProvider.format(R.string.mcoe_tnc_prompt).get(appContext)}\n" +
                            appContext.getString(R.string.country_specific_legal_text)
                    ).asStringValue(),
                isChecked = true,
                true,
            )

    /**
     * validatedInputs returns this same list instance on every read, in this field order.
     */
    private val allInputs =
        listOf(firstNameInput, lastNameInput, emailInput, usernameInput, passwordInput, tncInput)

    override val validatedInputs: List<ValidatedInputOutput<*>> get() = allInputs

    /**
     * combineFlows re-runs the lambda whenever any of the eight flows emits, so every resource
     * string is formatted again and a new EnrollUserState is built on each emission.
     */
    private val enrollUiState: Flow<EnrollUserState> =
        combineFlows(
            firstNameFlow,
            lastNameFlow,
            emailFlow,
            usernameFlow,
            passwordFlow,
            tncFlow,
            formState.loadingFlow,
            allValidFlow(),
        ) { firstName, lastName, email, userName, password, checkBox, loading, ctaButtonsEnabled ->
            EnrollUserState(
                mPiTitle = resourceProvider.format(R.string.mcoe_enroll_mpi_title_enroll),
                prompt = resourceProvider.format(R.string.mcoe_enroll_prompt),
                inputInformationHeader = resourceProvider.format(R.string.mcoe_your_information),
                credentialHeader = resourceProvider.format(R.string.mcoe_login_credential),
                firstNameInput = firstName,
                lastNameInput = lastName,
                emailInput = email,
                userNameInput = userName,
                passwordInput = password,
                passwordHint = resourceProvider.format(R.string.mcoe_enroll_enroll_password_hint),
                passwordHintList =
                    listOf(
                        resourceProvider.format(R.string.mcoe_enroll_enroll_password_hint1),
                        resourceProvider.format(R.string.mcoe_enroll_enroll_password_hint2),
                        resourceProvider.format(R.string.mcoe_enroll_enroll_password_hint4),
                        resourceProvider.format(R.string.mcoe_enroll_enroll_password_hint3),
                    ),
                termsAndConditionsTitle = resourceProvider.format(R.string.mcoe_enroll_ce_screen_terms_title),
                tncCheckBox = checkBox,
                tncButton =
                    ButtonUiState(
                        label = resourceProvider.format(R.string.mcoe_terms_and_conditions_link),
                        contentDescription =
                            resourceProvider.format(R.string.mcoe_enroll_terms_and_conditions_link_content_description),
                        iconResId = com.pelvinex.mobileEnablement.R.drawable.ic_vpds_maximize,
                        onClick = NavigateOrErrorLambda(this@EnrollViewModel),
                    ),
                ctaButton =
                    ButtonUiState(
                        label = resourceProvider.format(R.string.mcoe_enroll_bt_create_profile),
                        enabled = true,
                        loading = loading,
                        onClick = {
                            if (ctaButtonsEnabled) {
                                // The values and ctaButtonsEnabled are those captured when this
                                // state was emitted, so a click submits what that snapshot held
                                // even though the button itself is always enabled.
                                submitEnrollment(
                                    firstName = firstName.value,
                                    lastName = lastName.value,
                                    email = email.value,
                                    userName = userName.value,
                                    password = password.value,
                                )
                            }
                        },
                    ),
            )
        }

    fun getEnrollUiState() = enrollUiState

    override fun getStore(): StateSource2 = enrollStateSource

    private fun handleAuth(
        result: Any,
        firstName: String,
        lastName: String,
        userName: String,
    ) {
        // The when has no else branch, so a result that is neither Otp nor Success does nothing;
        // only the names and, on success, the access token are forwarded, never email or password.
        when (result) {
            is EnrollResult.Otp -> {
                // The navigation lambda is queued for the screen instead of navigating directly,
                // since the view model holds no navigator.
                FlowUtils.sendAction(navigationAction) {
                    NavigateLambda(result, firstName, lastName, userName).navigate(this)
                }
            }

            is EnrollResult.Success -> {
                // The access token from the success response is passed along with the names.
                paymentGateway.onSuccess(
                    firstName,
                    lastName,
                    result.response.accessToken,
                    userName,
                )
            }
        }
    }

    private fun handleProcessing() {
        // Runs from the second onResult, so it is tracked after handleAuth for the same value.
        analyticsTracker.track(EnrollOutcome.Completed)
    }

    private fun handleError(error: Throwable) {
        // Receives whatever the submission flow reports through onError, tracked as an
        // ActionFailure.
        analyticsTracker.track(ActionState.ActionOutcome.ActionFailure(error))
    }

    internal fun submitEnrollment(
        firstName: String,
        lastName: String,
        email: String,
        userName: String,
        password: String,
    ) {
        // Submit is tracked before the request starts, whether or not it later fails.
        analyticsTracker.track(ActionState.ActionEvent.Submit)

        // The repository call is wrapped so failures arrive through onError; binding to formState
        // updates the loading flag that feeds the button. The two onResult stages run in order for
        // each value, and launchIn ties the collection to viewModelScope, so it is cancelled when
        // the view model is cleared.
        resultFlow {
            enrollRepository.submit(
                firstName = firstName,
                lastName = lastName,
                email = email,
                username = userName,
                password = password,
            )
        }.bindTo(formState)
            .onResult { result ->
                handleAuth(
                    result = result,
                    firstName = firstName,
                    lastName = lastName,
                    userName = userName,
                )
            }.onResult {
                // Called after routing, so Completed is tracked only once handleAuth has returned
                // normally.
                handleProcessing()
            }.onError { throwable ->
                handleError(throwable)
            }.launchIn(viewModelScope)
    }

    fun showBackConfirmation() {
        // Cancel is tracked as soon as the dialog is requested, before the user picks either
        // button.
        analyticsTracker.track(ActionState.ActionEvent.Cancel)
        // The positive button tracks Accept and reports cancellation to paymentGateway with a
        // FlowCancellationException; the negative button tracks Reject and clears the dialog
        // state.
        alertDialogState.value =
            AlertDialogValues(
                title = resourceProvider.format(R.string.mcoe_enroll_back_dialog_title),
                text = resourceProvider.format(R.string.mcoe_enroll_back_dialog_content),
                positiveButton =
                    ButtonValue(
                        title = resourceProvider.format(R.string.mcoe_common_bt_continue),
                        contentDescription = resourceProvider.format(R.string.mcoe_common_bt_continue),
                        onClicked = {
                            analyticsTracker.track(ActionState.ActionChoice.Accept)
                            paymentGateway.onCancelled(FlowCancellationException())
                        },
                    ),
                negativeButton =
                    ButtonValue(
                        title = resourceProvider.format(R.string.mcoe_common_bt_cancel),
                        contentDescription = resourceProvider.format(R.string.mcoe_common_bt_cancel),
                        onClicked = {
                            analyticsTracker.track(ActionState.ActionChoice.Reject)
                            alertDialogState.value = null
                        },
                    ),
            )
    }
}
