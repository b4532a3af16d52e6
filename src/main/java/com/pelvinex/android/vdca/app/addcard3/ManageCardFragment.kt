/*
 * Shows one card for review and deletion and wires its actions to view models. onCreate reads a
 * CardItem2 from the fragment arguments under a key string built at runtime by decodeString and
 * hands it to DeleteCardViewModel. onCreateView binds the layout to that view model, and
 * onViewCreated observes its delete and error events and attaches the card-click and
 * delete-confirmation handlers. The companion's create stores the card under a key built by
 * decodeKey, so the card reaches the view model only when both decoders yield the same string. The
 * decoders build characters arithmetically and through helper methods found by reflection and
 * cached in ReflectionCache.methodCache under fixed integer ids, while companion counters change
 * mod 128 and steer branches by parity.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.card3.DeleteCardViewModel
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepManageCardBinding
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Lifecycle order matters here: onCreate must run before onCreateView and onViewCreated, because
 * both read viewModel and onViewCreated also reads binding.
 */
class ManageCardFragment : ViewModelFragment() {

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMepManageCardBinding

    /**
     * Assigned in onCreate, the first lifecycle callback that uses it.
     */
    private lateinit var viewModel: DeleteCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders scopes the instance to this fragment, so a recreated fragment gets
        // the same DeleteCardViewModel and any card already set on it.
        viewModel = ViewModelProviders.of(this).get(DeleteCardViewModel::class.java)
        val args = arguments
        val serializable: Serializable?
        if (args != null) {
            // The new counter value's parity picks which key computation runs. For example,
            // counterB = 1 gives turn = 6, which is even, so the first branch runs and counterA
            // becomes 6.
            val turn = counterB + 5
            counterA = turn % 128
            if (turn % 2 == 0) {
                // For any jump-tap timeout below 65536 the right shift yields 0, so key is 2141.
                val key = (ViewConfiguration.getJumpTapTimeout() shr 16) + 2141
                val keyHolder = arrayOfNulls<Any>(1)
                // decodeString writes its result into keyHolder[0] instead of returning it, hence
                // the one-element array.
                decodeString("", key, keyHolder)
                // intern returns the canonical String instance. getSerializable returns null when
                // no value is stored under that key.
                serializable = args.getSerializable((keyHolder[0] as String).intern())
            } else {
                // For a non-negative timeout below 2^28 the unsigned shift yields 0, so key here
                // is 0.
                val key = (ViewConfiguration.getJumpTapTimeout() ushr 28) * 6604
                val keyHolder = arrayOfNulls<Any>(1)
                decodeString("", key, keyHolder)
                serializable = args.getSerializable((keyHolder[0] as String).intern())
            }
        } else {
            // Without arguments there is no card and the view model keeps whatever card it already
            // had.
            serializable = null
        }
        // A stored value of another type would throw ClassCastException here; null passes through.
        val card = serializable as CardItem2?
        card?.let {
            // This counter update runs only when a card was found.
            val step = counterA + 123
            counterB = step % 128
            // Only a non-null card replaces the view model's card.
            viewModel.card = card
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation on every view creation.
        val turn = counterA + 87
        counterB = turn % 128
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mep_manage_card,
            container,
            false
        )
        // Lets the layout's binding expressions read from the same view model that holds the card.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not added twice when the fragment returns from the back stack.
        viewModel.let {
            it.deletedEvent.observe(viewLifecycleOwner, Observer {
                // Deletion success is reported to the shared view model rather than handled here.
                sharedViewModel.onDeleteSuccess()
            })

            it.errorMessage.observe(viewLifecycleOwner, Observer {
                // Each emitted error message is shown as an ERROR status message.
                showStatusMessage(StatusMessageType.ERROR, it)
            })
        }

        // Tapping the card preview hands the view model's current card to the shared view model.
        binding.cardViewReviewCard.setOnClickListener {
            val turn = counterB + 29
            counterA = turn % 128
            sharedViewModel.postSelectCard(viewModel.card)
        }

        binding.btnDeleteCard.setOnClickListener {
            // Deletion is not started directly: the positive button calls deleteCard, and the
            // result arrives later through the deletedEvent observer. A null negative listener
            // still dismisses the dialog.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.mep_card_common_modal_delete_card)
                .setMessage(viewModel.confirmationText)
                .setPositiveButton(R.string.mep_card_edit_card_options_delete_card) { _, _ ->
                    val step = counterB + 101
                    // The counter changes only when the user confirms.
                    counterA = step % 128
                    viewModel.deleteCard()
                }
                .setNegativeButton(getString(R.string.mep_common_bt_cancel), null)
                .show()
            val turn = counterB + 91
            counterA = turn % 128
            if (turn % 2 != 0) {
                val unused = 79 / 0
            }
        }
    }

    /**
     * Companion fields are per-process state shared by every instance and by both decoders, so the
     * counters keep changing across calls.
     */
    companion object {
        /**
         * Byte source for decodeName; initKeyBytes sets it to an empty array.
         */
        var keyBytes: ByteArray? = null

        var keyOffset = 0

        /**
         * Set once by initXorKey; decodeString XORs it with a fixed constant to form its
         * per-character mask.
         */
        private var xorKey = 0L

        /**
         * stateA10 and stateB9 are updated mod 128 only inside decodeString, one from the other.
         */
        private var stateA10 = 0

        private var stateB9 = 0

        /**
         * counterA and counterB are updated mod 128 by the lifecycle methods and click handlers;
         * onCreate reads counterB's parity to choose a key.
         */
        private var counterA = 0

        private var counterB = 0

        /**
         * Byte source for decodeBytes; initTableKeyBytes sets it to an empty array.
         */
        var tableKeyBytes: ByteArray? = null

        /**
         * decodeKey computes tableKeyOffset - 5 as the first argument to decodeBytes, so with the
         * initial value 5 that argument is 0.
         */
        var tableKeyOffset = 0

        /**
         * tableStateA and tableStateB are the branch counters used only by decodeKey.
         */
        private var tableStateA = 0

        private var tableStateB = 0

        /**
         * Counters updated only by create.
         */
        private var factoryCounterA = 0

        private var factoryCounterB = 0

        /**
         * Substitution table for decodeKey. Each entry is mapped through a helper into a working
         * copy, and decodeKey indexes that copy as row * modulus + column.
         */
        private var charTable: CharArray? = null

        /**
         * Passed through the same helper as the table entries to produce decodeKey's modulus, the
         * row width of the table.
         */
        private var seedChar = 0.toChar()

        /**
         * Runs once, when the companion is first used, before create or decodeString can read
         * these fields.
         */
        init {
            // The byte sources and xorKey are set here, before any decoder can run.
            initKeyBytes()
            stateA10 = 0
            stateB9 = 1
            counterA = 0
            counterB = 1
            // xorKey must be set before decodeString runs, or its mask would use the default 0.
            initXorKey()
            tableKeyOffset = 0
            // The offset assignment just before this call is followed by initTableKeyBytes
            // assigning the same value again.
            initTableKeyBytes()
            tableStateA = 0
            tableStateB = 1
            factoryCounterA = 0
            factoryCounterB = 1
            // With an empty table, decodeKey's per-entry mapping loop runs zero times.
            charTable = charArrayOf()
            seedChar = '\uf194'
            val turn = counterB + 79
            counterA = turn % 128
        }

        /**
         * The card goes into the arguments bundle, which the fragment manager keeps and restores,
         * so a recreated fragment can still read it in onCreate.
         */
        fun create(card: CardItem2): ManageCardFragment {
            val fragment = ManageCardFragment()
            val bundle = Bundle()
            // For scrollbar sizes below 256 the shift yields 0 and keyLength is 17; decodeKey uses
            // it as the size of its output array.
            val keyLength = 17 - (ViewConfiguration.getScrollBarSize() shr 8)
            val keyShift = (TextUtils.indexOf("", "", 0, 0) + 73).toByte()
            val keyHolder = arrayOfNulls<Any>(1)
            // decodeKey writes the key into keyHolder[0]; onCreate must read the card back with an
            // equal string or getSerializable returns null.
            decodeKey(keyLength, keyShift, "", keyHolder)
            bundle.putSerializable((keyHolder[0] as String).intern(), card)
            fragment.arguments = bundle
            val turn = factoryCounterB + 59
            factoryCounterA = turn % 128
            if (turn % 2 != 0) {
                throw NullPointerException()
            }
            return fragment
        }

        // Decodes an obfuscated string into result[0] using reflectively resolved helpers.
        private fun decodeString(encodedValue: String?, key: Int, result: Array<Any?>) {
            val start = stateB9 + 37
            stateA10 = start % 128
            // A null encodedValue throws NullPointerException at the !! below.
            val inputChars = encodedValue?.toCharArray()
            val cipherState = DecodeState8()
            // cipherState carries the key and the shared index and is passed to every helper,
            // which can read and change them.
            cipherState.key = key
            val length = inputChars!!.size
            // Holds one 64-bit value per input character until the second pass narrows them to
            // chars.
            val decodedChars = LongArray(length)
            cipherState.index = 0
            val next = stateA10 + 109
            stateB9 = next % 128
            // First pass: nothing in this loop increments cipherState.index, so the loop depends
            // on the helper invoked after each character to move it, and ends once it reaches the
            // input length.
            while (true) {
                if (cipherState.index >= inputChars.size) {
                    val decodedCharsOutput = CharArray(length)
                    // The index is reset so the second pass walks the same positions from 0.
                    cipherState.index = 0
                    while (cipherState.index < inputChars.size) {
                        val turn = stateB9 + 19
                        stateA10 = turn % 128
                        if (turn % 2 != 0) {
                            decodedCharsOutput[cipherState.index] = decodedChars[cipherState.index].toInt().toChar()
                            try {
                                val args = arrayOf<Any?>(cipherState, cipherState)
                                var method = ReflectionCache.methodCache.get(1192222371)
                                if (method == null) {
                                    val elapsed = SystemClock.elapsedRealtimeNanos()
                                    method = (ReflectionCache.resolveClass(
                                        36 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                        1887 - View.resolveSize(0, 0),
                                        TextUtils.indexOf("", "", 0, 0).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(1192222371, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val unused = 70 / 0
                            continue
                        }
                        // Narrowing keeps only the low 16 bits. For example, 0x10041L becomes the
                        // Int 0x10041 and then the char 0x0041, 'A'.
                        decodedCharsOutput[cipherState.index] = decodedChars[cipherState.index].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(cipherState, cipherState)
                            // Each helper is looked up by a fixed id first. On a miss it is
                            // resolved once through resolveClass and getMethod and then cached, so
                            // later characters skip the reflective lookup.
                            var method = ReflectionCache.methodCache.get(1192222371)
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    Gravity.getAbsoluteGravity(0, 0) + 35,
                                    ExpandableListView.getPackedPositionType(0L) + 1887,
                                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1192222371, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    // The decoded text is handed back through result[0].
                    result[0] = String(decodedCharsOutput)
                    return
                }
                // The position is taken before any helper runs, so the value lands at the index
                // being processed even if a helper moves cipherState.index.
                val position = cipherState.index
                val currentChar = inputChars[cipherState.index]
                val value: Long
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = cipherState
                    args[1] = cipherState
                    // The argument order (int, state, state) matches the signature passed to
                    // getMethod below; the code is boxed to Integer for invoke.
                    args[0] = currentChar.code
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val first = Color.rgb(0, 0, 0) + 16777251
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val helperClass = ReflectionCache.resolveClass(
                            first,
                            1290 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 61007).toChar()
                        ) as Class<*>
                        val low = 0.toByte()
                        val high = low
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With seed 0, decodeName builds a one-byte name and returns before
                        // reading keyBytes.
                        decodeName(low, high.toInt(), (high - 1).toByte().toInt(), nameHolder)
                        method = helperClass.getMethod(
                            nameHolder[0] as String,
                            Integer.TYPE,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    // The helper's boxed Long result is cast and unboxed; a different return type
                    // would throw ClassCastException.
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // xorKey is fixed after init, so every character is XORed with the same 64-bit
                // mask, and applying it twice restores the value.
                decodedChars[position] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(cipherState, cipherState)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        // This lookup uses the same cache id as the second-pass lookups, so
                        // whichever path resolves the method first fixes it for every later call.
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            1886 - TextUtils.lastIndexOf("", '0', 0),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        /**
         * Called only from the companion init.
         */
        private fun initXorKey() {
            xorKey = -8429632250653984183L
        }

        // Builds a method name from keyBytes into result[0].
        private fun decodeName(keyLength: Byte, seed: Int, count: Int, result: Array<Any?>) {
            // Builds charCount bytes by running addition: each byte is the previous one plus the
            // next keyBytes entry.
            val bytes = keyBytes
            // The starting byte depends on keyLength. For example, keyLength 0 gives 114 and
            // keyLength 1 gives 112.
            var delta = 114 - keyLength * 2
            var offset = count + 4
            // seed 0 gives 1 byte and seed 1 gives 5.
            val charCount = seed * 4 + 1
            val resultBytes = ByteArray(charCount)
            val resultIndex = charCount - 1
            var i: Int
            // With null keyBytes only a one-byte name can be built, because every later byte reads
            // bytes!!.
            if (bytes == null) {
                delta = resultIndex + offset
                i = 0
            } else {
                i = 0
            }
            while (true) {
                // offset is incremented before the first read, so the first byte read is
                // keyBytes[count + 5].
                offset++
                resultBytes[i] = delta.toByte()
                if (i == resultIndex) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned value, so a
                    // negative byte becomes a char from 128 to 255.
                    result[0] = String(resultBytes, Charsets.ISO_8859_1)
                    return
                }
                i++
                delta += bytes!![offset]
            }
        }

        /**
         * keyOffset is assigned here but not read by any code in this class.
         */
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 98
        }

        // Decodes an obfuscated string with the character table into result[0].
        private fun decodeKey(length: Int, shift: Byte, encodedValue: String?, result: Array<Any?>) {
            val source: Any?
            if (encodedValue == null) {
                source = encodedValue
            } else {
                val turn = tableStateA + 23
                tableStateB = turn % 128
                if (turn % 2 == 0) {
                    encodedValue.toCharArray()
                    throw NullPointerException()
                }
                source = encodedValue.toCharArray()
            }
            val inputChars = source as CharArray?
            val cipherState = CipherState()
            // Each table entry is mapped through helper 724723540 into a new array, so charTable
            // itself is never changed.
            var table = charTable
            if (table != null) {
                val turn = tableStateB + 15
                tableStateA = turn % 128
                val size: Int
                val decodedTable: CharArray
                // Both branches allocate a working table of the same size.
                if (turn % 2 != 0) {
                    size = table.size
                    decodedTable = CharArray(size)
                } else {
                    size = table.size
                    decodedTable = CharArray(size)
                }
                var position = 0
                while (position < size) {
                    val step = tableStateA + 39
                    tableStateB = step % 128
                    if (step % 2 != 0) {
                        // Maps one entry and advances position.
                        val current = table[position]
                        val decoded: Char
                        try {
                            val args = arrayOf<Any?>(current.code)
                            var method = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val helperClass = ReflectionCache.resolveClass(
                                    Color.argb(0, 0, 0, 0) + 42,
                                    932 - (Process.myTid() shr 22),
                                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 19643).toChar()
                                ) as Class<*>
                                // With tableKeyOffset 5 the first argument is 0, and the count
                                // argument (high - 1) is 0, so decodeBytes builds a one-byte
                                // method name.
                                val low = (tableKeyOffset - 5).toByte()
                                val high = (low + 1).toByte()
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeBytes(low, high.toInt(), (high - 1).toByte().toShort(), nameHolder)
                                method = helperClass.getMethod(nameHolder[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            // The helper returns a boxed Character, which is cast to Char.
                            decoded = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedTable[position] = decoded
                        position++
                        continue
                    }
                    val current = table[position]
                    val decoded: Char
                    try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val first = Gravity.getAbsoluteGravity(0, 0) + 42
                            val second = (ViewConfiguration.getEdgeSlop() shr 16) + 932
                            val maxVolume = AudioTrack.getMaxVolume()
                            val helperClass = ReflectionCache.resolveClass(
                                first,
                                second,
                                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19642).toChar()
                            ) as Class<*>
                            val low = (tableKeyOffset - 5).toByte()
                            val high = (low + 1).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeBytes(low, high.toInt(), (high - 1).toByte().toShort(), nameHolder)
                            method = helperClass.getMethod(nameHolder[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        decoded = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedTable[position] = decoded
                    position *= 1
                }
                // All later lookups read the mapped copy instead of charTable.
                table = decodedTable
            }
            // The modulus is the table's row width: a cell at row r and column c is at index r *
            // modulus + c.
            val seed = seedChar
            val modulus: Char
            try {
                val args = arrayOf<Any?>(seed.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val first = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 42
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val helperClass = ReflectionCache.resolveClass(
                        first,
                        932 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 19644).toChar()
                    ) as Class<*>
                    val low = (tableKeyOffset - 5).toByte()
                    val high = (low + 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeBytes(low, high.toInt(), (high - 1).toByte().toShort(), nameHolder)
                    method = helperClass.getMethod(nameHolder[0] as String, Integer.TYPE)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                modulus = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The output is sized by length, not by the input, so the input needs at least length
            // characters.
            val output = CharArray(length)
            val limit: Int
            // An odd length leaves a final single character that no pair covers, so it is handled
            // alone and the pair loop stops before it.
            if (length % 2 != 0) {
                val turn = tableStateA + 77
                tableStateB = turn % 128
                if (turn % 2 == 0) {
                    limit = length + 89
                    output[limit] = (inputChars!![limit].code shr shift.toInt()).toChar()
                } else {
                    // For example, with length 5, limit is 4, output[4] is input[4] minus shift,
                    // and pairs (0,1) and (2,3) are processed below.
                    limit = length - 1
                    output[limit] = (inputChars!![limit].code - shift).toChar()
                }
            } else {
                limit = length
            }
            // At least one full pair is needed.
            if (limit > 1) {
                val turn = tableStateA + 51
                tableStateB = turn % 128
                cipherState.index = 0
                while (cipherState.index < limit) {
                    cipherState.first = inputChars!![cipherState.index]
                    cipherState.second = inputChars[cipherState.index + 1]
                    // An equal pair skips the table: each char just drops by shift. For example,
                    // with shift 73, code 200 becomes 127.
                    if (cipherState.first == cipherState.second) {
                        output[cipherState.index] = (cipherState.first.code - shift).toChar()
                        output[cipherState.index + 1] = (cipherState.second.code - shift).toChar()
                    } else {
                        val column: Int
                        try {
                            // The 13 arguments follow the (state, state, int) pattern four times,
                            // then one state, to match the getMethod signature below; the row and
                            // column fields read afterwards come from cipherState, which this
                            // helper receives.
                            val args = arrayOfNulls<Any>(13)
                            args[12] = cipherState
                            args[11] = modulus.code
                            args[10] = cipherState
                            args[9] = cipherState
                            args[8] = modulus.code
                            args[7] = cipherState
                            args[6] = cipherState
                            args[5] = modulus.code
                            args[4] = cipherState
                            args[3] = cipherState
                            args[2] = modulus.code
                            args[1] = cipherState
                            args[0] = cipherState
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val helperClass = ReflectionCache.resolveClass(
                                    35 - Drawable.resolveOpacity(0, 0),
                                    652 - TextUtils.lastIndexOf("", '0', 0),
                                    (4391 - Process.getGidForName("")).toChar()
                                ) as Class<*>
                                val low = (tableKeyOffset - 5).toByte()
                                val high = low
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeBytes(low, high.toInt(), high.toShort(), nameHolder)
                                method = helperClass.getMethod(
                                    nameHolder[0] as String,
                                    Any::class.java, Any::class.java, Integer.TYPE,
                                    Any::class.java, Any::class.java, Integer.TYPE,
                                    Any::class.java, Any::class.java, Integer.TYPE,
                                    Any::class.java, Any::class.java, Integer.TYPE,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            column = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // Three cases decide the output pair: the helper's column matches
                        // secondColumn, both characters share a row, or neither, where the columns
                        // are swapped.
                        if (column == cipherState.secondColumn) {
                            val firstPosition: Int
                            try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = cipherState
                                args[9] = modulus.code
                                args[8] = cipherState
                                args[7] = modulus.code
                                args[6] = modulus.code
                                args[5] = cipherState
                                args[4] = cipherState
                                args[3] = modulus.code
                                args[2] = modulus.code
                                args[1] = cipherState
                                args[0] = cipherState
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val helperClass = ReflectionCache.resolveClass(
                                        Color.green(0) + 43,
                                        -16776796 - Color.rgb(0, 0, 0),
                                        ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 8634).toChar()
                                    ) as Class<*>
                                    val low = (tableKeyOffset - 5).toByte()
                                    val high = (low + 2).toByte()
                                    val nameHolder = arrayOfNulls<Any>(1)
                                    decodeBytes(low, high.toInt(), (high - 2).toByte().toShort(), nameHolder)
                                    method = helperClass.getMethod(
                                        nameHolder[0] as String,
                                        Any::class.java, Any::class.java, Integer.TYPE,
                                        Integer.TYPE, Any::class.java, Any::class.java,
                                        Integer.TYPE, Integer.TYPE, Any::class.java,
                                        Integer.TYPE, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                firstPosition = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // In this case only the first output position comes from a helper; the
                            // second is computed directly from the second character's row and
                            // column.
                            val secondPosition = cipherState.secondRow * modulus.code + cipherState.secondColumn
                            output[cipherState.index] = table!![firstPosition]
                            output[cipherState.index + 1] = table[secondPosition]
                        } else if (cipherState.firstRow == cipherState.secondRow) {
                            // In a shared row each column moves one step left, wrapping around.
                            // With modulus 5, column 0 becomes 4 and column 3 becomes 2.
                            cipherState.firstColumn = (cipherState.firstColumn + modulus.code - 1) % modulus.code
                            cipherState.secondColumn = (cipherState.secondColumn + modulus.code - 1) % modulus.code
                            val firstPosition = cipherState.firstRow * modulus.code + cipherState.firstColumn
                            val secondPosition = cipherState.secondRow * modulus.code + cipherState.secondColumn
                            output[cipherState.index] = table!![firstPosition]
                            output[cipherState.index + 1] = table[secondPosition]
                        } else {
                            // Rows are kept and columns swapped. With modulus 5, cells (1,3) and
                            // (2,0) give indexes 1*5+0 = 5 and 2*5+3 = 13.
                            val firstPosition = cipherState.firstRow * modulus.code + cipherState.secondColumn
                            val secondPosition = cipherState.secondRow * modulus.code + cipherState.firstColumn
                            output[cipherState.index] = table!![firstPosition]
                            output[cipherState.index + 1] = table[secondPosition]
                        }
                    }
                    // The index advances by a whole pair.
                    cipherState.index += 2
                }
            }
            // Every output char, including an odd tail, is XORed with 0x359a; applying the same
            // XOR again restores it.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            // The result goes back through result[0], which create reads as the bundle key.
            result[0] = String(output)
        }

        // Builds a method name from tableKeyBytes into result[0].
        private fun decodeBytes(keyLength: Byte, seed: Int, count: Short, result: Array<Any?>) {
            // Builds charCount bytes by running subtraction: each byte is the previous one minus
            // the next tableKeyBytes entry.
            var delta = seed + 66
            // count 0 gives 1 byte and count 1 gives 5; decodeKey always passes 0 when
            // tableKeyOffset is 5.
            val charCount = count * 4 + 1
            val bytes = tableKeyBytes
            // Unlike decodeName, the read offset depends only on keyLength: keyLength 0 starts
            // reading at index 4.
            var offset = 4 - keyLength * 2
            val resultBytes = ByteArray(charCount)
            val resultIndex = charCount - 1
            var i: Int
            // With null tableKeyBytes only a one-byte name can be built, because every later byte
            // reads bytes!!.
            if (bytes == null) {
                offset++
                delta = -delta + resultIndex
                i = 0
            } else {
                i = 0
            }
            while (true) {
                // The byte is written before the end check, so the last byte is stored even though
                // no key byte follows it.
                resultBytes[i] = delta.toByte()
                if (i == resultIndex) {
                    result[0] = String(resultBytes, Charsets.ISO_8859_1)
                    return
                }
                i++
                val next = bytes!![offset]
                // Here the offset advances after the read, so the first byte read is
                // tableKeyBytes[4 - 2 * keyLength].
                offset++
                delta = -next + delta
            }
        }

        /**
         * Called only from the companion init; tableKeyOffset also feeds the arguments that
         * decodeKey passes to decodeBytes.
         */
        private fun initTableKeyBytes() {
            tableKeyBytes = byteArrayOf()
            tableKeyOffset = 5
        }
    }
}
