/*
 * Shows the card-provisioning screen: it reads a CardDetail and a CVV flag from the launching
 * Intent, sets the toolbar for that mode and hosts PayInStoreProvisionCardFragment, finishing at
 * once if no card arrived. The Intent extra keys are not literals: newIntent builds them with the
 * companion's decodeKey, while onCreate rebuilds them with StaticState.decodeString, so both
 * decoders have to produce the same two strings for the round trip to work. Each decoder reads
 * tables and key integers held in its own object and calls helper methods that are found by
 * reflection and cached in ReflectionCache.methodCache under fixed ids. Small counters kept modulo
 * 128 are advanced along the way, and their parity chooses between branches.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.model.CardDetail
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Hosts the provisioning fragment; all setup happens in onCreate, and the only state kept is the
 * two values read from the Intent.
 */
class CardProvisionActivity : PayInStoreBaseActivity() {

    /**
     * Card read from the serializable extra; it stays null when getIntent() returns null, and a
     * null value makes onCreate call finish().
     */
    private var cardDetail: CardDetail? = null
    /**
     * Decides whether the fragment asks for a CVV and which toolbar style is used; it becomes true
     * when the boolean extra is absent.
     */
    private var requireCvv: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The modulo keeps the counters in 0..127, and the parity of the sum picks the path; the
        // full setup below runs on an even sum.
        val counter = StaticState.stateB + 55
        StaticState.stateA = counter % 128
        // Stays null unless the fragment is installed; the check at the end of the method turns a
        // null into finish().
        var unit: Unit? = null
        if (counter % 2 != 0) {
            super.onCreate(savedInstanceState)
            getIntent()
            throw NullPointerException()
        }
        super.onCreate(savedInstanceState)
        // Each extra key is decoded into a one-element array, cast to String and interned before
        // the lookup.
        if (getIntent() != null) {
            val intentCounter = StaticState.stateA + 79
            StaticState.stateB = intentCounter % 128
            val intent = getIntent()
            val requireCvvKey = arrayOfNulls<Any>(1)
            // The arguments come from platform calls with fixed results in normal use:
            // complexToFloat(0) compared with 0.0f is 0, so the first argument is -42, and
            // getPackedPositionType(0L) is 0, so the xorKey is 0.
            StaticState.decodeString(
                TypedValue.complexToFloat(0).compareTo(0.0f) - 42,
                (SystemClock.elapsedRealtimeNanos().compareTo(0L) + 110).toShort(),
                ExpandableListView.getPackedPositionType(0L).toByte(),
                54757148 - KeyEvent.getModifierMetaStateMask().toByte(),
                -1613691883 + ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                requireCvvKey
            )
            // getBooleanExtra falls back to true, so a missing extra or a key that does not match
            // means CVV entry is required.
            this.requireCvv = intent.getBooleanExtra((requireCvvKey[0] as String).intern(), true)
            val cardIntent = getIntent()
            val cardDetailKey = arrayOfNulls<Any>(1)
            StaticState.decodeString(
                -41 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                ((ViewConfiguration.getPressedStateDuration() shr 16) + 50).toShort(),
                (SystemClock.elapsedRealtime().compareTo(0L) - 1).toByte(),
                54757197 - AndroidCharacter.getMirror('0').code,
                -1613691867 - View.combineMeasuredStates(0, 0),
                cardDetailKey
            )
            // Reads the card under the second decoded key, which newIntent writes with
            // putExtra(String, Serializable).
            val serializableExtra: Serializable? = cardIntent.getSerializableExtra((cardDetailKey[0] as String).intern())
            // The non-null assertion and cast mean an Intent without this extra, or holding
            // another type, throws here instead of reaching finish().
            this.cardDetail = serializableExtra!! as CardDetail
        }
        this.setSoftInputModeVisible()
        this.setContentView(R.layout.activity_general)
        // Without CVV entry the toolbar gets an empty title, no back button and a white color;
        // with CVV entry it shows the CVV title and a back button.
        if (!this.requireCvv) {
            this.configureToolbarWithTitleAndNoBackButton("")
            this.configureToolbarColor(R.color.white)
        } else {
            this.configureToolbarWithBackButton(this.getString(R.string.cbp_enter_cvv_title))
        }

        val cardDetail = this.cardDetail
        // Only a non-null card installs the fragment and sets unit; otherwise only the counter
        // advances and control falls through to finish().
        if (cardDetail != null) {
            val fragmentCounter = StaticState.stateA + 1
            StaticState.stateB = fragmentCounter % 128
            if (fragmentCounter % 2 == 0) {
                this.replaceFragment(PayInStoreProvisionCardFragment.newInstance(cardDetail, this.requireCvv))
                throw NullPointerException()
            }
            this.replaceFragment(PayInStoreProvisionCardFragment.newInstance(cardDetail, this.requireCvv))
            unit = Unit
        } else {
            val missingCounter = StaticState.stateA + 117
            StaticState.stateB = missingCounter % 128
        }

        // Ends the activity when no fragment was installed, for example when getIntent() returned
        // null.
        if (unit == null) {
            finish()
        }
    }

    /**
     * Holds the tables and keys for decodeString plus the two decoded extra keys; its initializer
     * fills the tables before decoding, so both keys are set on first access to the object.
     */
    private object StaticState {
        /**
         * XOR mask applied to table entries and to keyA and keyB before use; the toInt, toShort
         * and toByte conversions keep only the low bits of each result.
         */
        val mask = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * Byte table read by decodeMethodName, set together with dataSeed in initDataKey.
         */
        var dataKey: ByteArray? = null
        var dataSeed = 0
        /**
         * Byte table for decodeString; when it is non-null it is used instead of encodedShorts for
         * both the length and the characters.
         */
        var encodedBytes: ByteArray? = null
        /**
         * keyA and keyB are always XORed with mask before use, while keyC goes unchanged to the
         * reflected first-character helper.
         */
        var keyA = 0
        var keyB = 0
        var keyC = 0
        /**
         * Short table, read only when encodedBytes is null.
         */
        var encodedShorts: ShortArray? = null
        /**
         * Counters kept in 0..127; decodeString writes sequenceTail from sequenceHead.
         */
        var sequenceHead = 0
        var sequenceTail = 0
        /**
         * Counters shared with onCreate, which reads and updates them on each launch.
         */
        var stateA = 0
        var stateB = 0
        val EXTRA_CARD_DETAIL: String
        val EXTRA_REQUIRE_CVV: String

        /**
         * Order matters: initDataKey and initData must run before decodeString, which reads keyA,
         * keyB, keyC, encodedBytes and dataKey.
         */
        init {
            initDataKey()
            sequenceHead = 0
            sequenceTail = 1
            stateA = 0
            stateB = 1
            initData()
            val cardDetailKey = arrayOfNulls<Any>(1)
            decodeString(
                android.os.Process.getElapsedCpuTime().compareTo(0L) - 43,
                (50 - (ViewConfiguration.getScrollBarSize() shr 8)).toShort(),
                KeyEvent.keyCodeFromString("").toByte(),
                View.getDefaultSize(0, 0) + 54757149,
                Drawable.resolveOpacity(0, 0) - 1613691867,
                cardDetailKey
            )
            // intern() returns the canonical instance, so every equal decoded key shares one
            // String object.
            EXTRA_CARD_DETAIL = (cardDetailKey[0] as String).intern()
            val requireCvvKey = arrayOfNulls<Any>(1)
            decodeString(
                -42 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                (111 - TextUtils.getOffsetAfter("", 0)).toShort(),
                ExpandableListView.getPackedPositionType(0L).toByte(),
                54757149 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                (ViewConfiguration.getLongPressTimeout() shr 16) - 1613691883,
                requireCvvKey
            )
            EXTRA_REQUIRE_CVV = (requireCvvKey[0] as String).intern()
            val counter = stateB + 15
            stateA = counter % 128
        }

        /**
         * Sets the three integer keys and the byte table that decodeString reads.
         */
        private fun initData() {
            keyA = -924602511
            keyB = -1462938463
            keyC = 878696034
            encodedBytes = byteArrayOf()
        }

        fun initDataKey() {
            dataKey = byteArrayOf()
            dataSeed = 229
        }

        // Decodes an obfuscated string into out[0].
        fun decodeString(lengthKey: Int, shift: Short, xorKey: Byte, seed: Int, offset: Int, out: Array<Any?>) {
            // state carries position, index, previous and current character between the reflected
            // first-character helper and the loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val currentKeyA = keyA
            // The length comes from a static (int, int) method; the class lookup runs only when
            // the cache has no entry for this id, after which every call reuses the cached Method.
            var length: Int = try {
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val flingOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        flingOffset,
                        currentThreadTimeMillis.compareTo(-1L) + 1712,
                        (12249 - TextUtils.getOffsetAfter("", 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthKey, currentKeyA) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException; rethrowing its cause hands the caller the original
                // exception, and failures without a cause propagate unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val fromBytes: Int
            // A result of -1 means the length has to be read from the tables below; any other
            // value is used directly.
            if (length == -1) {
                fromBytes = 1
            } else {
                val counter = sequenceHead + 43
                sequenceTail = counter % 128
                fromBytes = 0
            }
            if (fromBytes != 0) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    // Each byte is mapped through a reflected one-int method into a new array, so
                    // encodedBytes itself is left as it is.
                    val mapped = ByteArray(size)
                    for (position in 0 until size) {
                        val value = bytes[position]
                        val mappedValue: Byte = try {
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    ExpandableListView.getPackedPositionChild(0L) + 36,
                                    173 - (android.os.Process.myTid() shr 22),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (-first).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toShort(), (second - 1).toByte().toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[position] = mappedValue
                    }
                    bytes = mapped
                }
                // Without a byte table the length is the encodedShorts entry at offset plus masked
                // keyB, unmasked, then added to masked keyA and truncated to 16 bits.
                if (bytes == null) {
                    length = ((encodedShorts!![offset + (keyB.toLong() xor mask).toInt()].toLong() xor mask).toInt().toShort()
                            + (keyA.toLong() xor mask).toInt()).toShort().toInt()
                } else {
                    val counter = sequenceHead + 69
                    sequenceTail = counter % 128
                    val result: Int
                    // Both branches read the length byte at an index computed reflectively from
                    // offset and keyB; the even branch ORs the entry with mask and shifts it right
                    // without sign by masked keyA, the odd branch XORs it with mask and adds
                    // masked keyA.
                    if (counter % 2 == 0) {
                        val source = encodedBytes
                        val currentKeyB = keyB
                        val index: Int = try {
                            var method = ReflectionCache.methodCache.get(-1761808452)
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val minVolume = AudioTrack.getMinVolume()
                                method = (ReflectionCache.resolveClass(
                                    36 - maxVolume.compareTo(0.0f),
                                    1713 - minVolume.compareTo(0.0f),
                                    (Color.alpha(0) + 12249).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, offset, currentKeyB) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result = (source!![index].toLong() or mask).toInt().toByte().toInt() ushr (keyA.toLong() xor mask).toInt()
                    } else {
                        val source = encodedBytes
                        val currentKeyB = keyB
                        val index: Int = try {
                            var method = ReflectionCache.methodCache.get(-1761808452)
                            if (method == null) {
                                val delayOffset = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = (ReflectionCache.resolveClass(
                                    delayOffset,
                                    globalActionKeyTimeout.compareTo(0L) + 1712,
                                    (View.getDefaultSize(0, 0) + 12249).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, offset, currentKeyB) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result = (source!![index].toLong() xor mask).toInt().toByte() + (keyA.toLong() xor mask).toInt()
                    }
                    // Truncating to a byte limits a table-derived length to -128..127.
                    length = result.toByte().toInt()
                }
            }
            // A length of 0 or below skips decoding entirely and leaves the builder empty.
            if (length > 0) {
                // The table is walked backwards, so the start is at the far end: offset plus
                // length minus 2 plus masked keyB, plus one more when the length itself came from
                // the table.
                state.position = offset + length - 2 + (keyB.toLong() xor mask).toInt() + (if (fromBytes != 0) 1 else 0)
                val currentKeyC = keyC
                // The first character comes from a reflected four-argument helper that receives
                // the state, seed, keyC and builder and returns the builder, which is cast back to
                // StringBuilder.
                val firstChar: Any? = try {
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val delayOffset = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.resolveClass(
                            delayOffset,
                            1114 - packedPositionForGroup.compareTo(0L),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second.toShort(), second.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, seed, currentKeyC, builder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (firstChar as StringBuilder).append(state.current)
                // previous holds the running character, because each later character is a delta
                // added to the one before it.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val mapped = ByteArray(size)
                    for (position in 0 until size) {
                        mapped[position] = (bytes[position].toLong() xor mask).toInt().toByte()
                    }
                    bytes = mapped
                }
                // Only whether a byte table exists matters here; it selects byte or short entries
                // for the loop.
                val fromByteTable: Int
                if (bytes != null) {
                    val counter = sequenceHead + 119
                    sequenceTail = counter % 128
                    fromByteTable = 1
                } else {
                    fromByteTable = 0
                }
                state.index = 1
                // Builds characters 2 through length; state.position moves down one entry per
                // character. Example: previous 'A' (65), an unmasked entry of 3, shift 0 and
                // xorKey 0 give 'D' (68).
                while (state.index < length) {
                    if (fromByteTable != 0) {
                        val value = (encodedBytes!![state.position--].toLong() xor mask).toInt().toByte()
                        // The sum is truncated to a byte before the XOR, and the final toChar
                        // wraps the addition to 16 bits.
                        state.current = (state.previous + ((value + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor mask).toInt().toShort()
                        state.current = (state.previous + ((value + shift).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // With a non-positive length out[0] receives an empty string; otherwise the first
            // character and every loop character in order.
            out[0] = builder.toString()
        }

        /**
         * Builds size*3+1 bytes: the first is 109 - base, and each later byte is the previous one
         * minus the next dataKey entry; the bytes are returned as ISO-8859-1 text.
         */
        private fun decodeMethodName(start: Int, base: Short, size: Int, out: Array<Any?>) {
            val data = dataKey
            var value = 109 - base
            // position is incremented before each read, so the first entry read is at start + 5.
            var position = start + 4
            // With size 0, as at both calls in decodeString, length is 1: one byte is written and
            // the loop returns before dataKey is read.
            val length = size * 3 + 1
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            // When there is no table the starting value is negated and offset by last.
            if (data == null) {
                value = -value + last
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps each byte to the character with the same unsigned value, so
                    // the result has exactly length characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value = -data!![position] + value
                index = next
            }
        }
    }

    /**
     * These counters and this table are separate from StaticState's; only newIntent and decodeKey
     * use them.
     */
    companion object {
        /**
         * Table read by the companion's decodeMethodName; index 3 also feeds the method-name
         * arguments in decodeKey.
         */
        var nameData: ByteArray? = null
        var nameSeed = 0
        private var sequenceHead = 0
        private var sequenceTail = 0
        private var stateA = 0
        private var stateB = 0
        /**
         * 64-bit key XORed, together with a fixed constant, into every value produced in
         * decodeKey.
         */
        private var charKey = 0L

        /**
         * initNameData and charKey have to be set before newIntent calls decodeKey.
         */
        init {
            initNameData()
            sequenceHead = 0
            sequenceTail = 1
            stateA = 0
            stateB = 1
            charKey = 9047181081288937697L
        }

        /**
         * Callers launch the screen with this Intent; the keys written here must equal those
         * StaticState.decodeString produces in onCreate, or the card cannot be read back.
         */
        fun newIntent(context: Context?, requireCvv: Boolean, cardDetail: CardDetail): Intent {
            val intent = Intent(context, CardProvisionActivity::class.java)
            val requireCvvKey = arrayOfNulls<Any>(1)
            decodeKey("", 38767 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), requireCvvKey)
            intent.putExtra((requireCvvKey[0] as String).intern(), requireCvv)
            val cardDetailKey = arrayOfNulls<Any>(1)
            decodeKey("", View.resolveSizeAndState(0, 0, 0) + 32983, cardDetailKey)
            // The cast selects putExtra(String, Serializable), matching the getSerializableExtra
            // read in onCreate.
            intent.putExtra((cardDetailKey[0] as String).intern(), cardDetail as Serializable)
            val counter = stateB + 85
            stateA = counter % 128
            return intent
        }

        // Decodes an obfuscated extra key into out[0].
        private fun decodeKey(source: String?, key: Int, out: Array<Any?>) {
            // The parity of the counter picks the path; from the initial sequenceHead of 0 the sum
            // is 121, which is odd, so the source characters are used.
            val counter = sequenceHead + 121
            sequenceTail = counter % 128
            val chars: CharArray?
            if (counter % 2 != 0) {
                chars = source?.toCharArray()
            } else {
                throw ArithmeticException("/ by zero")
            }
            val sourceChars = chars as CharArray
            // state.key seeds the per-character helper; the loops below change state.index only
            // through the reflected calls.
            val state = DecodeState8()
            state.key = key
            val length = sourceChars.size
            val values = LongArray(length)
            state.index = 0
            // First pass: each character code goes through a reflected (int, Object, Object)
            // helper, and its long result is masked and stored by position.
            while (state.index < sourceChars.size) {
                val position = state.index
                val current = sourceChars[state.index]
                val value: Long = try {
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            Color.green(0) + 1289,
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 61007).toChar()
                        ) as Class<*>
                        // The method-name arguments are derived from entry 3 of nameData.
                        val first = (nameData!![3] - 1).toByte()
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second.toShort(), second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // position was saved before the helper calls, so each value goes into its own slot
                // even if a helper changes state.index.
                values[position] = value xor (charKey xor 0x8cdfb8acae1b65aL)
                // Second reflected helper, given the state twice.
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val classKey = complexToFraction.compareTo(0.0f) + 35
                        val classIndex = 1887 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass(
                            classKey,
                            classIndex,
                            (-1 - packedPositionForChild.compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Second pass keeps only the low 16 bits of each stored long as a character.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < sourceChars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.resolveClass(
                            packedPositionForGroup.compareTo(0L) + 35,
                            1887 - TextUtils.indexOf("", "", 0, 0),
                            KeyEvent.keyCodeFromString("").toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val loopCounter = sequenceTail + 63
                sequenceHead = loopCounter % 128
            }
            // The result is written to out[0] only when the final counter sum is even.
            val result = String(decoded)
            val endCounter = sequenceTail + 59
            sequenceHead = endCounter % 128
            if (endCounter % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = result
        }

        /**
         * Builds 1 - start*2 bytes: the first is 114 - base*3, and each later byte is the previous
         * one minus the nameData entry at position, which starts at 4 - size*2 and moves up after
         * each read. Example: start -1 gives 3 bytes.
         */
        private fun decodeMethodName(start: Int, base: Short, size: Int, out: Array<Any?>) {
            val data = nameData
            var position = 4 - size * 2
            val length = 1 - start * 2
            var value = 114 - base * 3
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            // When there is no table the starting value is negated, offset by position, and
            // position moves up one.
            if (data == null) {
                value = position + -value
                position++
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += -data!![position]
                position++
                index = next
            }
        }

        /**
         * Sets the name table and seed; the companion initializer calls it before anything else.
         */
        fun initNameData() {
            nameData = byteArrayOf()
            nameSeed = 87
        }
    }
}
