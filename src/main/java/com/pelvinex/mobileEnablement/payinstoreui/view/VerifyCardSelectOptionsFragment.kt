/*
 * Shows a list of card-verification options from a shared StepUpViewModel and sends the user to an
 * OTP screen, a fallback screen or an external URI, depending on what the view model emits.
 * createFragment stores the card key in the arguments under a name built by decodeFactoryString at
 * runtime. onCreate reads it back under a name built by decryptString. Both decoders fetch helper
 * methods by reflection and keep them in ReflectionCache under fixed integer keys, so each lookup
 * is reused after its first success. After onViewCreated, observeViewModel connects five LiveData
 * streams to the UI handlers, and option clicks go back to the view model through
 * onOptionSelected.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.decode.StringDecodeState
import com.pelvinex.android.vdca.app.otpverify.StepUpViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOptionUiModel
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardSelectOptionsBinding
import com.pelvinex.mobileEnablement.payinstoreui.databinding.LayoutVerifyCardSelectOptionBinding
import java.lang.reflect.Method

/**
 * Screen that lists the available verification options. It overrides clearViewCache from
 * PayInStoreBaseFragment and calls it when the view is destroyed.
 */
class VerifyCardSelectOptionsFragment : PayInStoreBaseFragment() {

    companion object {
        /**
         * XOR mask used by decodeFactoryString on encoded bytes, encoded shorts and the index and
         * length seeds.
         */
        private const val DECODE_MASK = -0x49061ddb371c50b6L
        /**
         * XOR mask that decryptString combines with xorLong, xorInt and xorChar in the final
         * mixing step for each character.
         */
        private const val CHAR_MASK = 0x4be1c877dd3b55b8L

        /**
         * Source bytes for decodeMethodName. They are read only when the requested name is longer
         * than one byte.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * This value and the two below are XORed with CHAR_MASK for every character in
         * decryptString. They do not depend on the position, so together they act as one fixed
         * mask.
         */
        private val xorLong: Long = 5467871839742809528L
        private val xorInt: Int = -583313992
        private val xorChar: Char = '\u1a72'

        /**
         * Source bytes for decodeFactoryMethodName. Its first element also seeds the helper-name
         * decoding inside decodeFactoryString.
         */
        private val factoryMethodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Fallback source that decodeFactoryString reads when encodedBytes is null.
         */
        private val encodedShorts: ShortArray? = null
        /**
         * Seed passed with lengthKey to the length helper, and XORed with DECODE_MASK as a length
         * adjustment.
         */
        private val lengthSeed: Int = -924602578
        /**
         * Seed used, after XOR with DECODE_MASK, to offset the source index in
         * decodeFactoryString.
         */
        private val indexSeed: Int = 1193454981
        /**
         * Seed passed to the helper that produces the first decoded character.
         */
        private val firstCharSeed: Int = -1546345804
        private val encodedBytes: ByteArray? = byteArrayOf()

        /**
         * Builds a new fragment whose only argument is the card key, stored under a decoded key
         * name. The verifyCardKey value may be null, and Bundle stores it as-is.
         */
        fun createFragment(verifyCardKey: String?): VerifyCardSelectOptionsFragment {
            val fragment = VerifyCardSelectOptionsFragment()
            val fragmentArgs = Bundle()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val key = arrayOfNulls<Any>(1)
            // Each argument combines a fixed number with a platform call on empty or zero input.
            // For example, getTrimmedLength("") is 0, so the first argument is -88. With a
            // positive scroll friction the sign term is 1, which makes the fifth argument
            // 1883176241.
            decodeFactoryString(
                TextUtils.getTrimmedLength("") - 88,
                (-70 - View.resolveSize(0, 0)).toShort(),
                (ViewConfiguration.getPressedStateDuration() shr 16).toByte(),
                -1798770109 + TextUtils.getCapsMode("", 0, 0),
                1883176242 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                key,
            )
            // The decoded name is interned before use as the Bundle key, and the arguments are
            // attached before the fragment is returned.
            fragmentArgs.putString((key[0] as String).intern(), verifyCardKey)
            fragment.arguments = fragmentArgs
            return fragment
        }

        /**
         * Decodes an encoded string with the runtime key schedule and stores it in [out] at index 0.
         */
        private fun decryptString(
            keyText: String?,
            keyXor: Char,
            keyShift: Int,
            tableText: String?,
            cipherText: String?,
            out: Array<Any?>,
        ) {
            // The `!!` calls below throw NullPointerException when keyText, tableText or
            // cipherText is null.
            val cipherChars = cipherText?.toCharArray()
            val tableSource = tableText?.toCharArray()
            val keySource = keyText?.toCharArray()
            val state = StreamCipherState()
            val keyLength = keySource!!.size
            val keyChars = CharArray(keyLength)
            val tableLength = tableSource!!.size
            val tableChars = CharArray(tableLength)
            // The decoder works on copies, and the two tweaks below change only these copies, so
            // keyText and tableText keep their values.
            System.arraycopy(keySource, 0, keyChars, 0, keyLength)
            System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
            // Key char 0 is XORed with keyXor and table char 2 is shifted by keyShift. The table
            // therefore needs at least three chars; both callers pass four.
            keyChars[0] = (keyChars[0].code xor keyXor.code).toChar()
            tableChars[2] = (tableChars[2].code + keyShift).toChar()
            val length = cipherChars!!.size
            val plainChars = CharArray(length)
            state.position = 0
            // Each position goes through four reflected helpers in order: table index, key index,
            // a state update, then a mixed table char. It then writes one plain char.
            while (state.position < length) {
                val tableIndex: Int
                try {
                    // Uses the method cached under this integer key if present. Otherwise it loads
                    // the helper class, finds the method by a decoded name and caches it.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            35 - Color.alpha(0),
                            540 - TextUtils.indexOf("", "", 0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        ) as Class<*>
                        val nameSeed = 1.toByte()
                        // A nameShift of 0 makes decodeMethodName produce a one-byte name, so
                        // methodNameBytes is never indexed.
                        val nameShift = (nameSeed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameShift, nameShift, name)
                        method = helperClass.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    // Static invocation (null receiver). The helper reads the shared cipher state
                    // and returns the table index for this position.
                    tableIndex = (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps helper failures in InvocationTargetException. Rethrowing
                    // the cause lets callers see the helper's own exception; the bare throwable is
                    // used when there is no cause.
                    throw e.cause ?: e
                }
                val keyIndex: Int
                try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.alpha(0) + 35,
                            KeyEvent.keyCodeFromString("") + 1852,
                            (MotionEvent.axisFromString("") + 1).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    keyIndex = (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // position % 4 cycles through key chars 0 to 3, so position 5 reads keyChars[1].
                // The product feeds the state update below.
                val keyProduct = keyChars[state.position % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            1009 - TextUtils.getCapsMode("", 0, 0),
                            Drawable.resolveOpacity(0, 0).toChar(),
                        ) as Class<*>
                        val nameSeed = 0.toByte()
                        val nameShift = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameShift, nameShift, name)
                        method = helperClass.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Uses the key index from the second helper. The table char is still taken at
                // tableIndex.
                val nextProduct = keyChars[keyIndex].code * 32718
                val nextTableChar = tableChars[tableIndex]
                val mixedChar: Char
                try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        val classOffset = 34 - (Process.myPid() shr 22)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(
                            classOffset,
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 69,
                            (54458 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    // Combines the key product and table char into one char. It is written into
                    // the table so later positions see the changed schedule.
                    mixedChar = (method as Method).invoke(null, nextProduct, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These writes must come before the output step, because the plain char is XORed
                // with the updated keyChars[keyIndex], not the old one.
                tableChars[keyIndex] = mixedChar
                keyChars[keyIndex] = state.keyChar
                // Cipher char XOR updated key char XOR the fixed constant terms. The
                // toInt().toChar() conversion keeps only the low 16 bits of the long result.
                plainChars[state.position] = (
                    (cipherChars[state.position].code xor keyChars[keyIndex].code).toLong() xor
                        (xorLong xor CHAR_MASK) xor
                        (xorInt.toLong() xor CHAR_MASK).toInt().toLong() xor
                        (xorChar.code.toLong() xor CHAR_MASK).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                // The position lives in the shared state object so the reflected helpers can read
                // it.
                state.position++
            }
            // Output goes through a one-element array, which lets the caller receive the string
            // and cast it.
            out[0] = String(plainChars)
        }

        /**
         * Builds a reflective method name from [methodNameBytes] and stores it in [out] at index 0.
         */
        private fun decodeMethodName(seed: Short, lengthShift: Byte, offsetShift: Byte, out: Array<Any?>) {
            // Builds bytes as a running sum: byte 0 is seed + 97, and each later byte adds the
            // next source byte to the previous value. When source is null, offset is added once
            // and the sum never grows.
            var offset = 3 - offsetShift * 4
            var value = seed + 97
            val source = methodNameBytes
            // The length is 1 - 3 × lengthShift. A shift of 0 gives one byte and -1 gives four.
            val size = 1 - lengthShift * 3
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                value += offset
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // toByte keeps the low eight bits of the running sum, so overflow wraps.
                result[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has as many chars
                    // as result has bytes.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // offset moves forward before the read, so the first source byte read is
                // source[offset + 1] of the starting offset.
                offset++
                index++
                value = source!![offset] + value
            }
        }

        /**
         * Decodes an encoded string from [encodedBytes] or [encodedShorts] and stores it in [out] at index 0.
         */
        private fun decodeFactoryString(
            lengthKey: Int,
            charOffset: Short,
            charMask: Byte,
            firstCharKey: Int,
            sourceKey: Int,
            out: Array<Any?>,
        ) {
            // The state carries the source index, current and previous chars and the count, so
            // that the reflected helper and the loop below share them.
            val state = StringDecodeState()
            val builder = StringBuilder()
            val lengthSeedValue = lengthSeed
            var charCount: Int
            try {
                var method = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getTapTimeout() shr 16) + 35,
                        View.getDefaultSize(0, 0) + 1713,
                        (12248 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                // The helper turns lengthKey and lengthSeed into the char count. A result of -1
                // selects the path that derives the count from the encoded arrays.
                charCount = (method as Method).invoke(null, lengthKey, lengthSeedValue) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // fromBytes also adds 1 to the start index further down.
            val fromBytes = if (charCount == -1) 1 else 0
            if (fromBytes != 0) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    for (index in 0 until length) {
                        val encoded = bytes[index]
                        val decodedByte: Byte
                        try {
                            var method = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val helperClass = ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                    173 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    TextUtils.indexOf("", "", 0).toChar(),
                                ) as Class<*>
                                // The name seed is the negated first byte of
                                // factoryMethodNameBytes, and the shift is one more than that.
                                val nameSeed = (-factoryMethodNameBytes!![0]).toByte()
                                val nameShift = (nameSeed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeFactoryMethodName(nameSeed, nameShift.toShort(), nameShift.toInt(), name)
                                method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            // Each encoded byte is passed to the helper as an Int, and the Byte it
                            // returns goes into the decoded copy.
                            decodedByte = (method as Method).invoke(null, encoded.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = decodedByte
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    val sourceBytes = encodedBytes
                    val indexSeedValue = indexSeed
                    val sourceIndex: Int
                    try {
                        var method = ReflectionCache.cache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                (Process.myPid() shr 22) + 1713,
                                (TextUtils.indexOf("", '0', 0) + 12250).toChar(),
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1761808452, method)
                        }
                        // The helper derives the source index from sourceKey and indexSeed. The
                        // count byte is then read at that index.
                        sourceIndex = (method as Method).invoke(null, sourceKey, indexSeedValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The count is the masked byte plus the masked lengthSeed, truncated to a
                    // byte. It always lands in -128..127, and anything not above 0 yields an empty
                    // string.
                    charCount = (
                        (sourceBytes!![sourceIndex].toLong() xor DECODE_MASK).toInt().toByte() +
                            (lengthSeed.toLong() xor DECODE_MASK).toInt()
                        ).toByte().toInt()
                } else {
                    // This branch indexes encodedShorts at sourceKey plus the masked indexSeed and
                    // truncates the sum to a short instead of a byte.
                    charCount = (
                        (encodedShorts!![sourceKey + (indexSeed.toLong() xor DECODE_MASK).toInt()].toLong() xor DECODE_MASK)
                            .toInt().toShort() +
                            (lengthSeed.toLong() xor DECODE_MASK).toInt()
                        ).toShort().toInt()
                }
            }
            // When charCount is zero or negative, nothing is appended and out receives an empty
            // string.
            if (charCount > 0) {
                // Characters are read backwards from this index (see sourceIndex-- below). The
                // byte path starts one element further along.
                val start = sourceKey + charCount - 2 + (indexSeed.toLong() xor DECODE_MASK).toInt()
                val extra = if (fromBytes != 0) 1 else 0
                state.sourceIndex = start + extra
                val firstCharSeedValue = firstCharSeed
                val result: Any?
                try {
                    var method = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val classOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                        val classLength = KeyEvent.keyCodeFromString("") + 1114
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val helperClass = ReflectionCache.loadClass(
                            classOffset,
                            classLength,
                            (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                        ) as Class<*>
                        val nameByte = factoryMethodNameBytes!![0]
                        val nameShift = nameByte
                        val name = arrayOfNulls<Any>(1)
                        decodeFactoryMethodName((-nameByte).toByte(), nameShift.toShort(), (nameShift - 1).toByte().toInt(), name)
                        method = helperClass.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                        )
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    // The helper produces the first character into state.current and returns the
                    // builder, which is then appended to.
                    result = (method as Method).invoke(null, state, firstCharKey, firstCharSeedValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Each later char is relative to the one before, so previous must be set before
                // the loop.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    for (index in 0 until length) {
                        decoded[index] = (bytes[index].toLong() xor DECODE_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                // useBytes is true whenever encodedBytes is non-null. Otherwise the loop reads
                // encodedShorts.
                val useBytes = bytes != null
                state.count = 1
                // Count starts at 1 because the first char is already appended, so exactly
                // charCount chars are produced.
                while (state.count < charCount) {
                    if (useBytes) {
                        val encoded = (encodedBytes!![state.sourceIndex--].toLong() xor DECODE_MASK).toInt().toByte()
                        // Delta step: previous code plus ((masked byte + charOffset) truncated,
                        // XOR charMask). For example, previous 100, sum 5 and mask 0 give 105.
                        state.current = (state.previous.code + ((encoded + charOffset).toByte().toInt() xor charMask.toInt())).toChar()
                    } else {
                        val encoded = (encodedShorts!![state.sourceIndex--].toLong() xor DECODE_MASK).toInt().toShort()
                        // Same delta step for shorts. The sum is truncated to 16 bits instead of
                        // eight.
                        state.current = (state.previous.code + ((encoded + charOffset).toShort().toInt() xor charMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        /**
         * Builds a reflective method name from [factoryMethodNameBytes] and stores it in [out] at index 0.
         */
        private fun decodeFactoryMethodName(offsetSeed: Byte, valueSeed: Short, lengthSeed: Int, out: Array<Any?>) {
            // Running sum as in decodeMethodName, but it starts at valueSeed + 108 and has
            // lengthSeed × 3 + 1 bytes. Because offset increments before each read, the first
            // source byte read is source[offsetSeed + 6].
            var offset = offsetSeed + 4
            val source = factoryMethodNameBytes
            var value = valueSeed + 108
            // For example, lengthSeed 1 gives four bytes, which reads three source bytes after the
            // first.
            val size = lengthSeed * 3 + 1
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                value = offset + value
                index = 0
            } else {
                index = 0
            }
            while (true) {
                offset++
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += source!![offset]
            }
        }
    }

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Card key read from the arguments in onCreate. It stays null when the fragment has no
     * arguments, and it is passed on to loadOptions and to the next screens.
     */
    private var optionKey: String? = null

    /**
     * Assigned in onCreateView. Using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentVerifyCardSelectOptionsBinding
    /**
     * Null until onViewCreated finds an activity, so observeViewModel and onOptionClicked do
     * nothing while it is null.
     */
    private var viewModel: StepUpViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, let is skipped and optionKey stays null.
        optionKey = arguments?.let { args ->
            val key = arrayOfNulls<Any>(1)
            decryptString(
                "",
                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                TextUtils.indexOf("", "", 0, 0),
                "\u0000\u0000\u0000\u0000",
                "",
                key,
            )
            args.getString((key[0] as String).intern())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_verify_card_select_options,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is detached, it returns early without loading options or observing.
        val activity = activity ?: return
        // Scoping the ViewModel to the activity shares one StepUpViewModel, and its state, with
        // other fragments of that activity.
        val stepUpViewModel = ViewModelProvider(activity).get(StepUpViewModel::class.java)
        // Loading is requested before observers are attached. LiveData still delivers the latest
        // value once observation starts.
        stepUpViewModel.loadOptions(optionKey)
        viewModel = stepUpViewModel
        observeViewModel()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed
     * and are not duplicated when it is recreated.
     */
    private fun observeViewModel() {
        viewModel?.let { stepUpVm ->
            stepUpVm.optionsLiveData.observe(this.viewLifecycleOwner) {
                populateOptions(it)
            }

            stepUpVm.messageLiveData.observe(this.viewLifecycleOwner) {
                openUri(it)
            }

            stepUpVm.verifyingLiveData.observe(this.viewLifecycleOwner) {
                updateLoading(it)
            }

            stepUpVm.selectedOptionLiveData.observe(this.viewLifecycleOwner) {
                showOptionDetail(it)
            }

            stepUpVm.optionSelectedLiveData.observe(this.viewLifecycleOwner) {
                showFallbackOption(it)
            }
        }
    }

    private fun updateLoading(loading: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while idle.
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * activity!! throws if the fragment is detached, and the cast fails unless the host is a
     * PayInStoreBaseActivity. The value -2 is passed through unchanged.
     */
    private fun showOptionDetail(option: StepUpOption) {
        (activity!! as PayInStoreBaseActivity).addToBackStack(
            VerifyCardOtpFragment.newInstance(optionKey, option, -2),
        )
    }

    /**
     * Same host requirements as showOptionDetail, but it pushes the fallback screen for the chosen
     * option.
     */
    private fun showFallbackOption(option: StepUpOption) {
        (activity!! as PayInStoreBaseActivity).addToBackStack(
            FallbackFragmentFactory.newInstance(optionKey, option),
        )
    }

    /**
     * Rows are appended after any views already in containerOptions; this method does not clear
     * the container first. An empty list adds nothing.
     */
    private fun populateOptions(options: List<StepUpOptionUiModel>) {
        for (option in options) {
            // Inflated without a parent and with attach false, so the row is attached only by the
            // addView call below.
            val itemBinding = DataBindingUtil.inflate<LayoutVerifyCardSelectOptionBinding>(
                layoutInflater,
                R.layout.layout_verify_card_select_option,
                null,
                false,
            )
            val root = itemBinding.getRoot()
            itemBinding.txtTitle.setText(option.titleText)
            itemBinding.txtSubtitle.setText(option.subtitleText)
            // Each listener captures its own option, so a click reports the row that was tapped.
            root.setOnClickListener(
                View.OnClickListener { view: View? ->
                    this.onOptionClicked(
                        option,
                        view,
                    )
                },
            )
            binding.containerOptions.addView(root)
        }
    }

    private fun onOptionClicked(model: StepUpOptionUiModel, view: View?) {
        // Forwards only the domain option. The view model then emits on selectedOptionLiveData or
        // optionSelectedLiveData, which drives navigation.
        viewModel?.onOptionSelected(model.stepUpOption)
    }

    /**
     * Starts an activity for the given URI using an action name produced by decryptString.
     * startActivity throws ActivityNotFoundException when no activity handles the intent.
     */
    fun openUri(uri: String) {
        val action = arrayOfNulls<Any>(1)
        decryptString(
            "",
            (17777 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
            TextUtils.getTrimmedLength(""),
            "\u0000\u0000\u0000\u0000",
            "",
            action,
        )
        val intent = Intent((action[0] as String).intern())
        intent.data = Uri.parse("" + uri)
        startActivity(intent)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the base class tears down the view, so no cached views
        // outlive it.
        clearViewCache()
    }
}
