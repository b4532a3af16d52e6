/*
 * Runs the PIN creation step of card activation. onCreate builds the CreatePinViewModel and copies
 * the PIN length limits, card number and composite id out of the fragment arguments.
 * onViewCreated, which needs those fields, then wires the back handlers, the prompt, the LiveData
 * observers, the toolbar and the two input fields. Each keystroke pushes the PIN and the two parts
 * of the composite id into the view model, then recomputes whether the form may be submitted.
 * Bundle keys and event labels are not literals: companion decoders build them by calling helper
 * methods that are looked up by reflection and kept in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.createpin

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.toolbar.BackToolbarView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.binding.ConfirmBaseBinding
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.decode2.DigitCountRule
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.pin2.CardActivationViewModelFactory
import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.MepFeatureFragment
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.lang.reflect.Method
import kotlin.math.sign

class CreatePinFragment2 : MepFeatureFragment() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set from arguments in onCreate and 0 when absent; used by the prompt, the validators and the
     * error text.
     */
    private var minPinLength: Int = 0
    /**
     * Above 0 it also caps the first field's length through an InputFilter; 0 leaves the field
     * unfiltered.
     */
    private var maxPinLength: Int = 0
    private var cardNumber: String = ""
    /**
     * Must hold at least two parts around the decoded delimiter, because every first-field edit
     * reads parts [0] and [1].
     */
    private var compositeId: String = ""
    /**
     * Last text read from the first field; written on each change and also passed to
     * viewModel.pin.
     */
    private var pinEntry: String = ""
    /**
     * Last text read from the confirm field; the submit check reads the fields directly rather
     * than this copy.
     */
    private var confirmPinEntry: String = ""
    /**
     * Assigned only in onCreate when an activity is attached; otherwise any later access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CreatePinViewModel
    /**
     * Assigned in onCreateView and read by every later view step, so it is valid only between
     * onCreateView and onDestroyView.
     */
    private lateinit var binding: ConfirmBaseBinding

    /**
     * The view model is scoped to this fragment and made by a factory that takes the card
     * activation feature id and the application.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activity?.let { activity ->
            viewModel = ViewModelProvider(this, CardActivationViewModelFactory(CardActivationFeature.featureNames.featureId(), activity.application))
                .get(CreatePinViewModel::class.java)

            // Argument keys are stored encoded and decoded at run time
            minPinLength = arguments?.getInt(
                decodeString(
                    View.MeasureSpec.getSize(0).toChar(),
                    14 - TextUtils.indexOf("", "", 0, 0),
                    Color.red(0)
                ).intern()
            ) ?: 0
            // Bundle.getInt gives 0 for a missing key and the elvis gives 0 for missing arguments,
            // so an absent maximum turns off the length filter.
            maxPinLength = arguments?.getInt(
                decodeString(
                    TextUtils.getOffsetAfter("", 0).toChar(),
                    ViewConfiguration.getGlobalActionKeyTimeout().sign + 13,
                    TextUtils.indexOf("", "") + 14
                ).intern()
            ) ?: 0
            // getString gives null for a missing key, which becomes an empty string here and is
            // passed as-is to viewModel.setCardNumber.
            cardNumber = arguments?.getString(
                decodeString(
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                    17 - TextUtils.getTrimmedLength(""),
                    27 - TextUtils.indexOf("", '0', 0, 0)
                ).intern()
            ) ?: ""
            // The value is kept whole here and split only when the first field changes.
            compositeId = arguments?.getString(
                decodeString(
                    (ViewConfiguration.getScrollFriction().sign.toInt() + 4932).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 12,
                    46 - ViewConfiguration.getZoomControlsTimeout().sign
                ).intern()
            ) ?: ""
        }
    }

    /**
     * Inflates the data-binding layout without attaching it to the container, as the fragment
     * framework expects.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_card_activation_create_pin, container, false)
        return binding.root
    }

    /**
     * Steps run in order: handlers and the filter, the prompt, the view model inputs and
     * observers, then the toolbar, validators and watchers, and finally an analytics event.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked on re-creation.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Track back press event
                CardActivationHelper.trackEvent(
                    decodeBackPressedString("", Drawable.resolveOpacity(0, 0) + 43487).intern(),
                    decodeBackPressedString("", 46472 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern(),
                    decodeBackPressedString("", 36739 - TextUtils.indexOf("", "", 0, 0)).intern()
                )
                // The view model is told to finish successfully before the activity closes, so a
                // back press counts as completing this step.
                viewModel.handleSuccess()
                // Closes the host activity directly; the back press is not passed on to the
                // dispatcher.
                activity?.finish()
            }
        })

        // Set max length input filter when maxPinLength > 0
        if (maxPinLength > 0) {
            // Only the first field gets the hard length cap; the confirm field relies on its
            // DigitCountRule validator.
            binding.firstInput.filters = arrayOf(InputFilter.LengthFilter(maxPinLength))
        }

        // Update prompt text with PIN length information
        binding.titleText.text =
                if (maxPinLength > minPinLength) {
                    // Used only when the maximum is above the minimum, for example 4 and 6 gives
                    // the range prompt.
                    getString(R.string.create_pin_prompt_with_range, minPinLength, maxPinLength)
                } else {
                    // Covers equal limits and also a maximum below the minimum, such as both 0
                    // when the arguments are missing, showing only the maximum.
                    getString(R.string.create_pin_prompt_with_single, maxPinLength)
                }

        // Passed after onCreate has read the arguments; an empty string is passed through
        // unchanged.
        viewModel.setCardNumber(cardNumber)

        // Any done event from the view model closes the host activity.
        viewModel.doneEvent.observe(viewLifecycleOwner, Observer { activity?.finish() })
        // Each error string from the view model is shown as a global status message of type ERROR.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { showStatusMessage(StatusMessageType.ERROR, it) })
        // The emitted value drives the submit button's loading indicator.
        viewModel.progressEvent.observe(viewLifecycleOwner, Observer { binding.submitButton.setLoadingState(it) })

        // Gives the layout's binding expressions access to the view model.
        binding.setViewModel(viewModel)

        // Must run while an activity is attached; setupToolbar returns early otherwise.
        setupToolbar()
        // Validators are added before the change listeners, so the listeners can read each field's
        // error state.
        setupTextWatchers()

        // Sends one analytics event with three labels, each produced by decodeString from a key, a
        // length and an offset into encodedChars.
        CardActivationHelper.trackEvent(
            decodeString(
                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                11 - View.MeasureSpec.getMode(0),
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 56
            ).intern(),
            decodeString(
                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 40161).toChar(),
                12 - View.combineMeasuredStates(0, 0),
                TextUtils.indexOf("", '0', 0, 0) + 68
            ).intern(),
            decodeString(
                (View.resolveSize(0, 0) + 40161).toChar(),
                12 - Color.red(0),
                ViewConfiguration.getZoomControlsTimeout().sign + 66
            ).intern()
        )
    }

    /**
     * Requires the host activity to implement BackToolbarView; any other activity makes the cast
     * throw ClassCastException.
     */
    private fun setupToolbar() {
        val activity = activity ?: return
        // Toolbar setup goes through the activity, so the changes apply to the activity's toolbar,
        // not to a view in this fragment.
        val toolbarView = activity as BackToolbarView
        toolbarView.setBackIconRes(R.drawable.ic_black_close)
        toolbarView.setBackIconAccessibility(getString(R.string.skip_this_step))

        // Replaces the toolbar's back-icon action with an analytics event followed by
        // viewModel.handleSuccess.
        toolbarView.setBackIconClickListener {

            // Track back icon click
            CardActivationHelper.trackEvent(
                decodeString(
                    (16347 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    10 - Color.green(0),
                    TextUtils.getTrimmedLength("") + 79
                ).intern(),
                decodeString(
                    (15473 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                    Gravity.getAbsoluteGravity(0, 0) + 10,
                    89 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                ).intern(),
                decodeString(
                    (40161 - Drawable.resolveOpacity(0, 0)).toChar(),
                    12 - TypedValue.complexToFraction(0, 0.0F, 0.0F).sign.toInt(),
                    67 - TypedValue.complexToFraction(0, 0.0F, 0.0F).sign.toInt()
                ).intern()
            )

            // Unlike the system back handler, this path does not call finish itself.
            viewModel.handleSuccess()
        }
        // Uses requireActivity, which throws if the fragment is detached, although the early
        // return above has already checked the activity.
        toolbarView.setBackgroundDrawable(ColorDrawable(requireActivity().getColor(R.color.mep_white)))
    }

    /**
     * Both rules share one message, so an empty field and a wrong digit count show the same text.
     */
    private fun bindPinInput() {
        val message = buildErrorMessage()
        // RequiredRule rejects an empty first field.
        binding.firstInput.addValidator(RequiredRule(message))
        // The true flag, the PIN length limits and the shared message are passed to
        // DigitCountRule.
        binding.firstInput.addValidator(DigitCountRule(true, minPinLength, maxPinLength, message))
    }

    /**
     * The confirm field gets the same two rules as the first field plus a third rule that checks
     * it matches the first field.
     */
    private fun bindConfirmInput() {
        val message = buildErrorMessage()
        val mismatchMessage = getString(R.string.pin_confirm_error)
        binding.secondInput.addValidator(RequiredRule(message))
        binding.secondInput.addValidator(DigitCountRule(true, minPinLength, maxPinLength, message))
        // PinMatchValidator compares against the first field at the moment it runs, so it sees the
        // latest first entry.
        binding.secondInput.addValidator(PinMatchValidator(mismatchMessage))
    }

    /**
     * bindPinInput and bindConfirmInput run first, so the validators exist before any listener
     * fires.
     */
    private fun setupTextWatchers() {
        bindPinInput()
        bindConfirmInput()

        // First input: store the PIN and pass it with both parts of the composite id to the view model
        val pinInput = binding.firstInput
        // Runs on every edit of the first field, so the delimiter is decoded and the composite id
        // split twice per keystroke; an id without the delimiter makes index [1] throw
        // IndexOutOfBoundsException.
        pinInput.onTextChanged = {
            pinEntry = pinInput.text.toString()
            viewModel.pin = pinEntry
            viewModel.setExpiry(
                compositeId.split(
                    decodeDelimiter(
                        "",
                        (57174 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 235531945,
                        "",
                        ""
                    ).intern()
                )[0]
            )
            viewModel.setCvv(
                compositeId.split(
                    decodeDelimiter(
                        "",
                        ((Process.myPid() shr 22) + 57174).toChar(),
                        TextUtils.indexOf("", "", 0) + 235531945,
                        "",
                        ""
                    ).intern()
                )[1]
            )
            updateSubmitState()
        }

        // Confirm input: store the entry and refresh the submit state
        val confirmInput = binding.secondInput
        // Only stores the text and rechecks submit state; the view model never gets the confirm
        // value.
        confirmInput.onTextChanged = {
            confirmPinEntry = confirmInput.text.toString()
            updateSubmitState()
        }
    }

    /**
     * An inner class, so it can read binding and getString from the fragment instance that created
     * it.
     */
    inner class PinMatchValidator(
        private val message: String
    ) : StringConverter {
        /**
         * Returns null when the value equals the first field's text, and otherwise the error
         * prefix plus the message; for example "1234" against "1235" gives the prefixed mismatch
         * text.
         */
        override fun convert(value: String) =
                if (!TextUtils.equals(value, binding.firstInput.text)) {
                    // The prefix comes from the same resource used in buildErrorMessage, so both
                    // error kinds are formatted alike.
                    getString(R.string.mep_card_activation_error_prefix) + message
                } else {
                    null
                }
    }

    /**
     * Sets viewModel.loading to whether the form can be submitted: both fields free of errors, the
     * first not empty, and both texts equal.
     */
    private fun updateSubmitState() {
        // Example: "1234" and "1234" with no errors gives true; "1234" and "123" gives false, and
        // so do two empty fields, because the first must be non-empty.
        viewModel.loading.set(
            TextUtils.isEmpty(binding.firstInput.error) &&
            TextUtils.isEmpty(binding.secondInput.error) &&
            !TextUtils.isEmpty(binding.firstInput.text) &&
            TextUtils.equals(binding.firstInput.text, binding.secondInput.text)
        )
    }

    /**
     * Picks the text by the limits: 4 and 6 gives the range message with both numbers, while 4 and
     * 4 gives the single-length message with 4.
     */
    private fun buildErrorMessage(): String {
        return if(minPinLength != maxPinLength) {
            getString(R.string.mep_card_activation_error_prefix) + 
                    getString(R.string.pin_region_length_error, minPinLength, maxPinLength)
        } else {
            getString(R.string.mep_card_activation_error_prefix) + 
                    getString(R.string.pin_length_error, minPinLength)
        }
    }

    /**
     * Empties viewCache so no views from the destroyed hierarchy stay in it.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Clears the cache after the superclass has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Source array that decodeString reads from at offset plus index; the offsets passed by
         * callers must stay inside it.
         */
        private val encodedChars = charArrayOf()
        /**
         * Passed with each encoded value into the second reflected helper in decodeString.
         */
        private const val stringKey: Long = -7770176777362758039L
        /**
         * Holds the per-character deltas that decodeMethodName adds; a null array uses a fixed
         * start adjustment and allows no deltas beyond the first byte.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        /**
         * XORed with a fixed constant in decodeBackPressedString and then applied to each unmasked
         * value.
         */
        private const val backPressedKey: Long = 2342334763003495818L
        /**
         * Holds the deltas that decodeBackPressedMethodName adds, one per output byte after the
         * first.
         */
        private val backPressedNameBytes: ByteArray? = byteArrayOf()

        /**
         * Each of these three keys is XORed with the same constant before it is folded into each
         * character decodeDelimiter produces.
         */
        private const val delimiterLongKey: Long = 5467871839742809528L
        private const val delimiterIntKey: Int = -583313992
        private const val delimiterCharKey: Char = '\uc225'
        /**
         * Holds the deltas that decodeDelimiterMethodName subtracts, one per output byte after the
         * first.
         */
        private val delimiterNameBytes: ByteArray? = byteArrayOf()

        // Decodes a string from encodedChars through helper methods resolved by reflection
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // The shared state carries the loop index the reflected helpers read and move, so they
            // must get this same instance.
            val state = DecodeState()
            // Holds one Long per output character until the second loop turns them into chars.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Saved before the advancing helper runs, so the result goes into the slot for
                // this character even after state.index has moved.
                val position = state.index
                // Reads encodedChars at offset plus index, so offset + length must not pass the
                // end of the array.
                val encoded = encodedChars[offset + state.index]
                // The first helper takes the raw char code and returns a Long; it is looked up
                // once under a fixed id and then reused from methodCache.
                val unmasked = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each helper has its own fixed integer id in methodCache, so lookup and
                    // getMethod happen only on the first use across all calls.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Color.red(0) + 35,
                            1499 - View.getDefaultSize(0, 0),
                            (17037 - View.getDefaultSize(0, 0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        // Looked up with one primitive int parameter; invoke with a null receiver
                        // means it must be static.
                        method = type.getMethod(
                            decodeMethodName(first, second.toShort(), (second - 1).toByte()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // its cause is rethrown; lookup errors have no cause and are thrown as they
                    // are.
                    throw e.cause ?: e
                }
                // The second helper combines the unmasked value with the index, stringKey and the
                // caller's key char to give the final code.
                val mixed = try {
                    val args = arrayOf<Any?>(unmasked, state.index.toLong(), stringKey, key.code)
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (Process.myPid() shr 22) + 35,
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 137,
                            (ExpandableListView.getPackedPositionForChild(0, 0).sign + 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(
                            decodeMethodName(first, second.toShort(), second),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                // The third helper gets state twice and returns nothing; the loop has no increment
                // of its own, so it ends only because this call moves state.index.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - TypedValue.complexToFraction(0, 0.0F, 0.0F).sign.toInt(),
                            1817 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (53293 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass over the saved values with the index reset to 0, moved by the same
            // helper.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each Long as the character.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Uses the same cache id as the first loop, so after at least one first-loop
                    // step this lookup hits the cache.
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 36,
                            View.combineMeasuredStates(0, 0) + 1817,
                            (53294 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Returns exactly length characters; a length of 0 skips both loops.
            return String(chars)
        }

        /**
         * Builds an ISO-8859-1 name of count * 3 + 1 bytes, starting at 122 - start * 5 and adding
         * one byte from nameBytes per further position from index 4 - offset * 2; for example
         * count 2 gives 7 bytes.
         */
        private fun decodeMethodName(count: Byte, start: Short, offset: Byte): String {
            var value = 122 - start * 5
            var index = 4 - offset * 2
            val bytes = nameBytes
            val size = count * 3 + 1
            val out = ByteArray(size)
            val last = size - 1
            // With no delta array the start value and index are shifted once; only a one-byte
            // result then avoids reading the array.
            if (bytes == null) {
                value += index
                index++
            }
            var position = 0
            while (true) {
                out[position] = value.toByte()
                // The check comes before reading the next delta, so the last byte is written
                // without going past the data it needs.
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += bytes!![index]
                index++
                position++
            }
        }

        /**
         * Works like decodeString, but it takes its characters from source, stores seed in the
         * state, and unmasks with a fixed XOR instead of a second helper.
         */
        private fun decodeBackPressedString(source: String, seed: Int): String {
            val chars = source.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            // Output length matches the source string, one character per source char.
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val encoded = chars[state.index]
                val unmasked = try {
                    // The unmask helper gets the char code and the state object twice, and returns
                    // a Long.
                    val args = arrayOf<Any?>(encoded.code, state, state)
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Color.green(0) + 35,
                            TextUtils.getTrimmedLength("") + 1289,
                            (SystemClock.elapsedRealtimeNanos().sign + 61006).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        method = type.getMethod(
                            decodeBackPressedMethodName(first.toInt(), second, (second + 1).toByte().toShort()),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key and constant are both fixed, so their XOR is the same for every
                // character; it is applied after the helper's result.
                values[position] = unmasked xor (backPressedKey xor 0x8cdfb8acae1b65aL)
                // Advances the shared index; the loop relies on this call to end.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            1887 - View.getDefaultSize(0, 0),
                            (Color.rgb(0, 0, 0) + 16777216).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Keeps the low 16 bits of each stored value as the output character.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Same cache id as the first pass, so this lookup normally finds the method
                    // cached in the first loop.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ViewConfiguration.getGlobalActionKeyTimeout().sign + 34,
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 1888,
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        /**
         * Output size is 1 - count * 4, so count 0 gives one byte and count -1 gives five; the
         * start value is start * 2 + 114 and deltas are read from index offset + 5 onward.
         */
        private fun decodeBackPressedMethodName(count: Int, offset: Byte, start: Short): String {
            val bytes = backPressedNameBytes
            var value = start * 2 + 114
            var index = offset + 4
            val size = 1 - count * 4
            val out = ByteArray(size)
            val last = size - 1
            // With no delta array, the last position is added to the start value once.
            if (bytes == null) {
                value += last
            }
            var position = 0
            while (true) {
                // The index is moved before the write, so the first delta read comes from offset +
                // 5, not offset + 4.
                index++
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Reached only when more bytes remain, so a one-byte result never reads the delta
                // array.
                val next = bytes!![index]
                position++
                value += next
            }
        }

        /**
         * Decodes sourceText one character at a time, with a mixing array copied from seedText and
         * a table copied from tableText; both copies are changed as it goes, and the inputs are
         * left alone.
         */
        private fun decodeDelimiter(seedText: String, key: Char, shift: Int, tableText: String, sourceText: String): String {
            val source = sourceText.toCharArray()
            val table = tableText.toCharArray()
            val seedChars = seedText.toCharArray()
            val state = DecodeState7()
            val seedLength = seedChars.size
            val mixChars = CharArray(seedLength)
            val tableLength = table.size
            val tableCopy = CharArray(tableLength)
            // Working copies keep the caller's arrays unchanged while the per-step updates rewrite
            // entries.
            System.arraycopy(seedChars, 0, mixChars, 0, seedLength)
            System.arraycopy(table, 0, tableCopy, 0, tableLength)
            // Needs a non-empty seed; the first mixing char is XORed with the key before the loop
            // starts.
            mixChars[0] = (mixChars[0].code xor key.code).toChar()
            // Needs a table of at least three chars; shift.toChar() keeps only the low 16 bits of
            // shift before it is added.
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val outLength = source.size
            val out = CharArray(outLength)
            state.index = 0
            // Unlike the other decoders, this loop moves state.index itself at the bottom of each
            // pass.
            while (state.index < outLength) {
                // Gets a table position from the state; it must be inside tableCopy.
                val tableIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - Color.alpha(0),
                            ExpandableListView.getPackedPositionType(0L) + 540,
                            (SystemClock.elapsedRealtime().sign - 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(decodeDelimiterMethodName(first, second, second), Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Gets a mixing position from the state; it must be inside mixChars.
                val mixIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            AudioTrack.getMinVolume().sign.toInt() + 35,
                            1852 - Color.green(0),
                            (SystemClock.uptimeMillis().sign - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Reads mixChars at index mod 4, so the seed must have at least four characters
                // once the output passes three.
                val scaled = mixChars[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                // Hands the state, the scaled mixing value and the table char to a helper;
                // state.key, read below, is where its effect is used.
                try {
                    val args = arrayOf<Any?>(state, scaled, tableChar.code)
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Color.red(0) + 35,
                            TypedValue.complexToFloat(0).sign.toInt() + 1009,
                            Color.red(0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(
                            decodeDelimiterMethodName(first, second, (second + 1).toByte()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixScaled = mixChars[mixIndex].code * 32718
                val mixTableChar = tableCopy[tableIndex]
                // A helper turns the scaled mixing value and the table char into the replacement
                // table char.
                val replaced = try {
                    val args = arrayOf<Any?>(mixScaled, mixTableChar.code)
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            CdmaCellLocation.convertQuartSecToDecDegrees(0).sign.toInt() + 34,
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 70,
                            (54458 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The replaced entry and the new mixing char change the data used by later
                // iterations, so the order of steps matters.
                tableCopy[mixIndex] = replaced
                mixChars[mixIndex] = state.key.toChar()
                val position = state.index
                // The source char is XORed with the updated mixing char, then with the long key
                // folded with the constant.
                val mixed = (source[state.index].code xor mixChars[mixIndex].code).toLong() xor
                        (delimiterLongKey xor 0x4be1c877dd3b55b8L)
                // The int and char keys are each XORed with the same constant and cut down before
                // they are combined; the final toInt().toChar() keeps the low 16 bits.
                out[position] = ((delimiterIntKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (delimiterCharKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            return String(out)
        }

        /**
         * Builds count * 4 + 1 ISO-8859-1 bytes starting from 98 - start; each later byte is the
         * previous one minus a delta taken from delimiterNameBytes at index 4 - offset * 4 and
         * after.
         */
        private fun decodeDelimiterMethodName(offset: Byte, count: Byte, start: Byte): String {
            val bytes = delimiterNameBytes
            val first = 98 - start
            var index = 4 - offset * 4
            val size = count * 4 + 1
            val out = ByteArray(size)
            var value = size - 1
            var step: Int
            var position: Int
            val last: Int
            // With no delta array, the first byte is size - 1 minus (98 - start); only a one-byte
            // result then avoids reading deltas.
            if (bytes == null) {
                step = first
                position = 0
                last = value
            } else {
                out[0] = first.toByte()
                position = 1
                // A one-byte result returns right after writing the start value, without reading
                // any delta.
                if (value == 0) {
                    return String(out, Charsets.ISO_8859_1)
                }
                step = bytes[index].toInt()
                last = value
                value = first
            }
            while (true) {
                index++
                val current = position
                value -= step
                out[current] = value.toByte()
                position = current + 1
                // Stops after writing the last position, so no delta is read beyond what the
                // output needs.
                if (current == last) {
                    break
                }
                step = bytes!![index].toInt()
            }
            return String(out, Charsets.ISO_8859_1)
        }
    }
}
