/*
 * Hosts a three-field form (cardNumberInput, cvvInput, expiryInput) that feeds an
 * AuthQuestionViewModel and renders what it publishes back: per-field errors, a status message,
 * the submit button's loading state and navigation to the verify-identity screen. Text watchers
 * and focus listeners push input into the view model, and LiveData observers carry results back
 * into the binding. Call order matters: onCreate builds the view model and onCreateView inflates
 * the binding, and both lateinit fields must exist before onViewCreated wires them together. View
 * creation, back interception and back clicks each log an analytics event. The three strings for
 * each event come from decodeString, which runs a keyed block transform whose helper methods are
 * looked up by reflection and cached.
 */
package com.pelvinex.android.vdca.app.createpin

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.pelvinex.android.vmcp.views.SimpleTextWatcher
import com.pelvinex.android.vdca.app.toolbar.BackToolbarView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.binding.EligibilityBaseBinding
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import com.pelvinex.android.vdca.app.pin2.AuthQuestionViewModel
import com.pelvinex.android.vdca.app.pin2.CardActivationViewModelFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stringcrypt.CardNumberValidator
import com.pelvinex.android.vdca.app.stringcrypt.ShiftStringDecoder
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.MepFeatureFragment
import com.pelvinex.mepfeatureuibase.setKeyboardVisible
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType

import java.lang.reflect.Method

class CardEligibilityFragment : MepFeatureFragment() {

    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: EligibilityBaseBinding
    /**
     * Set in onCreate, unless the fragment has no activity yet.
     */
    private lateinit var viewModel: AuthQuestionViewModel

    companion object {
        /**
         * Read by decodeName as the byte source for member names, and its size also feeds the
         * arguments of one lookup inside decodeString.
         */
        @JvmField
        var payloadBytes: ByteArray? = byteArrayOf()

        @JvmField
        var payloadSeed = 218

        /**
         * Read by decodeString; each word is passed through a reflected int-to-int method before
         * it is used as key material.
         */
        @JvmField
        var keyTable: IntArray? = intArrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an attached activity there is no Application for the factory, so the view model
        // stays unset and later use of it fails.
        val activity = activity ?: return
        val factory = CardActivationViewModelFactory(
            CardActivationFeature.featureNames.featureId(), activity.application
        )
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this, factory)[AuthQuestionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mep_card_activation_card_eligibility,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looks up the registered feature, creating it on demand.
        val featureId = CardActivationFeature.featureNames.featureId()
        // The registry's live routes are checked first, and the config lookup is only a fallback;
        // a missing or wrongly typed feature just leaves the default card image unset.
        var feature = RouteRegistry.getRoutes()[featureId]
        if (feature == null) {
            feature = RouteRegistry.config?.findByName(featureId)
            if (feature == null) {
                val message = "can not create $featureId instance!"
            }
        }
        if (feature != null && feature !is CardActivationFeature) {
            val message = "feature find with $featureId but class type not correct"
            feature = null
        }
        (feature as? CardActivationFeature)?.run {
            binding.cardImage.setImageDrawable(defaultCardArt)
        }

        // Observers are attached before saved inputs are restored and before the view model is
        // bound to the layout.
        observeData()
        viewModel.restoreSavedInputs()
        binding.setViewModel(viewModel)
        setupBackButton()
        bindInputFields()
        // Each decodeString call writes its String into slot 0 of a one-element array; the cast
        // then reads it back and intern() returns the canonical instance.
        val tagResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), Color.alpha(0) + 11, tagResult)
        val analyticsTag1 = (tagResult[0] as String).intern()
        val actionResult = arrayOfNulls<Any>(1)
        // The second argument is the number of chars kept from the transformed output, so it must
        // not exceed twice the size of the int array passed in.
        decodeString(intArrayOf(), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 18, actionResult)
        val analyticsTag2 = (actionResult[0] as String).intern()
        val payloadResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), View.resolveSizeAndState(0, 0, 0) + 18, payloadResult)
        // The three strings are passed in the same positions as in isInterceptingBack and
        // handleBackClick.
        CardActivationHelper.trackEvent(analyticsTag1, analyticsTag2, (payloadResult[0] as String).intern())
    }

    /**
     * Logs an analytics event before deferring the back decision to the base class, so the event
     * fires however the back press is then handled.
     */
    override fun isInterceptingBack() : Boolean {
        val tagResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 10 - TextUtils.indexOf("", ""), tagResult)
        val analyticsTag1 = (tagResult[0] as String).intern()
        val actionResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(-1861458196, -476944493), 4 - TextUtils.getOffsetAfter("", 0), actionResult)
        val analyticsTag2 = (actionResult[0] as String).intern()
        val payloadResult = arrayOfNulls<Any>(1)
        decodeString(
            intArrayOf(),
            18 - TypedValue.complexToFloat(0).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            payloadResult,
        )
        CardActivationHelper.trackEvent(analyticsTag1, analyticsTag2, (payloadResult[0] as String).intern())
        return super.isInterceptingBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed and
     * re-added on the next onViewCreated; this avoids duplicate callbacks.
     */
    private fun observeData() {
        with(viewModel) {
            errorLiveDataValue.observe(viewLifecycleOwner, Observer(::emitFirstFieldState))
            maskedSecondaryLiveDataValue.observe(viewLifecycleOwner, Observer(::emitSecondFieldState))
            maskedTertiaryLiveDataValue.observe(viewLifecycleOwner, Observer(::emitThirdFieldState))
            dataLiveDataValue.observe(viewLifecycleOwner, Observer(::showErrorMessage))
            resultLiveDataValue.observe(viewLifecycleOwner, Observer(::navigateToVerifyIdentity))
            stringsLoading.observe(viewLifecycleOwner, Observer(::setLoading))
        }
    }

    private fun setupBackButton() {
        // The hosting activity must implement BackToolbarView; otherwise the cast throws
        // ClassCastException.
        activity?.let {
            (it as BackToolbarView).run {
                setBackIconAccessibility(this@CardEligibilityFragment.getString(R.string.card_activation_back))
                setBackIconClickListener { handleBackClick(this) }
            }
        }
    }

    private fun bindInputFields() {
        with(binding) {
            with(cardNumberInput) {
                // The card number field and cvvInput each get their own formatter; expiryInput
                // gets none.
                setFormatterIfPresent(CardNumberValidator())
                setOnFocusChangeListener(::onFirstFieldFocusChange)
                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Only the card number field reports raw edit positions; all three fields
                        // send their full text after each change.
                        viewModel.onInputChanged(s, start)
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        super.afterTextChanged(editable)
                        viewModel.setPrimaryInput(editable.toString())
                    }
                })
            }

            with(cvvInput) {
                setFormatterIfPresent(ShiftStringDecoder())
                setOnFocusChangeListener(::onSecondFieldFocusChange)
                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(editable: Editable?) {
                        super.afterTextChanged(editable)
                        viewModel.setSecondaryInput(editable.toString())
                    }
                })
            }

            with(expiryInput) {
                onFocusChangeListener = View.OnFocusChangeListener(::onThirdFieldFocusChange)
                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(editable: Editable?) {
                        super.afterTextChanged(editable)
                        viewModel.setTertiaryInput(editable.toString())
                    }
                })
                setOnEditorActionListener(::onEditorAction)
            }
        }
    }

    /**
     * Logs the click before forwarding it, so the event is recorded even if the toolbar then
     * leaves the screen.
     */
    private fun handleBackClick(backToolbarView: BackToolbarView) {
        val tagResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 9 - KeyEvent.getModifierMetaStateMask().toByte(), tagResult)
        val analyticsTag1 = (tagResult[0] as String).intern()
        val actionResult = arrayOfNulls<Any>(1)
        decodeString(
            intArrayOf(-1861458196, -476944493),
            5 - ViewConfiguration.getScrollFriction().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            actionResult,
        )
        val analyticsTag2 = (actionResult[0] as String).intern()
        val payloadResult = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 18, payloadResult)
        CardActivationHelper.trackEvent(analyticsTag1, analyticsTag2, (payloadResult[0] as String).intern())
        backToolbarView.onBackIconClicked()
    }

    /**
     * The three emit handlers route the view model's per-field string into that field's own error
     * handler.
     */
    private fun emitFirstFieldState(firstFieldData: String?) {
        binding.cardNumberInput.errorHandler().invoke(firstFieldData)
    }


    private fun emitSecondFieldState(data: String?) {
        binding.cvvInput.errorHandler().invoke(data)
    }

    private fun emitThirdFieldState(data: String?) {
        binding.expiryInput.errorHandler().invoke(data)
    }

    private fun showErrorMessage(data: String) {
        showStatusMessage(StatusMessageType.ERROR, data)
    }

    /**
     * The view model's Bundle becomes the destination's arguments unchanged.
     */
    private fun navigateToVerifyIdentity(navigationArgs: Bundle?) {
        findNavController().navigate(
            R.id.action_cardEligibilityFragment_to_verifyIdentityFragment,
            navigationArgs
        )
    }

    private fun setLoading(data: Boolean) {
        binding.submitButton.setLoadingState(data)
    }

    private fun onFirstFieldFocusChange(v: View, hasFocus: Boolean) = viewModel.publishPrimaryState(hasFocus)

    private fun onSecondFieldFocusChange(v: View, hasFocus: Boolean) = viewModel.publishSecondaryState(hasFocus)

    private fun onThirdFieldFocusChange(v: View, hasFocus: Boolean) = viewModel.publishTertiaryState(hasFocus)


    /**
     * Only IME_ACTION_DONE is consumed: all three fields lose focus and the keyboard is hidden.
     * Any other action returns false, so the system's default handling still runs.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean =
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                binding.run {
                    cardNumberInput.clearFocus()
                    cvvInput.clearFocus()
                    expiryInput.clearFocus()
                }
                view.setKeyboardVisible(false)
                true
            }

            else -> false
        }

    // Decrypts an int-encoded string block by block; key words and round steps are resolved reflectively.
    private fun decodeString(input: IntArray, length: Int, result: Array<Any?>) {
        // The lookup cached under -880962513 is resolved once and reused. Any exception from the
        // reflected call is unwrapped to its cause, so callers see the underlying failure rather
        // than InvocationTargetException.
        val blockCipher = BlockCipher()
        val buffer = CharArray(4)
        val output = CharArray(input.size * 2)
        var sizingKey = keyTable
        if (sizingKey != null) {
            val transformed = IntArray(sizingKey.size)
            for (index in sizingKey.indices) {
                val word = sizingKey[index]
                transformed[index] = try {
                    var method = ReflectionCache.methods[-880962513]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            1534 - Color.red(0),
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                        ) as Class<*>
                        val nameResult = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameResult)
                        method = owner.getMethod(nameResult[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            sizingKey = transformed
        }
        // The key length comes from the transformed table; a null keyTable throws here on the !!
        // operator.
        val keyLength = sizingKey!!.size
        val expandedKey = IntArray(keyLength)
        // The same per-word transform is applied a second time to build the words copied into
        // expandedKey.
        var sourceKey = keyTable
        if (sourceKey != null) {
            val transformed = IntArray(sourceKey.size)
            var index = 0
            while (index < sourceKey.size) {
                val word = sourceKey[index]
                transformed[index] = try {
                    var method = ReflectionCache.methods[-880962513]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            36 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1533,
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                        ) as Class<*>
                        val nameResult = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameResult)
                        method = owner.getMethod(nameResult[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                index++
            }
            sourceKey = transformed
        }
        System.arraycopy(sourceKey, 0, expandedKey, 0, keyLength)
        blockCipher.position = 0
        // Each block reads two ints, input[position] and input[position + 1], and writes four
        // chars.
        while (blockCipher.position < input.size) {
            // Each int is split into its high and low 16-bit halves and then packed back into one
            // 32-bit half. For example, 0x00010002 becomes chars 0x0001 and 0x0002, which rebuild
            // left as 0x00010002.
            buffer[0] = (input[blockCipher.position] shr 16).toChar()
            buffer[1] = input[blockCipher.position].toChar()
            buffer[2] = (input[blockCipher.position + 1] shr 16).toChar()
            buffer[3] = input[blockCipher.position + 1].toChar()
            blockCipher.left = (buffer[0].code shl 16) + buffer[1].code
            blockCipher.encodedChars = (buffer[2].code shl 16) + buffer[3].code
            BlockCipher.mixKey(expandedKey)
            // Runs 16 rounds. Each round XORs left with round key i, passes the result through
            // roundFunction and the reflected call, then shifts encodedChars into left and stores
            // the round result in encodedChars.
            for (i in 0..15) {
                blockCipher.left = blockCipher.left xor expandedKey[i]
                val index = BlockCipher.roundFunction(blockCipher.left)
                val roundResult = try {
                    var method = ReflectionCache.methods[1896977270]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            Color.red(0) + 1009,
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        ) as Class<*>
                        val lengthByte = payloadBytes!!.size.toByte()
                        val shifted = (lengthByte - 4).toByte()
                        val nameResult = arrayOfNulls<Any>(1)
                        decodeName(lengthByte, shifted.toInt(), shifted.toShort(), nameResult)
                        method = owner.getMethod(
                            nameResult[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methods[1896977270] = method
                    }
                    (method as Method).invoke(null, blockCipher, index, blockCipher, blockCipher) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                blockCipher.left = blockCipher.encodedChars
                blockCipher.encodedChars = roundResult
            }
            // The last round's swap is undone, and then keys 16 and 17 are XORed in; expandedKey
            // therefore needs at least 18 words, or indexing throws.
            val unmaskHigh = blockCipher.left
            blockCipher.left = blockCipher.encodedChars
            blockCipher.encodedChars = unmaskHigh
            blockCipher.encodedChars = blockCipher.encodedChars xor expandedKey[16]
            blockCipher.left = blockCipher.left xor expandedKey[17]
            // The unsigned shift keeps the high half intact, and toChar() keeps only the low 16
            // bits of each half.
            buffer[0] = (blockCipher.left ushr 16).toChar()
            buffer[1] = blockCipher.left.toChar()
            buffer[2] = (blockCipher.encodedChars ushr 16).toChar()
            buffer[3] = blockCipher.encodedChars.toChar()
            BlockCipher.mixKey(expandedKey)
            // A block at input position p fills output[2p] through output[2p + 3]. For example,
            // position 2 writes chars 4 to 7, which is why output is twice the size of the input.
            output[blockCipher.position * 2] = buffer[0]
            output[blockCipher.position * 2 + 1] = buffer[1]
            output[blockCipher.position * 2 + 2] = buffer[2]
            output[blockCipher.position * 2 + 3] = buffer[3]

            // A third reflected method, cached under -2086988084, receives the cipher object at
            // the end of every block.
            try {
                var method = ReflectionCache.methods[-2086988084]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val owner = ReflectionCache.loadClass(
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                        1220 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        (AndroidCharacter.getMirror('0').code + 17244).toChar(),
                    ) as Class<*>
                    val nameResult = arrayOfNulls<Any>(1)
                    decodeName(9, 0, 0, nameResult)
                    method = owner.getMethod(nameResult[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods[-2086988084] = method
                }
                (method as Method).invoke(null, blockCipher, blockCipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Keeps the first length chars; if length is greater than output.size, the String
        // constructor throws.
        result[0] = String(output, 0, length)
    }

    // Rebuilds a member name from payloadBytes for the reflective lookups.
    private fun decodeName(seed: Byte, count: Int, offset: Short, result: Array<Any?>) {
        // The buffer size is 1 - 3 * count, so count must be 0 or less. Count 0 gives a single
        // byte, and count -4 gives 13.
        val size = 1 - count * 3
        // stringOffset is incremented before each read, so the first byte read from source is at
        // index 4 - 2 * offset.
        var stringOffset = 3 - offset * 2
        val source = payloadBytes
        var offsetValue = seed + 102
        // The first byte is seed + 102, truncated to a byte. Each later byte is the running value
        // minus the next source byte.
        val byteBuffer = ByteArray(size)
        val last = size - 1
        // With no source, the starting value is stringOffset - last instead. A one-byte name still
        // succeeds because the loop returns before reading source, but any longer name throws on
        // source!!.
        if (source == null) {
            offsetValue = -last + stringOffset
        }
        var bufferOffset = 0
        while (true) {
            byteBuffer[bufferOffset] = offsetValue.toByte()
            stringOffset++
            if (bufferOffset == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has exactly size
                // chars.
                result[0] = String(byteBuffer, Charsets.ISO_8859_1)
                return
            }
            bufferOffset++
            offsetValue = -source!![stringOffset] + offsetValue
        }
    }

}
