/*
 * Shows the screen where the card owner types the verification code sent to them, and passes every
 * user action to a StepUpViewModel. create puts the contact, token, info and session id into the
 * arguments bundle under keys that decode builds at run time. onCreate builds the view model,
 * gives it those arguments and observes enabled, active and loading state. onCreateView stores the
 * inflated layout in rootView, which every later view lookup depends on. onViewCreated sets the
 * localized texts, wires the buttons and text field, and observes error, resend and clear events,
 * while configuration changes re-resolve the locale and refresh the texts.
 */
package com.pelvinex.android.vdca.app.keyboard

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionInflater
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.localeconfig.LocaleHolder
import com.pelvinex.android.vdca.app.pagecontent.StepUpViewModel
import com.pelvinex.android.vdca.app.pagecontent.VerificationViewModelFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDEPrimaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDESecondaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField.VDEEditText
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Fragment that handles entering and verifying the code sent to the card owner
 */
class CodeVerificationFragment : KeyboardFragment() {

    companion object {
        // Lookup table for the reflective method names
        private val nameBytes = byteArrayOf()

        /**
         * These three constants are each XORed with the same 64-bit mask inside decode before they
         * are mixed into an output character, so they never appear in their stored form.
         */
        private val cipherLong = 5467871839742809528L
        private val cipherInt = -583313992
        private val cipherChar = '\u7efe'

        /**
         * Creates the fragment with its arguments bundle for proper view initialization
         *
         * @param contact Verification contact
         * @param verificationToken Verification Token
         * @param verificationInfo Verification info
         * @param sessionId Session id
         */
        fun create(
            contact: CardOwnerVerificationContact,
            verificationToken: String,
            verificationInfo: String,
            sessionId: String
        ): CodeVerificationFragment {
            // The four values travel in the arguments bundle, so onCreate can read them through
            // viewModel.readArguments.
            val cvf = CodeVerificationFragment()
            cvf.arguments = Bundle().apply {
                // Each bundle key is computed by decode from seed values taken from platform calls
                // and then interned, so the key text never appears as a literal here.
                putParcelable(
                    decode(
                        "",
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        959828464 - Color.red(0),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    contact
                )
                putString(
                    decode(
                        "",
                        PointF.length(0.0f, 0.0f).sign.toInt().toChar(),
                        KeyEvent.getMaxKeyCode() shr 16,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    verificationToken
                )
                putString(
                    decode(
                        "",
                        TextUtils.getOffsetBefore("", 0).toChar(),
                        TextUtils.lastIndexOf("", '0') + 1,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    verificationInfo
                )
                putString(
                    decode(
                        "",
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) - 423037545,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    sessionId
                )
            }
            return cvf
        }

        /**
         * Produces one output character per input character of data. It copies key and stateSeed
         * so the inputs are left untouched, then changes one character of each. For every index it
         * calls four static methods looked up by reflection, updates the key and state arrays from
         * their results, and XORs the data character with a key character and the masked
         * constants.
         */
        private fun decode(key: String, seedChar: Char, seedOffset: Int, stateSeed: String, data: String): String {
            val dataChars = data.toCharArray()
            val seedChars = stateSeed.toCharArray()
            val keySource = key.toCharArray()
            // The shared state object holds the loop index and the key character that the
            // reflective helpers write; decode reads both back after the calls.
            val state = DecodeState7()
            val keyChars = keySource.copyOf()
            val stateChars = seedChars.copyOf()
            // Only the first key character is changed here, by XOR with the seed character.
            keyChars[0] = (keyChars[0].code xor seedChar.code).toChar()
            // Converting seedOffset to Char keeps only its low 16 bits, so, for example, an offset
            // of 65537 adds 1 to the third state character.
            stateChars[2] = (stateChars[2].code + seedOffset.toChar().code).toChar()
            val result = CharArray(dataChars.size)
            state.index = 0
            while (state.index < dataChars.size) {
                // Each reflective call first checks ReflectionCache.methods under a fixed integer
                // id. Only on a miss does it resolve the class through findClass and getMethod and
                // store the Method, so later characters skip the lookup.
                val slot = try {
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val holder = ReflectionCache.findClass(
                            36 - SystemClock.elapsedRealtimeNanos().sign,
                            540 - (KeyEvent.getMaxKeyCode() shr 16),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 0), Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps failures of the called method in an
                    // InvocationTargetException; rethrowing the cause passes the helper's own
                    // exception to the caller instead of the wrapper.
                    throw e.cause ?: e
                }
                // The second helper also reads the state object; its result picks which key and
                // state slots are overwritten at the end of this iteration.
                val nextSlot = try {
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.findClass(
                            36 - ViewConfiguration.getZoomControlsTimeout().sign,
                            1852 - TextUtils.getOffsetAfter("", 0),
                            (-1 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key index wraps with modulo 4, so only the first four key characters are
                // used; for index 5 it reads keyChars[1].
                val mixedKey = keyChars[state.index % 4].code * 32718
                val stateChar = stateChars[slot]
                // This helper takes the state plus two ints and returns nothing; its effect is
                // read back later through state.keyChar.
                try {
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val holder = ReflectionCache.findClass(
                            TextUtils.lastIndexOf("", '0') + 36,
                            1009 - AudioTrack.getMinVolume().sign.toInt(),
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        method = holder.getMethod(
                            methodName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixedKey, stateChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Unlike mixedKey, this factor is taken from the slot chosen by the second helper
                // rather than from the running index.
                val mixedNext = keyChars[nextSlot].code * 32718
                val nextStateChar = stateChars[slot]
                val produced = try {
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.findClass(
                            34 - CdmaCellLocation.convertQuartSecToDecDegrees(0).sign.toInt(),
                            117 - AndroidCharacter.getMirror('0').code,
                            (54457 - android.os.Process.getGidForName("")).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixedNext, nextStateChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both arrays are updated at nextSlot before the output is computed, so this
                // iteration's output already uses the new key character.
                stateChars[nextSlot] = produced
                keyChars[nextSlot] = state.keyChar
                val position = state.index
                // Widening to Long lets the data character, the key character and the masked
                // 64-bit constant be XORed together without sign issues.
                val mixed = dataChars[state.index].code.toLong() xor keyChars[nextSlot].code.toLong() xor
                        (cipherLong xor 0x4be1c877dd3b55b8L)
                // The masked int and char constants are narrowed before the XOR, and the final
                // toInt().toChar() keeps only the low 16 bits as the output character.
                result[position] = ((cipherInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (cipherChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(result)
        }

        /**
         * Builds a string of length * 2 + 1 characters. The first has code 98 - start, and each
         * later one is the previous code minus the next table byte. The byte array is turned into
         * chars with a 0xff mask, so each character stays in the range 0 to 255.
         */
        private fun methodName(length: Int, start: Int, offset: Int): String {
            // The index is raised before each table read, so the first byte read is at 4 - 3 *
            // offset.
            var index = 3 - offset * 3
            var current = 98 - start
            val size = length * 2 + 1
            val table = nameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            // The byte is stored before the end check, so with length 0 the loop writes one byte
            // and returns without reading the table.
            while (true) {
                bytes[position] = current.toByte()
                index++
                if (position == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                current = -table[index] + current
            }
        }
    }

    /**
     * Assigned in onCreateView; every view lookup in this class goes through it.
     */
    private lateinit var rootView: View

    /**
     * Assigned only while an activity is attached, using the activity and its application for the
     * factory.
     */
    private lateinit var viewModel: StepUpViewModel

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.vsu_slide_right)

        // View model instance, created with the use of custom view model factory
        this.activity?.let {
            // ViewModelProvider keyed on this fragment returns the same StepUpViewModel for the
            // fragment's lifetime.
            viewModel = ViewModelProvider(
                this,
                VerificationViewModelFactory(
                    requireActivity(), it.application
                )
            )[StepUpViewModel::class.java]
            viewModel.readArguments(arguments)
        }

        // The observers in this method use the fragment as owner, so they survive view recreation.
        // LiveData delivers only once the fragment is started, which comes after onCreateView has
        // assigned rootView.
        viewModel.verificationEnabled().observe(this, Observer { setVerificationEnabled(it) })
        viewModel.cardActive().observe(this, Observer { updateCardState(it) })
        viewModel.loading().observe(this, Observer { showProgress(it) })
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.vsu_fragment_cardowner_code_verification, container, false)
        return rootView
    }

    override
    fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the first locale of the new configuration is used. It is matched against the
        // supported locale options and stored before updateTexts reads strings through
        // LocaleUtils.applyLocale.
        newConfig.locales.get(0)?.also {
            LocaleDataHolder.getLocaleData().locale = LocaleUtils.findLocale(LocaleHolder.getLocale().getLocaleOptions(), LocaleUtils.toTag(it))
        }
        updateTexts()
    }

    private fun setVerificationEnabled(enabled: Boolean) {
        // Both this method and updateCardState toggle the same view, so whichever LiveData fires
        // last decides its enabled state.
        rootView.findViewById<CardView>(R.id.vsuCodeVerificationEditText).isEnabled = enabled
    }

    private fun updateCardState(isActive: Boolean) {
        val cardView: CardView = rootView.findViewById(R.id.vsuCodeVerificationEditText)
        cardView.isEnabled = isActive
        cardView.cardBackgroundColor
    }

    private fun updateTexts() {
        // Each string is read through LocaleUtils.applyLocale rather than the default resources,
        // so texts follow the locale chosen in LocaleDataHolder.
        rootView.findViewById<VDETextView>(R.id.vsuCodeVerificationTitle).apply {
            text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_enter_code)
        }
        rootView.findViewById<VDETextView>(R.id.vsuEnterCodeDescription).apply {
            // The description is a format string filled with the contact's display value from the
            // view model.
            text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_enter_code_desc).format(
                viewModel.contact().displayValue()
            )
        }
        rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField).apply {
            hint = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_hint_code)
        }
        rootView.findViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton).textView.apply {
            text =
                LocaleUtils.applyLocale(requireActivity()).getText(R.string.vsu_send_another_code)
        }
        rootView.findViewById<VDEPrimaryButton>(R.id.vsuContinueButton).textView.apply {
            text = LocaleUtils.applyLocale(requireActivity()).getText(R.string.vsu_continue)
        }
    }


    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTexts()

        // Clicking this button requests another code
        rootView.findViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton).setOnClickListener {
            onSendAnotherClicked(it)
        }
        // Clicking this button submits the entered code
        rootView.findViewById<VDEPrimaryButton>(R.id.vsuContinueButton).setOnClickListener(onContinueClicked)
        // These observers use viewLifecycleOwner, so they are removed when the view is destroyed
        // and registered again in the next onViewCreated.
        viewModel.errorMessage().observe(viewLifecycleOwner, showErrorMessage)
        viewModel.codeResent().observe(viewLifecycleOwner, onCodeResent)
        viewModel.clearCode().observe(viewLifecycleOwner, clearCodeField)
        rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField).also { etf ->
            etf.setOnFocusChangeListener { v, hasFocus ->
                onFocusChanged(v, hasFocus)
            }
            etf.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
            // The text is stored in viewModel.code() before onCodeChanged is called, so the
            // callback runs after the new value is set.
            etf.onTextChanged = {
                viewModel.code().value = etf.text.toString()
                viewModel.onCodeChanged()
            }
            // Posted to the field's message queue, so focus is cleared and the keyboard call made
            // at least 500 ms after the view is created.
            etf.postDelayed({ clearEditTextFocus(etf) }, 500)
        }
    }

    /**
     * Clears the focus of the text field and updates the soft keyboard for it.
     *
     * @param view text field view
     */
    private fun clearEditTextFocus(view: View) {
        // Focus is cleared for any view, but the keyboard call is made only for EditText fields.
        view.clearFocus()
        if (view is EditText) {
            showSoftKeyboard(view, true)
        }
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the progress bar while loading is true and removes it from layout with GONE otherwise.
     */
    private val showProgress: (visible: Boolean) -> Unit = {
        (rootView.findViewById(R.id.progress_bar) as ProgressBar).visibility = if (it) View.VISIBLE else View.GONE
    }

    private val onContinueClicked: (v: View) -> Unit = { _ ->
        viewModel.submitCode()
    }

    /**
     * A null message is passed straight to the field's onError.
     */
    private val showErrorMessage: (message: String?) -> Unit = {
        (rootView.findViewById(R.id.vsuEnterCodeTextField) as VDEEditText).onError(it)
    }

    private val onFocusChanged: (v: View, hasFocus: Boolean) -> Unit = { v, hasFocus ->
        viewModel.updateFocus(hasFocus)
    }

    /**
     * Returning false tells the TextView the action was not consumed, so the default editor action
     * handling still runs after the view model sees the action id.
     */
    private val onEditorAction: (v: TextView, actionId: Int, event: KeyEvent?) -> Boolean = { _, actionId, _ ->
        viewModel.handleEditorAction(actionId)
        false
    }

    /**
     * Empties the code field when the view model emits a clear event.
     */
    private val clearCodeField: (event: Unit?) -> Unit = { _ ->
        (rootView.findViewById(R.id.vsuEnterCodeTextField) as VDEEditText).setText("")
    }

    // No action is taken when a new code has been sent
    private val onCodeResent: (event: Unit?) -> Unit = { _ ->
    }

    /**
     * Only asks the view model to resend; the resent event itself is observed through
     * onCodeResent.
     */
    private val onSendAnotherClicked: (v: View) -> Unit = {
        viewModel.resendCode()
    }
}
