/*
 * Lets the user set a new card PIN by entering the current PIN, a new PIN and a confirmation, and
 * reports screen, skip and error events to tracking. onCreate builds the view model and reads the
 * length limits, header text and PIN-pair string from the fragment arguments. onViewCreated then
 * wires back handling, input length filters, the title prompt, view-model observers, the toolbar
 * and the field validators, in that order. Argument keys and event labels are produced at runtime
 * by decodeStream, decodeTable and decodeBlocks, which call helper methods loaded by reflection
 * and cached in ReflectionCache.methodCache under fixed integer ids. Each text change stores the
 * field value, forwards current and new PIN to the view model and recomputes whether continuing is
 * enabled.
 */
package com.pelvinex.android.vdca.app.createpin

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.ColorDrawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper.trackErrorEvent
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper.trackEvent
import com.pelvinex.android.vdca.app.binding.CreatePinBaseBinding
import com.pelvinex.android.vdca.app.decode2.DigitCountRule
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.decoding.CharIndexState
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decoding.PairIndexState
import com.pelvinex.android.vdca.app.pin2.CardActivationViewModelFactory
import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeClasses
import com.pelvinex.android.vdca.app.toolbar.BackToolbarView
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.MepFeatureFragment
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Hosts the three PIN fields and mirrors their text into fields and the view model; the hosting
 * activity must implement BackToolbarView, because setupToolbar casts it without a check and would
 * throw ClassCastException otherwise.
 */
class CreatePinFragment : MepFeatureFragment() {
    /**
     * Assigned only in onCreate, and only when the fragment has an activity; any access before
     * that, including from onViewCreated, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CreatePinViewModel2
    /**
     * Lower PIN length from the arguments, 0 when the key is absent; used for the title prompt and
     * the validators.
     */
    private var minLength = 0
    private lateinit var binding: CreatePinBaseBinding
    /**
     * Upper PIN length from the arguments; when it stays 0 no LengthFilter is installed, so the
     * fields are unbounded.
     */
    private var maxLength = 0
    /**
     * Passed unchanged to the view model in onViewCreated; empty when the argument is missing.
     */
    private var headerText: String = ""
    /**
     * Split in setupInputs on a runtime-decoded separator, and both the first and the second piece
     * are read, so the string must contain that separator at least once or indexing [1] throws
     * IndexOutOfBoundsException.
     */
    private var pinPairs: String = ""
    /**
     * Latest text of the new-PIN field, refreshed by its onTextChanged handler.
     */
    private var newPin: String = ""
    /**
     * Latest text of the confirm field; unlike the other two it is not forwarded to the view
     * model.
     */
    private var confirmPin: String = ""
    /**
     * Latest text of the current-PIN field, written by its onTextChanged handler before being
     * forwarded to the view model.
     */
    private var pendingPin: String = ""

    /**
     * Runs before onCreateView and onViewCreated, so everything read here is ready when the inputs
     * are configured; nothing is set if the fragment is detached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also {
            // Scoped to this fragment, so the same view model instance is returned after
            // configuration changes instead of a new one being built by the factory.
            viewModel = ViewModelProvider(
                this,
                CardActivationViewModelFactory(CardActivationFeature.featureNames.featureName(), it.application)
            )[CreatePinViewModel2::class.java]
            // The argument key is computed by decodeStream and interned so equal keys share one
            // String instance; a missing argument falls back to 0.
            minLength = arguments?.getInt(
                decodeStream(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                    14 - TextUtils.indexOf("", ""),
                    KeyEvent.normalizeMetaState(0)
                ).intern()
            ) ?: 0
            // Same pattern as the lower limit, with its own decodeStream parameters for a
            // different key.
            maxLength = arguments?.getInt(
                decodeStream(
                    (12565 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                    TextUtils.indexOf("", '0', 0) + 15,
                    62 - AndroidCharacter.getMirror('0').code
                ).intern()
            ) ?: 0
            // The key comes from decodeTable rather than decodeStream; a missing string falls back
            // to empty.
            headerText = arguments?.getString(
                decodeTable(
                    SystemClock.uptimeMillis().sign + 16,
                    (64 - TextUtils.lastIndexOf("", '0')).toByte(),
                    ""
                ).intern()
            ) ?: ""
            // Same decodeTable pattern for the PIN-pair argument key.
            pinPairs = arguments?.getString(
                decodeTable(
                    10 - ImageFormat.getBitsPerPixel(0),
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 96).toByte(),
                    ""
                ).intern()
            ) ?: ""
        }
    }

    /**
     * Inflates through data binding and keeps the binding for every later view access.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_new_pin, container, false)
        return binding.root
    }

    /**
     * The order matters: filters, title and validators read minLength and maxLength, and
     * setupInputs pushes values into viewModel, both of which onCreate must already have set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.also {
            // Bound to viewLifecycleOwner so the callback is removed when the view is destroyed;
            // created enabled, it intercepts every back press while the view exists.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                // Round keys for decodeBlocks; the two mix keys are XORed with a 64-bit constant
                // and truncated to their low 16 bits before use, while the round keys are passed
                // straight to the helper.
                private val firstMixKey = '\ue5a7'
                private val firstRoundKey = '\u0b63'
                private val secondMixKey = '\u3755'
                private val secondRoundKey = '\ub789'
                // Delta table read by blockMethodName only when it builds names longer than one
                // byte.
                private val blockNameBytes = byteArrayOf()

                // Tracks an event with three decoded labels, tells the view model to skip, then
                // finishes the host activity; the null check stops the finish call when the
                // fragment has already been detached.
                override fun handleOnBackPressed() {
                    trackEvent(
                        decodeBlocks("", 10 - TextUtils.indexOf("", "", 0)).intern(),
                        decodeBlocks("", 11 - signOf(ViewConfiguration.getScrollFriction())).intern(),
                        decodeBlocks("", 14 - Color.red(0)).intern()
                    )
                    viewModel.skip()
                    activity ?: return
                    activity?.finish()
                }

                // Decodes two characters per block in 16 rounds through the runtime-loaded helper.
                private fun decodeBlocks(source: String, length: Int): String {
                    // Each loop pass consumes two chars, so the source length must be even and at
                    // least length, or index access throws.
                    val input = source.toCharArray()
                    val state = PairIndexState()
                    val output = CharArray(input.size)
                    state.index = 0
                    val block = CharArray(2)
                    // Termination depends on the reflective call at the end of the body advancing
                    // state.index, since nothing else in the loop changes it.
                    while (state.index < input.size) {
                        // sum is an Int that starts at 58224 and drops by 40503 per round: 17721
                        // after round one, -22782 after round two, and so on for 16 rounds.
                        var sum = 58224
                        block[0] = input[state.index]
                        block[1] = input[state.index + 1]
                        var round = 0
                        while (round < 16) {
                            val right = block[1]
                            val left = block[0]
                            // Mix for the right half: (left + sum) XOR ((left << 4) + truncated
                            // first mix key); leftShift adds the left value shifted right by 5 as
                            // a separate helper argument.
                            val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                    (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                            val leftShift = left.code ushr 5
                            // The helper method is looked up once and cached under id 430886635;
                            // both half-steps use that id, so whichever runs first fills the cache
                            // for the other.
                            val newRight = unwrapCause {
                                var method: Any? = RuntimeClasses.methodCache[430886635]
                                if (method == null) {
                                    val type = RuntimeClasses.load(
                                        34 - Process.getGidForName(""),
                                        1499 - Color.alpha(0),
                                        (Process.getGidForName("") + 17038).toChar()
                                    ) as Class<*>
                                    method = type.getMethod(
                                        blockMethodName(0, 0, 0),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    RuntimeClasses.methodCache[430886635] = method
                                }
                                (method as Method).invoke(null, right.code, leftMix, leftShift, firstRoundKey.code) as Char
                            }
                            // The right half is stored before the second mix is computed, so the
                            // left update uses the new right value; swapping these steps would
                            // change every output char.
                            block[1] = newRight
                            val current = block[0]
                            val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                    (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                            val rightShift = newRight.code ushr 5
                            val newLeft = unwrapCause {
                                var method: Any? = RuntimeClasses.methodCache[430886635]
                                if (method == null) {
                                    val type = RuntimeClasses.load(
                                        Color.blue(0) + 35,
                                        1499 - View.MeasureSpec.getMode(0),
                                        (17037 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                                    ) as Class<*>
                                    method = type.getMethod(
                                        blockMethodName(0, 0, 0),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    RuntimeClasses.methodCache[430886635] = method
                                }
                                (method as Method).invoke(null, current.code, rightMix, rightShift, secondRoundKey.code) as Char
                            }
                            block[0] = newLeft
                            sum -= 40503
                            round++
                        }
                        // Each finished two-char block is written back at the same position it was
                        // read from.
                        output[state.index] = block[0]
                        output[state.index + 1] = block[1]
                        // Advances the block index.
                        unwrapCause {
                            // A separate cache id holds the index-advancing helper, which takes
                            // the state object twice and returns nothing used here.
                            var method: Any? = RuntimeClasses.methodCache[665901706]
                            if (method == null) {
                                val type = RuntimeClasses.load(
                                    Color.green(0) + 35,
                                    1499 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (AndroidCharacter.getMirror('0').code + 16989).toChar()
                                ) as Class<*>
                                method = type.getMethod(blockMethodName(0, 0, 1), Any::class.java, Any::class.java)
                                RuntimeClasses.methodCache[665901706] = method
                            }
                            (method as Method).invoke(null, state, state)
                        }
                    }
                    // Keeps only the first length chars of the output buffer.
                    return String(output, 0, length)
                }

                // Result size is 1 - 2 * countSeed; the first byte is 104 - valueSeed and each
                // further byte subtracts the next delta from blockNameBytes, starting at index 2 *
                // positionSeed + 4. With countSeed 0, as at every call site here, the size is 1
                // and the loop returns before reading the table.
                private fun blockMethodName(positionSeed: Int, countSeed: Int, valueSeed: Int): String {
                    var position = positionSeed * 2 + 4
                    val bytes = blockNameBytes
                    val size = 1 - countSeed * 2
                    var value = 104 - valueSeed
                    val result = ByteArray(size)
                    var index = -1
                    val last = size - 1
                    while (true) {
                        index++
                        result[index] = value.toByte()
                        if (index == last) {
                            // ISO-8859-1 maps each byte 0 to 255 to the char with the same code,
                            // so no byte is altered when the String is built.
                            return String(result, Charsets.ISO_8859_1)
                        }
                        val delta = bytes[position]
                        position++
                        value += -delta
                    }
                }
            })
        }

        // Caps typing in all three fields at maxLength; the validators still enforce the lower
        // bound separately.
        if (maxLength > 0) {
            binding.currentPinInput.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            binding.newPinInput.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            binding.confirmPinInput.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }

        // Chooses the range prompt only when max exceeds min, for example min 4 and max 6; equal
        // limits, and also a max below min, use the single-length prompt with maxLength.
        val length = if (maxLength > minLength) {
            (getString(R.string.create_pin_prompt_with_range, minLength, maxLength))
        } else {
            (getString(R.string.create_pin_prompt_with_single, maxLength))
        }
        binding.createPinTitle.let {
            val prefix = getString(R.string.create_new_pin_desc_first_part)
            // The title is the fixed first part followed by the chosen length prompt.
            it.text = prefix + length
        }

        viewModel.let {
            // The header text is handed over before the binding receives the view model below.
            it.setHeaderText(headerText)
            // A close event finishes the host activity regardless of the event payload.
            it.closeEvent().observe(viewLifecycleOwner) { activity?.finish() }
            // Each error message is shown as an error status message and tracked together with
            // three decoded labels.
            it.errorEvent().observe(viewLifecycleOwner) { message ->
                showStatusMessage(StatusMessageType.ERROR, message)
                trackErrorEvent(
                    decodeTable(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 11,
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 54).toByte(),
                        ""
                    ).intern(),
                    message,
                    decodeTable(
                        (KeyEvent.getMaxKeyCode() shr 16) + 12,
                        (73 - Color.alpha(0)).toByte(),
                        ""
                    ).intern(),
                    decodeTable(
                        View.resolveSize(0, 0) + 14,
                        (KeyEvent.normalizeMetaState(0) + 126).toByte(),
                        ""
                    ).intern()
                )
            }
            // Loading events only toggle the submit button's loading state.
            it.loadingEvent().observe(viewLifecycleOwner) { isLoading ->
                binding.submitButton.setLoadingState(isLoading)
            }
            // Gives the layout's binding expressions access to the view model once all observers
            // are registered.
            binding.setViewModel(viewModel)
        }

        // Toolbar setup casts the activity, so it must follow the observer setup only if that
        // setup has no need of the cast.
        setupToolbar()
        setupInputs()
        // Screen-level tracking event sent once per view creation, with labels from both decoders.
        trackEvent(
            decodeStream(
                Color.green(0).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).sign + 11,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 28
            ).intern(),
            decodeTable(
                14 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                ((ViewConfiguration.getTapTimeout() shr 16) + 126).toByte(),
                ""
            ).intern(),
            decodeTable(
                Gravity.getAbsoluteGravity(0, 0) + 14,
                (TextUtils.getTrimmedLength("") + 126).toByte(),
                ""
            ).intern()
        )
    }

    /**
     * Replaces the toolbar back icon with a close icon labelled as skipping this step; nothing
     * happens when the fragment is detached.
     */
    private fun setupToolbar() {
        activity?.also {
            // Unchecked cast: an activity that is not a BackToolbarView throws ClassCastException
            // here.
            val backToolbarView = it as BackToolbarView
            backToolbarView.setBackIconRes(R.drawable.ic_black_close)
            backToolbarView.setBackIconAccessibility(getString(R.string.skip_this_step))
            // Tracks a skip event with three decoded labels and calls viewModel.skip; unlike the
            // back-press callback it does not finish the activity itself.
            backToolbarView.setBackIconClickListener {
                trackEvent(
                    decodeTable(
                        ExpandableListView.getPackedPositionForGroup(0).sign + 10,
                        (68 - Gravity.getAbsoluteGravity(0, 0)).toByte(),
                        ""
                    ).intern(),
                    decodeTable(
                        10 - signOf(AudioTrack.getMinVolume()),
                        (7 - Color.red(0)).toByte(),
                        ""
                    ).intern(),
                    decodeTable(
                        AndroidCharacter.getMirror('0').code - 34,
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 126).toByte(),
                        ""
                    ).intern()
                )
                viewModel.skip()
            }
            // Paints the toolbar background with the white colour resource from the activity's
            // theme context.
            backToolbarView.setBackgroundDrawable(ColorDrawable(requireActivity().getColor(R.color.mep_white)))
        }

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Validator on the confirm field: returns the prefixed error when the checked value equals the
     * current-PIN text, and null when they differ.
     */
    inner class SameAsCurrentPinRule constructor(private val errorMessage: String) :
        StringConverter {
        override fun convert(value: String?): String? {
            // Compares against the field's live text at validation time, not the pendingPin copy.
            return if (binding.currentPinInput.text.toString() == value) {
                getString(R.string.mep_card_activation_error_prefix) + errorMessage
            } else null
        }
    }

    /**
     * Returns the prefixed error when the confirm value differs from the new-PIN text, null when
     * they match.
     */
    inner class ConfirmPinRule constructor(private val errorMessage: String) :
        StringConverter {
        override fun convert(value: String?): String? {
            // TextUtils.equals compares char content, works across String and Editable, and treats
            // two nulls as equal.
            return if (!TextUtils.equals(value, binding.newPinInput.text)) {
                getString(R.string.mep_card_activation_error_prefix) + errorMessage
            } else null
        }
    }

    /**
     * Validators are attached before the text listeners, so each listener's enabled check can see
     * errors the validators produce.
     */
    private fun setupInputs() {
        addLengthValidators()
        addSameAsCurrentValidator()
        addConfirmValidator()
        // Each listener copies the text into its field, forwards current and new PIN to the view
        // model, and recomputes the enabled state.
        binding.currentPinInput.let {
            it.onTextChanged = {
                pendingPin = it.text.toString()
                viewModel.setCurrentPin(pendingPin)
                updateContinueEnabled()
            }
        }
        binding.newPinInput.let {
            it.onTextChanged = {
                newPin = it.text.toString()
                viewModel.setNewPin(newPin)
                updateContinueEnabled()
            }
        }
        binding.confirmPinInput.let {
            it.onTextChanged = {
                confirmPin = it.text.toString()
                updateContinueEnabled()
            }
        }
        // First piece of pinPairs before the decoded separator goes to the view model.
        viewModel.setPinPairFirst(
            pinPairs.split(
                decodeTable(
                    Process.getElapsedCpuTime().sign,
                    (10 - SystemClock.elapsedRealtime().sign).toByte(),
                    ""
                ).intern()
            )[0]
        )
        // Second piece; split is called again with its own decoded separator, and a string without
        // it yields one element, so [1] throws.
        viewModel.setPinPairSecond(
            pinPairs.split(
                decodeTable(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1,
                    (signOf(ViewConfiguration.getScrollFriction()) + 8).toByte(),
                    ""
                ).intern()
            )[1]
        )
    }


    /**
     * Builds one prefixed error shared by all three fields: the range message when the limits
     * differ, for example 4 and 6, otherwise the single-length message with minLength.
     */
    private fun addLengthValidators() {

        val error: String = getString(R.string.mep_card_activation_error_prefix) + (
                if (maxLength != minLength) {
                    (getString(R.string.pin_region_length_error, minLength, maxLength))
                } else {
                    (getString(R.string.pin_length_error, minLength))
                })
        // Every field gets a required rule and a digit-count rule with the same limits and
        // message, so the three fields are validated identically for length.
        binding.let {
            it.currentPinInput.addValidator(RequiredRule(error))
            it.currentPinInput.addValidator(DigitCountRule(true, minLength, maxLength, error))
            it.newPinInput.addValidator(RequiredRule(error))
            it.newPinInput.addValidator(DigitCountRule(true, minLength, maxLength, error))
            it.confirmPinInput.addValidator(RequiredRule(error))
            it.confirmPinInput.addValidator(DigitCountRule(true, minLength, maxLength, error))
        }
    }

    /**
     * Attached only to the confirm field and after the length rules, so it runs as an extra check
     * on that field.
     */
    private fun addSameAsCurrentValidator() {
        binding.confirmPinInput.addValidator(
            SameAsCurrentPinRule(getString(R.string.new_pin_same_as_current_pin_error))
        )
    }

    /**
     * Also confirm-only; together with the rule above it covers both comparisons that
     * updateContinueEnabled also checks.
     */
    private fun addConfirmValidator() {
        binding.confirmPinInput.addValidator(
            ConfirmPinRule(getString(R.string.pin_confirm_error))
        )
    }

    /**
     * Enabled only when no field shows an error, all three have text, new equals confirm and
     * current differs from new. Example: current 1234, new 5678, confirm 5678, no errors gives
     * true; confirm 5679, or new 1234, gives false.
     */
    private fun updateContinueEnabled() {
        viewModel.continueEnabled().set(
            (TextUtils.isEmpty(binding.currentPinInput.error)
                    && TextUtils.isEmpty(binding.newPinInput.error)
                    && TextUtils.isEmpty(binding.confirmPinInput.error))
                    && !(TextUtils.isEmpty(binding.currentPinInput.text)
                    || TextUtils.isEmpty(binding.newPinInput.text)
                    || TextUtils.isEmpty(binding.confirmPinInput.text))
                    && TextUtils.equals(binding.newPinInput.text, binding.confirmPinInput.text)
                    && !TextUtils.equals(binding.currentPinInput.text, binding.newPinInput.text)
        )
    }

    /**
     * Shared decoders, their tables and the method-name builder used by both the fragment and the
     * back-press callback.
     */
    internal companion object {
        private val encodedChars = charArrayOf()
        private const val STREAM_KEY = -5982895755831426566L
        private val table = charArrayOf()
        private const val TABLE_WIDTH = '\uf196'
        private val nameBytes = byteArrayOf()

        /**
         * NaN fails both comparisons and therefore maps to -1.
         */
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        // Runs a reflective call and rethrows the underlying cause when there is one.
        private fun <T> unwrapCause(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause is rethrown to surface the real error;
                // errors without a cause are rethrown as they are.
                throw e.cause ?: e
            }
        }

        // Decodes characters from the encoded table through the runtime-loaded helper.
        internal fun decodeStream(key: Char, length: Int, offset: Int): String {
            val state = CharIndexState()
            val values = LongArray(length)
            state.index = 0
            // First pass: each encoded char is expanded to a Long by one helper, then combined
            // with its position, STREAM_KEY and the key char by a second helper.
            while (state.index < length) {
                val index = state.index
                val encoded = encodedChars[offset + state.index]
                // Method objects are cached by id in ReflectionCache.methodCache, so class loading
                // and getMethod run only on the first call per id.
                val expanded = unwrapCause {
                    var method: Any? = RuntimeClasses.methodCache[999228525]
                    if (method == null) {
                        val type = RuntimeClasses.load(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            1498 - TextUtils.indexOf("", '0', 0),
                            (17037 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>
                        method = type.getMethod(methodName(0, 0x33, 0), Int::class.javaPrimitiveType)
                        RuntimeClasses.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                }
                val position = state.index.toLong()
                values[index] = unwrapCause {
                    var method: Any? = RuntimeClasses.methodCache[-527659451]
                    if (method == null) {
                        val type = RuntimeClasses.load(
                            35 - TextUtils.getOffsetAfter("", 0),
                            (Process.myPid() shr 22) + 138,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            methodName(0, 0x38, 0),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        RuntimeClasses.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, expanded, position, STREAM_KEY, key.code) as Long
                }
                // The loop ends only because this helper changes state.index; nothing else in the
                // body does.
                unwrapCause {
                    var method: Any? = RuntimeClasses.methodCache[-1155208053]
                    if (method == null) {
                        val type = RuntimeClasses.load(
                            36 - signOf(AudioTrack.getMaxVolume()),
                            Color.alpha(0) + 1817,
                            (53294 - View.resolveSize(0, 0)).toChar()
                        ) as Class<*>
                        method = type.getMethod("", Any::class.java, Any::class.java)
                        RuntimeClasses.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            // Second pass keeps the low 16 bits of each Long as a char; it reuses the same state
            // object, so the index is reset first.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                unwrapCause {
                    var method: Any? = RuntimeClasses.methodCache[-1155208053]
                    if (method == null) {
                        val type = RuntimeClasses.load(
                            36 - SystemClock.elapsedRealtimeNanos().sign,
                            View.getDefaultSize(0, 0) + 1817,
                            (TextUtils.indexOf("", "", 0, 0) + 53294).toChar()
                        ) as Class<*>
                        method = type.getMethod("", Any::class.java, Any::class.java)
                        RuntimeClasses.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(chars)
        }

        // Decodes character pairs against a substitution table, then removes the XOR mask.
        internal fun decodeTable(length: Int, shift: Byte, source: String): String {
            val input = source.toCharArray()
            val state = CipherState()
            val keyTable = CharArray(table.size)
            for (index in table.indices) {
                val encoded = table[index]
                keyTable[index] = unwrapCause {
                    var method: Any? = RuntimeClasses.methodCache[724723540]
                    if (method == null) {
                        val type = RuntimeClasses.load(
                            42 - TextUtils.indexOf("", ""),
                            TextUtils.indexOf("", '0', 0, 0) + 933,
                            (19643 - Color.green(0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(methodName(0, 1, 0), Int::class.javaPrimitiveType)
                        RuntimeClasses.methodCache[724723540] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Char
                }
            }
            val width = unwrapCause {
                var method: Any? = RuntimeClasses.methodCache[724723540]
                if (method == null) {
                    val type = RuntimeClasses.load(
                        90 - AndroidCharacter.getMirror('0').code,
                        (ViewConfiguration.getTouchSlop() shr 8) + 932,
                        (SystemClock.elapsedRealtimeNanos().sign + 19642).toChar()
                    ) as Class<*>
                    method = type.getMethod(methodName(0, 1, 0), Int::class.javaPrimitiveType)
                    RuntimeClasses.methodCache[724723540] = method
                }
                (method as Method).invoke(null, TABLE_WIDTH.code) as Char
            }.code
            val output = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one char unpaired; for length 5, pairedLength is 4 and
            // output[4] is input[4] minus shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                val anyType = Any::class.java
                val intType = Int::class.javaPrimitiveType
                state.index = 0
                // Pair rules: two equal chars are each lowered by shift; otherwise a helper fills
                // row and column data in state, and the chosen branch looks up replacement chars
                // in keyTable.
                while (state.index < pairedLength) {
                    state.firstChar = input[state.index]
                    state.secondChar = input[state.index + 1]
                    if (state.firstChar != state.secondChar) {
                        val column = unwrapCause {
                            var method: Any? = RuntimeClasses.methodCache[1623842502]
                            if (method == null) {
                                val type = RuntimeClasses.load(
                                    View.getDefaultSize(0, 0) + 35,
                                    ExpandableListView.getPackedPositionGroup(0L) + 653,
                                    (TextUtils.lastIndexOf("", '0') + 4393).toChar()
                                ) as Class<*>
                                method = type.getMethod(
                                    methodName(0, 0, 0),
                                    anyType, anyType, intType, anyType, anyType, intType, anyType,
                                    anyType, intType, anyType, anyType, intType, anyType
                                )
                                RuntimeClasses.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(
                                null, state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            ) as Int
                        }
                        // Same column: the first position comes from a helper, and the second is
                        // row * width + column.
                        if (column == state.secondColumn) {
                            val firstPosition = unwrapCause {
                                var method: Any? = RuntimeClasses.methodCache[582223352]
                                if (method == null) {
                                    val type = RuntimeClasses.load(
                                        Color.rgb(0, 0, 0) + 16777259,
                                        420 - TextUtils.indexOf("", ""),
                                        ((ViewConfiguration.getScrollBarSize() shr 8) + 8634).toChar()
                                    ) as Class<*>
                                    method = type.getMethod(
                                        methodName(0, 2, 0),
                                        anyType, anyType, intType, intType, anyType, anyType,
                                        intType, intType, anyType, intType, anyType
                                    )
                                    RuntimeClasses.methodCache[582223352] = method
                                }
                                (method as Method).invoke(
                                    null, state, state, width, width, state, state,
                                    width, width, state, width, state
                                ) as Int
                            }
                            val secondPosition = state.secondRow * width + state.secondColumn
                            output[state.index] = keyTable[firstPosition]
                            output[state.index + 1] = keyTable[secondPosition]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one step left with wrap-around; with
                            // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstPosition = state.firstRow * width + state.firstColumn
                            val secondPosition = state.secondRow * width + state.secondColumn
                            output[state.index] = keyTable[firstPosition]
                            output[state.index + 1] = keyTable[secondPosition]
                        } else {
                            // Different row and column: the pair takes the opposite corners of
                            // their rectangle, swapping the columns between the two rows.
                            val firstPosition = state.firstRow * width + state.secondColumn
                            val secondPosition = state.secondRow * width + state.firstColumn
                            output[state.index] = keyTable[firstPosition]
                            output[state.index + 1] = keyTable[secondPosition]
                        }
                    } else {
                        output[state.index] = (state.firstChar.code - shift).toChar()
                        output[state.index + 1] = (state.secondChar.code - shift).toChar()
                    }
                    state.index += 2
                }
            }
            // The final XOR with 0x359a covers every char, including the unpaired last one and the
            // shift-lowered pairs.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /**
         * Result size is 1 - 3 * countSeed; the first byte is start + 66, and each further byte
         * adds the next nameBytes entry, the index starting after 3 - 4 * positionSeed. With
         * countSeed 0, as at every call here, only the first byte is produced and the table is
         * never read.
         */
        private fun methodName(countSeed: Int, start: Int, positionSeed: Int): String {
            val size = 1 - countSeed * 3
            val bytes = nameBytes
            var value = start + 66
            var position = 3 - positionSeed * 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value += bytes[position]
            }
        }
    }
}
