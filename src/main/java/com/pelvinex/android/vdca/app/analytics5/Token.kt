package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import android.util.TypedValue
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.cipher.FeistelState
import com.pelvinex.android.vdca.app.cipher.StreamState
import android.text.AndroidCharacter
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import com.pelvinex.android.vdca.app.cipher.KeyCursor
import com.pelvinex.android.vdca.app.cipher.ShiftCursor
import com.pelvinex.android.vdca.app.cipher.TableCursor

/**
 * Every token carries one fixed name string set at construction. The constructor is private, so
 * only the classes and objects nested here can extend Token, and each of them computes its name
 * before the super constructor stores it.
 */
abstract class Token private constructor(val name: String) {

    /**
     * A token whose name is supplied by the caller; unlike the decoded singletons, two separate
     * instances compare equal whenever their names match.
     */
    class Custom(private val name3: String) : Token(name3) {
        override fun equals(other: Any?): Boolean {
            // Identity check first; a null or non-Custom argument fails the safe cast and returns
            // false, so a Custom never equals another Token kind even when the names match.
            if (this === other) return true
            val that = other as? Custom ?: return false
            // Equality rests on the name string alone, so two Custom instances built from equal
            // strings are interchangeable as keys.
            return name3 == that.name3
        }

        /**
         * Hashes the same string that equals compares, so equal Custom tokens always share a hash
         * code, as hash-based collections require.
         */
        override fun hashCode(): Int = name3.hashCode()

        /**
         * The template holds only the name, so the result is the same text as name3.
         */
        override fun toString(): String = "${name3}"
    }

    /**
     * A token whose name is decoded once, while the companion initializes; the constructor is
     * private and the companion is the only place that creates INSTANCE.
     */
    class StringDecoder private constructor() : Token(decodeName()) {
        companion object {
            /**
             * Byte deltas that decodeName(Byte, Byte, Int, out) adds up to spell reflected method
             * names; set by initTable before any decoding runs.
             */
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            /**
             * Key passed, together with each shifted character, to the reflected char function in
             * decodeChars; initKey must run before INSTANCE is built.
             */
            private var key: Int = 0
            /**
             * Shared counters advanced modulo 128 at fixed points in the companion's routines;
             * their values carry over from one call to the next.
             */
            private var cursor: Int = 0
            private var step: Int = 0
            private var counter: Int = 0
            private var index: Int = 0
            @JvmField
            val INSTANCE: StringDecoder

            /**
             * Order matters: building INSTANCE runs decodeName() as the super-constructor
             * argument, and that reads key and table, so initTable and initKey must run first.
             */
            init {
                initTable()
                cursor = 0
                step = 1
                counter = 0
                index = 1
                initKey()
                INSTANCE = StringDecoder()
                // index was just set to 1, so next is 4 and counter becomes 4; 4 is even, so the
                // block below is skipped on this path.
                val next = index + 3
                counter = next % 128
                if (next % 2 != 0) {
                    val trap = 43 / 0
                }
            }

            /**
             * Passes a shift, a length of 6 (TextUtils.lastIndexOf on an empty string returns -1,
             * plus 7), a rotation, reverse = true and the encoded text; the decoded name is
             * interned so equal names share one String instance.
             */
            private fun decodeName(): String {
                val out = arrayOfNulls<Any>(1)
                // The out array is the only channel for the result: decodeChars writes the String
                // into out[0] and returns nothing.
                decodeChars(163 - KeyEvent.getModifierMetaStateMask().toByte(), TextUtils.lastIndexOf("", '0') + 7, (ViewConfiguration.getScrollBarSize() shr 8) + 6, true, "", out)
                return (out[0] as String).intern()
            }

            /**
             * Decodes length characters of encoded: each char has shift added, then goes through a
             * reflected (Int, Int) -> Char function with key; afterwards the array is rotated left
             * by rotation and reversed when asked, and the text is stored in out[0].
             */
            private fun decodeChars(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
                val source = encoded?.toCharArray()
                // One state object for the whole call; the reflected advance method and the
                // rotation step both read and write its fields.
                val state = DecodeState3()
                var chars = CharArray(length)
                state.pos = 0
                // the reflected advance call moves state.pos forward
                while (state.pos < length) {
                    val next = step + 33
                    cursor = next % 128
                    val parity = next % 2
                    // The raw encoded char at the current position; the value stored at that
                    // position is its code plus shift, which toChar wraps modulo 65536.
                    state.value = source!![state.pos]
                    chars[state.pos] = (shift + state.value.code).toChar()
                    val position = state.pos
                    val current = chars[position]
                    val currentKey = key
                    // The reflected function gets the shifted char code as its first argument and
                    // key as its second; its Char result replaces the shifted value at the same
                    // position.
                    val decoded = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = currentKey
                        args[0] = current.code
                        // Looked up under a fixed integer key; only the first miss resolves the
                        // method by reflection, and the stored Method is reused for every later
                        // character and call.
                        var method = ReflectionCache.methodCache.get(1538736514)
                        if (method == null) {
                            // The class comes from ReflectionCache.loadClass with three arguments
                            // built from platform calls on zero or empty inputs, and the two-int
                            // method is taken from it.
                            method = (ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                    1748 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    ((ViewConfiguration.getJumpTapTimeout() shr 16) + 40782).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1538736514, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chars[position] = decoded
                    // Advances state through a reflected (Any, Any) method that receives the same
                    // state object twice; state.pos changes nowhere else in this loop, so without
                    // the call the loop would not end.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val classId = 42 - TextUtils.getTrimmedLength("")
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(classId,
                                    294 - java.lang.Long.signum(elapsedRealtimeNanos),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                            // first -1 and second 0 make decodeName build a one-byte name (count =
                            // 0 * 4 + 1), so the byte table is never indexed for it.
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first, second, second.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val after = step + 59
                    cursor = after % 128
                    val afterParity = after % 2
                }
                // Left rotation: the first rotation chars move to the end and the rest move up.
                // For "abcdef" and rotation 2 the result is "cdefab"; rotation must not exceed
                // length or arraycopy throws.
                if (rotation > 0) {
                    state.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                    System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
                }
                // Reverses into a fresh array, cs2[i] = chars[length - 1 - i], stepping state.pos
                // again through the reflected advance call.
                if (reverse) {
                    val cs2 = CharArray(length)
                    state.pos = 0
                    while (state.pos < length) {
                        val next = cursor + 87
                        step = next % 128
                        val parity = next % 2
                        cs2[state.pos] = chars[length - state.pos - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.loadClass(42 - (if (quarterDegrees > 0.0) 1 else if (quarterDegrees == 0.0) 0 else -1),
                                        293 - Gravity.getAbsoluteGravity(0, 0),
                                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                // Same one-byte name as in the forward loop, so either loop may be
                                // the one that fills the cache entry.
                                decodeName(first, second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        val after = cursor + 119
                        step = after % 128
                        val afterParity = after % 2
                    }
                    // chars is replaced rather than copied back, so the String below is built from
                    // the reversed order.
                    chars = cs2
                }
                out[0] = String(chars)
            }

            /**
             * Fixed key read by decodeChars for every character.
             */
            private fun initKey() {
                key = 324602611
            }

            /**
             * Produces a count-byte ISO-8859-1 string, count = second * 4 + 1: the first byte is
             * 121 - 2 * seed and each later byte is the previous value plus the next table byte,
             * read from index first + 5 onward. When table is null the first value is raised by
             * count instead.
             */
            private fun decodeName(first: Byte, second: Byte, seed: Int, out: Array<Any?>) {
                val bytes = table
                val count = second * 4 + 1
                var value = 121 - seed * 2
                var source = first + 4
                val result = ByteArray(count)
                var pos: Int
                if (bytes == null) {
                    pos = 0
                    value = count + value
                } else {
                    pos = 0
                }
                // One byte per pass; the nextPos check returns before any read beyond the last
                // byte, so a count of 1 never touches the table.
                while (true) {
                    val nextPos = pos + 1
                    // toByte keeps the low 8 bits, so sums past 127 wrap, and ISO-8859-1 maps each
                    // byte back to the char of its unsigned value.
                    result[pos] = value.toByte()
                    source++
                    if (nextPos == count) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    val delta = bytes!![source]
                    pos = nextPos
                    value = delta + value
                }
            }

            /**
             * Empty table; the name lookups in this class ask only for one-byte names, which never
             * read it.
             */
            private fun initTable() {
                table = ByteArray(0)
                offset = 115
            }
        }
    }

    /**
     * A token whose name is decoded from a long key while the companion initializes; the companion
     * is the only place that creates INSTANCE.
     */
    class LongKeyDecoder private constructor() : Token(decodeText()) {
        companion object {
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            /**
             * Long key: xored with a constant to seed xorBlocks, and passed as is to the reflected
             * per-char function.
             */
            private var mask: Long = 0L
            private var cursor: Int = 0
            private var step: Int = 0
            private var shift: Int = 0
            private var factor: Int = 0
            @JvmField
            val INSTANCE: LongKeyDecoder

            /**
             * initTable and initMask must run before INSTANCE, whose construction decodes the
             * name; factor is 1 here, so next is 74, shift becomes 74, and the odd branch is not
             * taken.
             */
            init {
                initTable()
                cursor = 0
                step = 1
                shift = 0
                factor = 1
                initMask()
                INSTANCE = LongKeyDecoder()
                val next = factor + 73
                shift = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            /**
             * length is TextUtils.lastIndexOf("", '0', 0) + 1, that is -1 + 1 = 0, and it goes to
             * xorBlocks with the encoded text.
             */
            private fun decodeText(): String {
                val length = TextUtils.lastIndexOf("", '0', 0) + 1
                val out = arrayOfNulls<Any>(1)
                decodeShortText("", length, out)
                return (out[0] as String).intern()
            }

            /**
             * xorBlocks returns an array whose first four chars are a prefix; each char from index
             * 4 on is xored with a prefix char, sent with its text index and the mask through a
             * reflected (Long, Long, Long) -> Char function, and the final text leaves the prefix
             * out.
             */
            private fun decodeShortText(encoded: String?, length: Int, out: Array<Any?>) {
                val source = encoded?.toCharArray()
                val state = DecodeState4()
                // The mask is unmasked with a fixed constant before xorBlocks uses it; the
                // per-char function below gets the mask without that step.
                val chars = DecodeState4.xorBlocks(mask xor 0xa4845e707fd12647uL.toLong(), source, length)
                // Starts after the four prefix chars, which stay as they are and act as the
                // repeating key.
                state.pos = 4
                val start = step + 35
                cursor = start % 128
                val startParity = start % 2
                // the reflected advance call moves state.pos forward
                while (true) {
                    if (state.pos >= chars.size) {
                        // The text is the chars from index 4 to the end, so its length is
                        // chars.size - 4.
                        val text = String(chars, 4, chars.size - 4)
                        val end = cursor + 5
                        step = end % 128
                        if (end % 2 != 0) {
                            out[0] = text
                            return
                        }
                        val trap = 12 / 0
                        out[0] = text
                        return
                    }
                    val next = step + 61
                    cursor = next % 128
                    val parity = next % 2
                    // keyIndex counts text chars from 0, so the char at pos 4 gets index 0 and the
                    // one at pos 9 gets index 5.
                    state.keyIndex = state.pos - 4
                    val position = state.pos
                    // pos % 4 cycles through the prefix: pos 4 uses prefix char 0, pos 6 uses
                    // prefix char 2, pos 9 uses prefix char 1.
                    val mixed = (chars[state.pos].code xor chars[state.pos % 4].code).toLong()
                    val keyIndex = state.keyIndex.toLong()
                    val currentMask = mask
                    val decoded = try {
                        // Argument order for the reflected function: mixed char, text index, mask.
                        val args = arrayOfNulls<Any>(3)
                        args[2] = currentMask
                        args[1] = keyIndex
                        args[0] = mixed
                        var method = ReflectionCache.methodCache.get(95825501)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(-16777180 - Color.rgb(0, 0, 0),
                                    (Process.myPid() shr 22) + 1534,
                                    (-1 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
                            // All-zero arguments make decodeBytes build a one-byte name (count = 1
                            // - 0 * 3), so the empty table is not read.
                            val first: Byte = 0
                            val second = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second.toShort(), second.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String,
                                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(95825501, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chars[position] = decoded
                    // Reflected advance of state; as in the other loops it is the only step that
                    // moves state.pos on, so the loop ends only through it.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(184394216)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val classId = java.lang.Long.signum(packedPositionForChild) + 36
                            val classOffset = 540 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(classId, classOffset,
                                    (java.lang.Long.signum(elapsedRealtimeNanos) - 1).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = first
                            val nameOut = arrayOfNulls<Any>(1)
                            // third is 1 here rather than 0, so this one-byte name starts from a
                            // different value than the one above.
                            decodeBytes(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(184394216, method)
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
             * Fixed key read both by xorBlocks, after unmasking, and by every per-char call.
             */
            private fun initMask() {
                mask = -6212391891370472441L
            }

            /**
             * Builds a count-byte ISO-8859-1 string, count = 1 - first * 3: the first byte is 119
             * - third and each later byte subtracts the next table byte, starting at index second
             * * 3 + 4. A null table skips one source index and sets the first value to last -
             * value.
             */
            private fun decodeBytes(first: Short, second: Short, third: Short, out: Array<Any?>) {
                var source = second * 3 + 4
                var value = 119 - third
                val count = 1 - first * 3
                val bytes = table
                val result = ByteArray(count)
                val last = count - 1
                var pos: Int
                if (bytes == null) {
                    pos = 0
                    source++
                    value = last + -value
                } else {
                    pos = 0
                }
                // The pos == last check comes before any read, so a one-byte name returns without
                // indexing the table.
                while (true) {
                    result[pos] = value.toByte()
                    if (pos == last) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    pos++
                    val delta = bytes!![source]
                    source++
                    value += -delta
                }
            }

            /**
             * Empty table, read only for names longer than one byte.
             */
            private fun initTable() {
                table = ByteArray(0)
                offset = 150
            }
        }
    }

    /**
     * A token whose name is decoded two chars at a time through 16 Feistel-style rounds; the
     * companion is the only place that creates INSTANCE.
     */
    class CharDecoder private constructor() : Token(decodeString()) {
        companion object {
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            /**
             * Four 16-bit round keys: keyC and keyE are unmasked and added into the shifted term,
             * keyB and keyD are passed to the reflected round function.
             */
            private var keyB: Char = '\u0000'
            private var keyC: Char = '\u0000'
            private var keyD: Char = '\u0000'
            private var keyE: Char = '\u0000'
            private var cursor: Int = 0
            private var step: Int = 0
            private var index: Int = 0
            private var limit: Int = 0
            @JvmField
            val INSTANCE: CharDecoder

            /**
             * Keys and table must be set before INSTANCE runs decodeString; limit is 1, so next is
             * 78, index becomes 78, and the odd branch is not taken.
             */
            init {
                initTable()
                cursor = 0
                step = 1
                index = 0
                limit = 1
                initKeys()
                INSTANCE = CharDecoder()
                val next = limit + 77
                index = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            /**
             * SystemClock.elapsedRealtime counts milliseconds since boot and is positive on a
             * running device, so signum gives 1 and length is 10.
             */
            private fun decodeString(): String {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val length = java.lang.Long.signum(elapsedRealtime) + 9
                val out = arrayOfNulls<Any>(1)
                decodeString("", length, out)
                return (out[0] as String).intern()
            }

            /**
             * Works on pairs, so source must hold an even number of chars; result keeps the full
             * source size while decoding and only its first length chars become out[0].
             */
            private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
                val start = cursor + 63
                step = start % 128
                val startParity = start % 2
                val source = encoded?.toCharArray()
                val state = DecodeState5()
                // source!! means a null encoded text throws here, before any pair is read.
                val result = CharArray(source!!.size)
                state.pos = 0
                val pair = CharArray(2)
                // the reflected advance call moves state.pos forward
                while (state.pos < source.size) {
                    pair[0] = source[state.pos]
                    pair[1] = source[state.pos + 1]
                    // Round constant: 58224 in the first round, then 40503 less after each round,
                    // so round r uses 58224 - 40503 * r.
                    var sum = 58224
                    var round = 0
                    while (true) {
                        // After 16 rounds the pair is final: it is stored at pos and pos + 1,
                        // state is advanced reflectively, and break leaves the round loop for the
                        // next pair.
                        if (round >= 16) {
                            result[state.pos] = pair[0]
                            result[state.pos + 1] = pair[1]
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = ReflectionCache.methodCache.get(665901706)
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    // The loadClass arguments come from platform calls on fixed
                                    // inputs; the resolved Method is cached under its key so this
                                    // runs once.
                                    val owner = ReflectionCache.loadClass((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                                            1498 - MotionEvent.axisFromString(""),
                                            (17037 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(first.toInt(), second, (second + 1).toByte().toInt(), nameOut)
                                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(665901706, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            break
                        }
                        val next = cursor + 121
                        step = next % 128
                        val parity = next % 2
                        val low = pair[1]
                        val high = pair[0]
                        // (keyC xor constant) cut down by toChar keeps only the low 16 bits, so
                        // the key term equals keyC's code xor the constant's low 16 bits; it is
                        // added to high shifted left by 4, and the sum is xored with high + sum.
                        val mixedHigh = (high.code + sum) xor
                                ((high.code shl 4) + (keyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        // ushr 5 on a non-negative char code is division by 32.
                        val shiftedHigh = high.code ushr 5
                        val currentB = keyB
                        // Reflected four-int function: its arguments are the low char, the two
                        // mixed terms and keyB; its Char result becomes the new low half.
                        val decodedLow = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = currentB.code
                            args[2] = shiftedHigh
                            args[1] = mixedHigh
                            args[0] = low.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.loadClass(36 - java.lang.Long.signum(elapsedRealtimeNanos),
                                        1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                        (Color.blue(0) + 17037).toChar()) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // The new low half is stored before the second half-round reads it, so the
                        // high half is updated from the already changed low.
                        pair[1] = decodedLow
                        val currentHigh = pair[0]
                        // Same construction as for the high half, with keyE in the added term and
                        // keyD passed to the function.
                        val mixedLow = (decodedLow.code + sum) xor
                                ((decodedLow.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val shiftedLow = decodedLow.code ushr 5
                        val currentD = keyD
                        val decodedHigh = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = currentD.code
                            args[2] = shiftedLow
                            args[1] = mixedLow
                            args[0] = currentHigh.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        1499 - TextUtils.indexOf("", "", 0, 0),
                                        (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // The two half-rounds together update both chars; sum then moves on to the
                        // next round's constant.
                        pair[0] = decodedHigh
                        sum -= 40503
                        round++
                    }
                }
                // Cuts the result to length, so decoded chars beyond it are dropped; a length
                // above the source size would make the String constructor throw.
                out[0] = String(result, 0, length)
            }

            /**
             * Fixed 16-bit keys read in every round.
             */
            private fun initKeys() {
                keyD = '\u3d2f'
                keyC = '\ud6e1'
                keyB = '\uf3c0'
                keyE = '\ub068'
            }

            /**
             * Builds a count-byte ISO-8859-1 string, count = 1 - first * 4: the first byte is 104
             * - third and each later byte adds the next table byte from index 4 - second * 3. A
             * null table sets the first value to source + count and skips one index.
             */
            private fun decodeBytes(first: Int, second: Byte, third: Int, out: Array<Any?>) {
                val bytes = table
                var value = 104 - third
                var source = 4 - second * 3
                val count = 1 - first * 4
                val result = ByteArray(count)
                var pos: Int
                if (bytes == null) {
                    value = source + count
                    pos = 0
                    source++
                } else {
                    pos = 0
                }
                while (true) {
                    val nextPos = pos + 1
                    result[pos] = value.toByte()
                    if (nextPos == count) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    value += bytes!![source]
                    pos = nextPos
                    source++
                }
            }

            /**
             * Empty table, read only for names longer than one byte.
             */
            private fun initTable() {
                table = ByteArray(0)
                offset = 79
            }
        }
    }

    /**
     * A token whose name is rebuilt from a char table; decode picks byte, int or char input
     * according to flags set in initFields.
     */
    class DecodedStringA private constructor() : Token(decodeName()) {
        companion object {
            @JvmField
            var nameBytes: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0
            /**
             * decodeFromBytes is checked first, then decodeFromChars; initFields sets both true,
             * so the byte input is the one used.
             */
            private var decodeFromChars: Boolean = false
            /**
             * Char table that every decoded index points into; each entry first goes through a
             * reflected Int -> Char function.
             */
            private var charTable: CharArray? = null
            /**
             * Passed to a reflected Int -> Int function whose result is subtracted from every
             * looked-up char.
             */
            private var charOffsetKey: Int = 0
            private var decodeFromBytes: Boolean = false
            private var decodeCounter: Int = 0
            private var decodeCounterNext: Int = 0
            private var initCounter: Int = 0
            private var initCounterNext: Int = 0

            /**
             * Runs before INSTANCE because Kotlin runs companion initializers in source order, and
             * building INSTANCE calls decode, which needs nameBytes, the counters and the fields
             * set by initFields.
             */
            init {
                initNameBytes()
                decodeCounter = 0
                decodeCounterNext = 1
                initCounter = 0
                initCounterNext = 1
                initFields()
            }

            /**
             * Declared after the first init block, so the decoded name sees all fields already
             * set.
             */
            @JvmField
            val INSTANCE: DecodedStringA = DecodedStringA()

            /**
             * Runs after INSTANCE; initCounter is 0 here, so step is 65 and initCounterNext
             * becomes 65.
             */
            init {
                val step = initCounter + 65
                initCounterNext = step % 128
                val parity = step % 2
            }

            /**
             * offset is 127, since TextUtils.getTrimmedLength of an empty string is 0; only the
             * byte input is given.
             */
            private fun decodeName(): String {
                val offset = 127 - TextUtils.getTrimmedLength("")
                val result = arrayOfNulls<Any>(1)
                decode("", null, null, offset, result)
                return (result[0] as String).intern()
            }

            // Rebuilds a string from the char table, reading the byte, int or char indices in reverse.
            private fun decode(
                str: String?,
                indices: IntArray?,
                chars: String?,
                offset: Int,
                result: Array<Any?>
            ) {
                // On the first call decodeCounter is 0, so step is 119, which is odd, and the
                // else-if branches below are taken; decodeCounterNext becomes 119.
                var step = decodeCounter + 119
                decodeCounterNext = step % 128
                val charSource: CharArray?
                if (step % 2 == 0) {
                    val trap = 15 / 0
                    charSource = if (chars != null) chars.toCharArray() else null
                } else if (chars != null) {
                    charSource = chars.toCharArray()
                } else {
                    charSource = null
                }
                var bytes: ByteArray? = null
                // ISO-8859-1 gives one byte per char, and chars 128 to 255 become negative bytes
                // that the offset later moves up. On the first call step is 119 + 49 = 168, even,
                // so the first branch runs and decodeCounter becomes 40.
                if (str != null) {
                    step = decodeCounterNext + 49
                    decodeCounter = step % 128
                    if (step % 2 == 0) {
                        bytes = str.toByteArray(Charsets.ISO_8859_1)
                    } else {
                        bytes = str.toByteArray(Charsets.ISO_8859_1)
                        val trap = 87 / 0
                    }
                }
                val decodeState = DecodeState6()
                // The table is remapped into a new array on each call, so the stored charTable
                // keeps its original values; initFields leaves it empty, so this loop runs zero
                // times.
                var table = charTable
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    for (i in 0 until length) {
                        val ch = table[i]
                        val charValue = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.loadClass(
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                                    -16775646 - Color.rgb(0, 0, 0),
                                    TextUtils.getCapsMode("", 0, 0).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second, second.toShort(), name)
                                // Resolved once under its key and shared by every table entry and
                                // every later call.
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        mapped[i] = charValue
                    }
                    table = mapped
                }
                // One reflected Int -> Int result serves the whole call; it is subtracted from
                // each output char.
                val key = charOffsetKey
                val offsetValue = try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.cache.get(-395127224)
                    if (method == null) {
                        val first = TypedValue.complexToFloat(0)
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val second = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            (if (first > 0.0f) 1 else if (first == 0.0f) 0 else -1) + 34,
                            (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 1782,
                            (if (second > 0.0f) 1 else if (second == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                // Byte input read from the end: output i comes from bytes[length - 1 - i] + offset
                // used as a table index. With offset 127, a byte of -100 selects table entry 27.
                if (decodeFromBytes) {
                    decodeState.length = bytes!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![bytes[decodeState.length - 1 - decodeState.index] + offset].code - offsetValue).toChar()
                        // Reflected advance of decodeState; it is the only step in this loop that
                        // changes decodeState.index.
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                    Gravity.getAbsoluteGravity(0, 0) + 1852,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                // Int input, used when decodeFromChars is false: here the offset is subtracted
                // from each index, and the index is advanced in place rather than reflectively.
                if (!decodeFromChars) {
                    decodeState.length = indices!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    val indexStep = decodeCounter + 73
                    decodeCounterNext = indexStep % 128
                    val parity = indexStep % 2
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![indices[decodeState.length - 1 - decodeState.index] - offset].code - offsetValue).toChar()
                        decodeState.index++
                    }
                    result[0] = String(out)
                    return
                }
                // Char input: each char code minus offset is the table index, read from the end of
                // the text like the other inputs.
                decodeState.length = charSource!!.size
                val out = CharArray(decodeState.length)
                decodeState.index = 0
                while (decodeState.index < decodeState.length) {
                    out[decodeState.index] =
                        (table!![charSource[decodeState.length - 1 - decodeState.index].code - offset].code - offsetValue).toChar()
                    try {
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.combineMeasuredStates(0, 0),
                                1852 - KeyEvent.normalizeMetaState(0),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                result[0] = String(out)
            }

            /**
             * Selects the byte input and sets the offset key and an empty char table.
             */
            private fun initFields() {
                decodeFromBytes = true
                decodeFromChars = true
                charOffsetKey = 904479399
                charTable = charArrayOf()
            }

            // Builds a reflective method name from nameBytes as running sums.
            private fun decodeMethodName(start: Int, sizeSeed: Byte, valueSeed: Short, result: Array<Any?>) {
                var position = 3 - start * 3
                val size = sizeSeed * 4 + 1
                val source = nameBytes
                var value = valueSeed * 4 + 71
                val buffer = ByteArray(size)
                val last = size - 1
                var written: Int
                if (source == null) {
                    value = last + position
                    written = 0
                } else {
                    written = 0
                }
                while (true) {
                    position++
                    buffer[written] = value.toByte()
                    // Stops before reading once the last byte is written, so size 1 never indexes
                    // nameBytes.
                    if (written == last) {
                        result[0] = String(buffer, Charsets.ISO_8859_1)
                        return
                    }
                    val delta = source!![position]
                    written++
                    value += delta
                }
            }

            /**
             * Empty deltas, read only for names longer than one byte.
             */
            private fun initNameBytes() {
                nameBytes = byteArrayOf()
                nameSeed = 138
            }
        }
    }

    /**
     * Same table decoding as DecodedStringA with its own key and counters; here the input checks
     * run bytes, then chars, then ints.
     */
    class DecodedStringF private constructor() : Token(decodeName()) {
        companion object {
            @JvmField
            var nameBytes: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0
            /**
             * Passed to the reflected Int -> Int function; the result is subtracted from each
             * looked-up char.
             */
            private var charOffsetKey: Int = 0
            private var decodeFromChars: Boolean = false
            private var charTable: CharArray? = null
            private var decodeFromBytes: Boolean = false
            private var decodeCounter: Int = 0
            private var decodeCounterNext: Int = 0
            private var initCounter: Int = 0
            private var initCounterNext: Int = 0

            /**
             * Must come before INSTANCE, whose construction calls decode.
             */
            init {
                initNameBytes()
                decodeCounter = 0
                decodeCounterNext = 1
                initCounter = 0
                initCounterNext = 1
                initFields()
            }

            @JvmField
            val INSTANCE: DecodedStringF = DecodedStringF()

            /**
             * initCounterNext is 1 here, so step is 32 and initCounter becomes 32.
             */
            init {
                val step = initCounterNext + 31
                initCounter = step % 128
                val parity = step % 2
            }

            /**
             * offset is KeyEvent.keyCodeFromString("") + 127; only the byte input is given.
             */
            private fun decodeName(): String {
                val offset = KeyEvent.keyCodeFromString("") + 127
                val result = arrayOfNulls<Any>(1)
                decode(
                    "",
                    null,
                    null,
                    offset,
                    result
                )
                return (result[0] as String).intern()
            }

            // Rebuilds a string from the char table, reading the byte, char or int indices in reverse.
            private fun decode(
                str: String?,
                indices: IntArray?,
                chars: String?,
                offset: Int,
                result: Array<Any?>
            ) {
                // The counter is advanced only when chars is given; the char array itself is built
                // the same way either way.
                val charSource: CharArray?
                if (chars != null) {
                    val step = decodeCounterNext + 41
                    decodeCounter = step % 128
                    val parity = step % 2
                    charSource = chars.toCharArray()
                } else {
                    charSource = null
                }
                val bytes: ByteArray? = if (str != null) str.toByteArray(Charsets.ISO_8859_1) else null
                val decodeState = DecodeState6()
                var table = charTable
                // Each table entry goes through the reflected Int -> Char function into a fresh
                // array; both parity branches allocate the same size.
                if (table != null) {
                    val step = decodeCounterNext + 93
                    decodeCounter = step % 128
                    val length: Int
                    val mapped: CharArray
                    if (step % 2 != 0) {
                        length = table.size
                        mapped = CharArray(length)
                    } else {
                        length = table.size
                        mapped = CharArray(length)
                    }
                    for (i in 0 until length) {
                        val ch = table[i]
                        val charValue = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - TextUtils.indexOf("", '0', 0, 0),
                                    View.MeasureSpec.getSize(0) + 1570,
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // Arguments 0, -1 and 0 give decodeMethodName a size of 1 - 0 * 3
                                // = 1, so nameBytes is not read.
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        mapped[i] = charValue
                    }
                    val afterStep = decodeCounter + 113
                    decodeCounterNext = afterStep % 128
                    val parity = afterStep % 2
                    table = mapped
                }
                val key = charOffsetKey
                val offsetValue = try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.cache.get(-395127224)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val scale = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            35 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                            (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 1783,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                // Byte input read from the end, each byte plus offset indexing the table, with the
                // reflected call advancing decodeState.
                if (decodeFromBytes) {
                    decodeState.length = bytes!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        val step = decodeCounter + 39
                        decodeCounterNext = step % 128
                        val parity = step % 2
                        out[decodeState.index] =
                            (table!![bytes[decodeState.length - 1 - decodeState.index] + offset].code - offsetValue).toChar()
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val classSeed = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val classOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ReflectionCache.loadClass(
                                    classSeed,
                                    classOffset,
                                    (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                // Char input, reached only when the byte flag is false; each char code minus
                // offset indexes the table.
                if (decodeFromChars) {
                    decodeState.length = charSource!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![charSource[decodeState.length - 1 - decodeState.index].code - offset].code - offsetValue).toChar()
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val classSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                                val scale = TypedValue.complexToFloat(0)
                                method = (ReflectionCache.loadClass(
                                    classSeed,
                                    (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 1852,
                                    Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                // Int input, reached when both flags are false; indices minus offset index the
                // table and the index is advanced directly.
                decodeState.length = indices!!.size
                val out = CharArray(decodeState.length)
                decodeState.index = 0
                while (decodeState.index < decodeState.length) {
                    out[decodeState.index] =
                        (table!![indices[decodeState.length - 1 - decodeState.index] - offset].code - offsetValue).toChar()
                    decodeState.index++
                    val step = decodeCounter + 43
                    decodeCounterNext = step % 128
                    val parity = step % 2
                }
                result[0] = String(out)
            }

            /**
             * Both flags true, so the byte input wins in decode.
             */
            private fun initFields() {
                decodeFromBytes = true
                decodeFromChars = true
                charOffsetKey = 904479290
                charTable = charArrayOf()
            }

            // Builds a reflective method name from nameBytes as running sums.
            private fun decodeMethodName(valueSeed: Int, start: Int, sizeSeed: Int, result: Array<Any?>) {
                var position = start + 4
                val source = nameBytes
                var value = valueSeed * 2 + 71
                val size = 1 - sizeSeed * 3
                val buffer = ByteArray(size)
                val last = size - 1
                var written: Int
                if (source == null) {
                    value = position + last
                    written = 0
                } else {
                    written = 0
                }
                while (true) {
                    buffer[written] = value.toByte()
                    val next = written + 1
                    // The check runs before position moves, so a one-byte name never reads
                    // nameBytes.
                    if (written == last) {
                        result[0] = String(buffer, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    val delta = source!![position]
                    written = next
                    value = delta + value
                }
            }

            /**
             * Empty deltas, read only for names longer than one byte.
             */
            private fun initNameBytes() {
                nameBytes = byteArrayOf()
                nameSeed = 203
            }
        }
    }

    /**
     * Singleton whose name comes from DecodedStringLCodec; that object initializes on this first
     * access, before the init block below runs.
     */
    object DecodedStringL : Token(DecodedStringLCodec.decodeName()) {
        init {
            // initStep is 1 after codec initialization and decodeName does not change it, so step
            // is 26, initPhase becomes 26, and the odd branch is not taken.
            val step = DecodedStringLCodec.initStep + 25
            DecodedStringLCodec.initPhase = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * Singleton named by BlockCipherCodec's block decoding.
     */
    object BlockCipher : Token(BlockCipherCodec.decodeName()) {
        init {
            // initStep is 1 after codec initialization, so step is 98 and initPhase becomes 98.
            val step = BlockCipherCodec.initStep + 97
            BlockCipherCodec.initPhase = step % 128
        }
    }

    /**
     * Singleton named by SecondaryNameCodec.
     */
    object SecondaryDecoder : Token(SecondaryNameCodec.secondaryName()) {
        init {
            // key starts at 0 and secondaryName never changes it, so pos is 13, finalMask becomes
            // 13, and since 13 is odd the branch is not taken.
            val pos = SecondaryNameCodec.key + 13
            SecondaryNameCodec.finalMask = pos % 128
            if (pos % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * Singleton named by PrimaryNameCodec.
     */
    object PrimaryDecoder : Token(PrimaryNameCodec.primaryName()) {
        init {
            // stateD is assigned only at its declaration, so pos is 54 and stateC becomes 54.
            val pos = PrimaryNameCodec.stateD + 53
            PrimaryNameCodec.stateC = pos % 128
        }
    }

    /**
     * Token whose name comes from pair substitution over a square grid of table chars; the
     * companion is the only place that creates INSTANCE.
     */
    class StringDecoder2 private constructor() : Token(typeName()) {

        companion object {
            /**
             * Deltas that decodeMethodName sums into reflected method names.
             */
            var keyBytes: ByteArray? = null
            var keyVersion = 0

            /**
             * Passed through the reflected Int -> Char function, its result's code is the grid's
             * side length.
             */
            private var marker = '\u0000'
            /**
             * Grid chars stored row by row: the entry at row r, column c sits at r * side + c.
             */
            private var chars: CharArray? = null
            private var cursorA = 0
            private var cursorB = 0
            private var cursorC = 0
            private var cursorD = 0

            @JvmField
            val INSTANCE: StringDecoder2

            /**
             * keyBytes, counters and chars must be set before INSTANCE, whose construction runs
             * typeName.
             */
            init {
                initKeyBytes()
                cursorA = 0
                cursorB = 1
                cursorC = 0
                cursorD = 1
                initChars()
                INSTANCE = StringDecoder2()
                // cursorD is 1, so next is 32 and cursorC becomes 32.
                val next = cursorD + 31
                cursorC = next % 128
                val parity = next % 2
            }

            private fun typeName(): String {
                // length is 3 because MeasureSpec.getMode(0) is 0; an odd length means one pair
                // plus a single final char.
                val length = 3 - View.MeasureSpec.getMode(0)
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val key = (102 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeChunk(length, key, "", out)
                return (out[0] as String).intern()
            }

            // Pair-substitution decoding over a square character grid; the result is stored in out[0].
            private fun decodeChunk(length: Int, key: Byte, source: String?, out: Array<Any?>) {
                // Steps: remap the grid, get the side length, decode an odd last char by
                // subtracting key, decode each pair by its grid positions, then apply one fixed
                // bit operation to every output char.
                val input = source?.toCharArray()
                val state = DecodeState2()
                var table = chars
                // Remaps the grid only when chars is non-null; the int-valued guard is true
                // exactly then.
                if ((if (table != null) 0 else 1) != 1) {
                    val size = table!!.size
                    val decodedTable = CharArray(size)
                    var i = 0
                    // When cursorB is 1, as on the first call, step is 56 and the i++ branch runs;
                    // each pass adds 55 and then 103, 158 in all, an even amount, and modulo 128
                    // keeps parity, so every later pass takes the same branch.
                    while ((if (i < size) 34 else 42) != 42) {
                        val step = cursorB + 55
                        cursorA = step % 128
                        if (step % 2 != 0) {
                            val original = table[i]
                            val mapped: Char = try {
                                val args = arrayOf<Any?>(original.code)
                                var method = ReflectionCache.methodCache.get(724723540)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(42 - Color.red(0),
                                            932 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                            (MotionEvent.axisFromString("") + 19644).toChar()) as Class<*>
                                    val nameSeed: Byte = 1
                                    val nameOffset = (nameSeed - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(724723540, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decodedTable[i] = mapped
                            i--
                        } else {
                            val original = table[i]
                            val mapped: Char = try {
                                val args = arrayOf<Any?>(original.code)
                                var method = ReflectionCache.methodCache.get(724723540)
                                if (method == null) {
                                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                    val first = 43 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                                    val second = 932 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val type = ReflectionCache.loadClass(first, second,
                                            ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                                    + 19643).toChar()) as Class<*>
                                    val nameSeed: Byte = 1
                                    val nameOffset = (nameSeed - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(724723540, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decodedTable[i] = mapped
                            i++
                        }
                        val next = cursorA + 103
                        cursorB = next % 128
                        val parity = next % 2
                    }
                    table = decodedTable
                }
                val markerValue = marker
                // The reflected result's char code is the grid's side length, used for every row
                // and column index below.
                val gridSize: Char = try {
                    val args = arrayOf<Any?>(markerValue.code)
                    var method = ReflectionCache.methodCache.get(724723540)
                    if (method == null) {
                        val first = Color.red(0) + 42
                        val second = (ViewConfiguration.getFadingEdgeLength() shr 16) + 932
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(first, second,
                                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                                        + 19642).toChar()) as Class<*>
                        val nameSeed: Byte = 1
                        val nameOffset = (nameSeed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val output = CharArray(length)
                val pairEnd: Int
                // Odd length: the last char has no partner and is decoded alone by subtracting
                // key, so pairEnd stops the pair loop before it. For length 3, pairEnd is 2 and
                // exactly one pair is decoded.
                if ((if (length % 2 != 0) 77 else 29) != 29) {
                    pairEnd = length - 1
                    // Char minus Int wraps modulo 65536.
                    output[pairEnd] = input!![pairEnd] - key.toInt()
                } else {
                    pairEnd = length
                }
                if (pairEnd > 1) {
                    val step = cursorA + 85
                    cursorB = step % 128
                    val parity = step % 2
                    state.index = 0
                    while ((if (state.index < pairEnd) 4 else 54) == 4) {
                        state.firstChar = input!![state.index]
                        state.secondChar = input[state.index + 1]
                        // Two equal chars cannot be placed as a pair on the grid, so they are
                        // decoded by key arithmetic instead of lookups.
                        if (state.firstChar == state.secondChar) {
                            val next = cursorA + 69
                            cursorB = next % 128
                            if (next % 2 == 0) {
                                output[state.index] = (state.firstChar.code % key).toChar()
                                output[state.index + 1] = (state.secondChar.code * key).toChar()
                            } else {
                                output[state.index] = state.firstChar - key.toInt()
                                output[state.index + 1] = state.secondChar - key.toInt()
                            }
                        } else {
                            // The reflected call gets the state and the side length four times
                            // each; the row and column fields of state read below are the ones it
                            // leaves, and its result is compared with state.secondColumn to detect
                            // a shared column.
                            val columnCheck: Int = try {
                                val args = arrayOfNulls<Any>(13)
                                args[12] = state
                                args[11] = gridSize.code
                                args[10] = state
                                args[9] = state
                                args[8] = gridSize.code
                                args[7] = state
                                args[6] = state
                                args[5] = gridSize.code
                                args[4] = state
                                args[3] = state
                                args[2] = gridSize.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.methodCache.get(1623842502)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0,
                                            0) + 36, KeyEvent.getModifierMetaStateMask().toByte() + 654,
                                            (4392 - Color.alpha(0)).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset: Byte = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache.put(1623842502, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // Same column: a second reflected call gives the first output's grid
                            // index, and the second output is at secondRow * side + secondColumn.
                            if (columnCheck == state.secondColumn) {
                                val sameColumnIndex: Int = try {
                                    val args = arrayOfNulls<Any>(11)
                                    args[10] = state
                                    args[9] = gridSize.code
                                    args[8] = state
                                    args[7] = gridSize.code
                                    args[6] = gridSize.code
                                    args[5] = state
                                    args[4] = state
                                    args[3] = gridSize.code
                                    args[2] = gridSize.code
                                    args[1] = state
                                    args[0] = state
                                    var method = ReflectionCache.methodCache.get(582223352)
                                    if (method == null) {
                                        val type = ReflectionCache.loadClass(43
                                                - (ViewConfiguration.getPressedStateDuration() shr 16),
                                                420 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                                (8634 - View.combineMeasuredStates(0, 0)).toChar()) as Class<*>
                                        val nameSeed: Byte = 2
                                        val nameOffset = (nameSeed - 2).toByte()
                                        val name = arrayOfNulls<Any>(1)
                                        decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java)
                                        ReflectionCache.methodCache.put(582223352, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                                output[state.index] = table!![sameColumnIndex]
                                output[state.index + 1] = table[secondIndex]
                            } else if ((if (state.firstRow == state.secondRow) 85 else 70) != 85) {
                                // Different rows and columns: the two characters swap columns.
                                val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                                // For side 5, a first char at row 1, column 3 and a second at row
                                // 4, column 0 give indices 1 * 5 + 0 = 5 and 4 * 5 + 3 = 23.
                                val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                                output[state.index] = table!![firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            } else {
                                // Same row: both columns move one step back, wrapping around.
                                val next = cursorB + 51
                                cursorA = next % 128
                                val parity2 = next % 2
                                // Adding side - 1 before the modulo keeps the column non-negative:
                                // with side 5, column 0 becomes 4 and column 3 becomes 2.
                                state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                                state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                                val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                                val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                                output[state.index] = table!![firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            }
                        }
                        // Pairs advance by two; an odd last char was already written before the
                        // loop.
                        state.index += 2
                    }
                }
                // cursorA does not change inside this loop, so next has the same parity at every
                // position and one branch applies to the whole output.
                var position = 0
                while ((if (position < length) 15 else 94) != 94) {
                    val next = cursorA + 7
                    cursorB = next % 128
                    if (next % 2 == 0) {
                        output[position] = (output[position].code or 0x4116).toChar()
                        position += 44
                        continue
                    }
                    output[position] = (output[position].code xor 0x359a).toChar()
                    position++
                }
                out[0] = String(output)
            }

            /**
             * Empty grid and the marker whose mapped value gives its side length.
             */
            fun initChars() {
                chars = charArrayOf()
                marker = '\uf192'
            }

            // Rebuilds a reflective member name from keyBytes; the result is stored in out[0].
            private fun decodeMethodName(seed: Short, count: Int, offset: Int, out: Array<Any?>) {
                var value = seed + 66
                val bytes = keyBytes
                var position = 4 - offset * 4
                val size = count * 4 + 1
                val buffer = ByteArray(size)
                var index = -1
                val last = size - 1
                if (bytes == null) {
                    position++
                    value += last
                    index = -1
                }
                while (true) {
                    index++
                    buffer[index] = value.toByte()
                    // The byte is written before the check, so size 1 returns without reading
                    // keyBytes.
                    if (index == last) {
                        out[0] = java.lang.String(buffer, 0).toString()
                        return
                    }
                    val delta = bytes!![position]
                    position++
                    value = delta + value
                }
            }

            /**
             * Empty deltas, read only for names longer than one byte.
             */
            fun initKeyBytes() {
                keyBytes = byteArrayOf()
                keyVersion = 20
            }
        }
    }

    /**
     * Token whose name is a slice of a char table, optionally remapped per char by reflected
     * functions that chain on the previous output, then rotated, reversed and shifted.
     */
    class ShiftDecoder private constructor() : Token(typeName()) {

        companion object {
            /**
             * Deltas for decodeMethodName; the array's size also feeds the name of the advance
             * method.
             */
            var keyBytes: ByteArray? = null
            var keyVersion = 0

            /**
             * Source table that decodeWithOffsets copies its slice from.
             */
            private var chars: CharArray? = null
            private var cursorA = 0
            private var cursorB = 0
            private var cursorC = 0
            private var cursorD = 0

            @JvmField
            val INSTANCE: ShiftDecoder

            /**
             * keyBytes, counters and chars must be set before INSTANCE, whose construction runs
             * typeName.
             */
            init {
                initKeyBytes()
                cursorA = 0
                cursorB = 1
                cursorC = 0
                cursorD = 1
                initChars()
                INSTANCE = ShiftDecoder()
                // cursorD is 1, so next is 46 and cursorC becomes 46.
                val next = cursorD + 45
                cursorC = next % 128
                val parity = next % 2
            }

            private fun typeName(): String {
                val offsets = intArrayOf()
                val out = arrayOfNulls<Any>(1)
                decodeWithOffsets("", false, offsets, out)
                return (out[0] as String).intern()
            }

            // Decodes a slice of the character table, then optionally rotates, reverses and shifts it;
            // the result is stored in out[0].
            private fun decodeWithOffsets(source: String?, reverse: Boolean, offsets: IntArray, out: Array<Any?>) {
                // offsets is read as start, count, shift and rotation, so it must hold at least
                // four entries or the reads below throw.
                var data: Any? = source
                var counter = cursorA
                // On the first call cursorA is 0, so step is 59, odd, and the branch is not taken.
                val step = counter + 59
                cursorB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                if (source != null) {
                    counter += 35
                    cursorB = counter % 128
                    val parity = counter % 2
                    // ISO-8859-1 gives one byte per char; a byte equal to 1 later selects the
                    // first reflected function.
                    data = source.toByteArray(charset("ISO-8859-1"))
                }
                val bytes = data as ByteArray?
                val state = CipherState()
                val start = offsets[0]
                val count = offsets[1]
                val shift = offsets[2]
                val rotation = offsets[3]
                var table = chars
                // Remaps the table per char whenever it exists; initChars always sets it, so this
                // runs on every call.
                if ((if (table != null) 4 else 15) != 15) {
                    val size = table!!.size
                    val decodedTable = CharArray(size)
                    for (i in 0 until size) {
                        val original = table[i]
                        val mapped: Char = try {
                            val args = arrayOf<Any?>(original.code)
                            var method = ReflectionCache.methodCache.get(423229220)
                            if (method == null) {
                                val first = View.resolveSize(0, 0) + 35
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val type = ReflectionCache.loadClass(first,
                                        575 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                                val nameSeed: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(nameSeed, (nameSeed.toInt() or 6).toByte(), nameSeed.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(423229220, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedTable[i] = mapped
                    }
                    table = decodedTable
                }
                var result = CharArray(count)
                // Copies count chars starting at start; start + count beyond the table makes
                // arraycopy throw.
                System.arraycopy(table, start, result, 0, count)
                if ((if (bytes != null) 84 else 33) != 33) {
                    val decoded = CharArray(count)
                    state.index = 0
                    val next = cursorA + 77
                    cursorB = next % 128
                    val parity = next % 2
                    var previous = '\u0000'
                    while (state.index < count) {
                        if ((if (bytes!![state.index].toInt() == 1) 15 else 86) != 86) {
                            val branchStep = cursorA + 33
                            cursorB = branchStep % 128
                            val branchParity = branchStep % 2
                            val target = state.index
                            val current = result[state.index]
                            val mapped: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(AndroidCharacter.getMirror('0').code
                                            - 6, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 463,
                                            View.MeasureSpec.getMode(0).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset: Byte = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed, nameOffset, nameOffset.toShort(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = mapped
                        } else {
                            val target = state.index
                            val current = result[state.index]
                            val mapped: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1406121603)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                            shr 16) + 35, (android.os.Process.myPid() shr 22) + 138,
                                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset = (nameSeed + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed, nameOffset, (nameOffset - 1).toByte().toShort(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1406121603, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = mapped
                        }
                        // previous holds the decoded char, not the raw one, because the next call
                        // chains on it.
                        previous = decoded[state.index]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1119696765)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        (KeyEvent.getMaxKeyCode() shr 16) + 505,
                                        (63367 - TextUtils.indexOf("", "", 0)).toChar()) as Class<*>
                                // The advance method's name comes from keyBytes' size: with the
                                // empty array nameLength is 0, so decodeMethodName gets size 1 - 0
                                // * 3 = 1 and reads nothing.
                                val nameLength = keyBytes!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, nameLength, (nameLength - 4).toByte().toShort(), name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1119696765, method)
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
                    result = decoded
                }
                // Left rotation as in the other decoders: for count 5 and rotation 2, "abcde"
                // becomes "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(count)
                    System.arraycopy(result, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, result, split, rotation)
                    System.arraycopy(copy, rotation, result, 0, split)
                }
                // Reverses into a new array; state.index doubles as the loop variable.
                if (reverse) {
                    val next = cursorA + 25
                    cursorB = next % 128
                    val parity = next % 2
                    val reversed = CharArray(count)
                    var i = 0
                    while (true) {
                        state.index = i
                        if ((if (state.index < count) 2 else 64) == 64) {
                            break
                        }
                        reversed[state.index] = result[count - state.index - 1]
                        i = state.index + 1
                    }
                    result = reversed
                }
                // Subtracts offsets[2], the same value as shift, from every char; Char minus Int
                // wraps modulo 65536.
                if ((if (shift > 0) 1 else 0) == 1) {
                    var i = 0
                    while (true) {
                        state.index = i
                        if (state.index >= count) {
                            break
                        }
                        result[state.index] = result[state.index] - offsets[2]
                        i = state.index + 1
                    }
                }
                out[0] = String(result)
            }

            fun initChars() {
                // Two-char source table, remapped per char on every decode.
                chars = charArrayOf('\u98d9', '\u9806')
            }

            // Rebuilds a reflective member name from keyBytes; the result is stored in out[0].
            private fun decodeMethodName(seed: Byte, start: Byte, offset: Short, out: Array<Any?>) {
                val bytes = keyBytes
                var value = 116 - start
                var position = offset * 4 + 4
                val size = 1 - seed * 3
                val buffer = ByteArray(size)
                val last = size - 1
                var index: Int
                if (bytes == null) {
                    value = -last + position
                    position++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    buffer[index] = value.toByte()
                    if (index == last) {
                        out[0] = java.lang.String(buffer, 0).toString()
                        return
                    }
                    index++
                    val delta = bytes!![position]
                    position++
                    value = -delta + value
                }
            }

            /**
             * Empty deltas, read only for names longer than one byte.
             */
            fun initKeyBytes() {
                keyBytes = byteArrayOf()
                keyVersion = 123
            }
        }
    }

    /**
     * Name decoded by BlankNameCodec.decode with length 21 (Color.argb(0, 0, 0, 0) is 0), rotation
     * 5 (Gravity.getAbsoluteGravity(0, 0) is 0) and no reversal.
     */
    object Blank : Token(
        BlankNameCodec.decode(
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 167,
            21 - Color.argb(0, 0, 0, 0),
            Gravity.getAbsoluteGravity(0, 0) + 5,
            false,
            ""
        ).intern()
    ) {
        init {
            // checkSeed stays 1 after codec initialization, so step is 4, checkValue becomes 4,
            // and the odd branch is not taken.
            val step = BlankNameCodec.checkSeed + 3
            BlankNameCodec.checkValue = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * variant is 1: AndroidCharacter.getMirror returns '0' unchanged, code 48, minus 47.
     */
    object Padded : Token(
        PaddedNameCodec.decode("", AndroidCharacter.getMirror('0').code - 47).intern()
    ) {
        init {
            // checkSeed is 1, so step is 18 and checkValue becomes 18.
            val step = PaddedNameCodec.checkSeed + 17
            PaddedNameCodec.checkValue = step % 128
        }
    }

    /**
     * Name from DecodedStringPNameCodec; the key mask char comes from
     * ViewConfiguration.getKeyRepeatTimeout() shifted right by 16.
     */
    object DecodedStringP : Token(
        DecodedStringPNameCodec.decode(
            "",
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            1385353648 - (ViewConfiguration.getTouchSlop() shr 8),
            "",
            ""
        ).intern()
    ) {
        init {
            // checkSeed is 1, so step is 94 and checkValue becomes 94.
            val step = DecodedStringPNameCodec.checkSeed + 93
            DecodedStringPNameCodec.checkValue = step % 128
        }
    }

    // Tokens whose decoders are not held in this tree; each is named by its own object, which keeps them apart.
    object DecodedStringB : Token(DecodedStringB::class.java.simpleName)

    object DecodedStringC : Token(DecodedStringC::class.java.simpleName)

    object DecodedStringD : Token(DecodedStringD::class.java.simpleName)

    object Fallback : Token(Fallback::class.java.simpleName)

    object ValueDecoder : Token(ValueDecoder::class.java.simpleName)

    /** The token of a failure message: named by the error the screen reports. */
    data class DecodedStringH(val error: Throwable) : Token(error.message ?: error.javaClass.simpleName)

    /**
     * Token named by decoding its text in 16-round pairs, the same scheme as CharDecoder with its
     * own keys; the run block keeps the decode inside the super-constructor call.
     */
    class NamesDecoder private constructor() : Token(run {
        /**
         * View.getDefaultSize returns the given size 0 when the spec is unspecified, so length is
         * 4.
         */
        val length = View.getDefaultSize(0, 0) + 4
        val result = arrayOfNulls<Any>(1)
        decode("", length, result)
        (result[0] as String).intern()
    }) {

        companion object {
            @JvmField
            var encodedBytes: ByteArray? = null

            @JvmField
            var seed = 0

            /**
             * keyA and keyC are unmasked and added into the shifted terms; keyB and keyE go to the
             * reflected round function.
             */
            private var keyA = '\u0000'
            private var keyB = '\u0000'
            private var keyC = '\u0000'
            private var keyE = '\u0000'
            /**
             * Counters; the value of stateA on entry to decode fixes indexB and with it the final
             * branch.
             */
            private var stateA = 0
            private var indexB = 1
            private var indexA = 0
            private var stateB = 1

            @JvmField
            val INSTANCE: NamesDecoder

            /**
             * initTables and initKeys run before INSTANCE; stateB is 1, so step is 16, indexA
             * becomes 16, and the odd branch is skipped.
             */
            init {
                initTables()
                initKeys()
                INSTANCE = NamesDecoder()
                val step = stateB + 15
                indexA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }

            // Decodes the text two chars at a time, 16 rounds per pair, through the reflected round function.
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                val chars: CharArray?
                if (encoded == null) {
                    chars = null
                } else {
                    // First call: stateA is 0, so entryStep is 63, odd, and the chars are taken on
                    // the next line.
                    val entryStep = stateA + 63
                    indexB = entryStep % 128
                    if (entryStep % 2 == 0) {
                        encoded.toCharArray()
                        throw NullPointerException()
                    }
                    chars = encoded.toCharArray()
                }
                // The input must be non-null and of even length, since each pass reads index and
                // index + 1.
                val source = chars!!
                val state = DecodeState5()
                val output = CharArray(source.size)
                state.index = 0
                val pair = CharArray(2)
                val step = stateA + 69
                indexB = step % 128
                while (state.index < source.size) {
                    pair[0] = source[state.index]
                    pair[1] = source[state.index + 1]
                    // Same round constants as CharDecoder: 58224, then 40503 less after each
                    // round.
                    var sum = 58224
                    for (round in 0 until 16) {
                        val roundStep = indexB + 49
                        stateA = roundStep % 128
                        val right = pair[1]
                        val left = pair[0]
                        // The key term is keyA's code xor the constant's low 16 bits, because
                        // toChar keeps only those bits.
                        val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val firstKey = keyB
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = firstKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val helper = ReflectionCache.loadClass(
                                    ImageFormat.getBitsPerPixel(0) + 36,
                                    1499 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()
                                ) as Class<*>
                                // The name arguments come from encodedBytes[0], giving
                                // decodeMethodName a length of that byte times 4 plus 1.
                                val first = encodedBytes!![0]
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), nameOut)
                                method = helper.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        // The new right half is stored before the second half-round, which mixes
                        // from it.
                        pair[1] = newRight
                        val current = pair[0]
                        val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val secondKey = keyE
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = secondKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val helper = ReflectionCache.loadClass(
                                    34 - Process.getGidForName(""),
                                    1499 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    ((Process.myPid() shr 22) + 17037).toChar()
                                ) as Class<*>
                                val first = encodedBytes!![0]
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), nameOut)
                                method = helper.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        pair[0] = newLeft
                        sum -= 40503
                    }
                    // After 16 rounds the pair is final and stored; the reflected call then
                    // advances state.index.
                    output[state.index] = pair[0]
                    output[state.index + 1] = pair[1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(665901706)
                        if (method == null) {
                            val first = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35
                            val second = TextUtils.indexOf("", "") + 1499
                            val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val helper = ReflectionCache.loadClass(
                                first,
                                second,
                                (17037 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val firstByte = encodedBytes!![0]
                            val secondByte = firstByte
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(firstByte.toInt(), secondByte.toInt(), secondByte.toShort(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                }
                // Only the first length chars are kept; the rest of the decoded pairs are dropped.
                val text = String(output, 0, length)
                // indexB is set before the pair loop and not inside it, so tail depends only on
                // stateA at entry: from stateA 0, indexB is 69 and tail is 158, which is even and
                // returns here.
                val tail = indexB + 89
                stateA = tail % 128
                if (tail % 2 == 0) {
                    out[0] = text
                    return
                }
                // Faults with ArithmeticException on this path.
                val fault = 23 / 0
                out[0] = text
            }

            /**
             * Fixed 16-bit round keys read in every round.
             */
            internal fun initKeys() {
                keyE = '\ub860'
                keyA = '\uccf9'
                keyB = '\u54f0'
                keyC = '\ue2b9'
            }

            /**
             * Builds a length-byte string, length = size * 4 + 1: the first byte is base + 103 and
             * later bytes subtract encodedBytes from index start * 4 + 4; a null array sets the
             * first value to length - index and skips one index.
             */
            private fun decodeMethodName(start: Int, size: Int, base: Short, out: Array<Any?>) {
                var index = start * 4 + 4
                var value = base + 103
                val length = size * 4 + 1
                val table = encodedBytes
                val bytes = ByteArray(length)
                var position: Int
                if (table == null) {
                    value = length + -index
                    index++
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == length) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    value += -table!![index]
                    index++
                    position = next
                }
            }

            /**
             * Empty deltas; seed is set alongside.
             */
            internal fun initTables() {
                encodedBytes = byteArrayOf()
                seed = 185
            }
        }
    }
}

// Static state and decoding for DecodedStringL; the decoded text becomes its name.
private object DecodedStringLCodec {
    /**
     * Deltas that decodeBytes sums into reflected method names.
     */
    var keyBytes: ByteArray? = null
    var keyLength = 0
    /**
     * Three masks xored into every output char; only their low 16 bits survive the final toChar.
     */
    private var mask = 0
    private var maskLong = 0L
    private var maskChar = '\u0000'
    private var decodeStep = 0
    private var decodePhase = 0
    /**
     * Advanced by DecodedStringL's init block after decodeName returns.
     */
    var initPhase = 0
    var initStep = 0

    /**
     * Runs on the object's first access, which is DecodedStringL's super-constructor argument, so
     * the masks are set before decoding.
     */
    init {
        initKeyBytes()
        decodeStep = 0
        decodePhase = 1
        initPhase = 0
        initStep = 1
        initMasks()
    }

    /**
     * seedMask is xored into seed char 0 and keyOffset added to key char 2; the four-char key
     * string is long enough for index 2.
     */
    fun decodeName(): String {
        val seedMask = (54977 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val keyOffset = 600565912 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val result = arrayOfNulls<Any>(1)
        decodeString("", seedMask, keyOffset, "\u0000\u0000\u0000\u0000", "", result)
        return (result[0] as String).intern()
    }

    private fun initMasks() {
        maskLong = 5467871839742809528L
        mask = -583313992
        maskChar = '\u32c5'
    }

    /**
     * Decodes [encoded] with a keystream built from [seed] and [key]; the keystream steps
     * are resolved reflectively and cached in [ReflectionCache]. The text is stored in result[0].
     */
    private fun decodeString(
        seed: String?,
        seedMask: Char,
        keyOffset: Int,
        key: String?,
        encoded: String?,
        result: Array<Any?>
    ) {
        // decodeStep is 0 on the first call, so step is 121, odd, and no exception is thrown;
        // phase is 121.
        val step = decodeStep + 121
        var phase = step % 128
        decodePhase = phase
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val encodedChars: CharArray?
        if (encoded != null) {
            // phase becomes 121 + 97 = 218 and decodeStep 90; 218 is even, so the conversion below
            // runs.
            phase += 97
            decodeStep = phase % 128
            if (phase % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            encodedChars = encoded.toCharArray()
        } else {
            encodedChars = null
        }
        val keyChars: CharArray?
        if (key != null) {
            val tick = decodeStep + 7
            decodePhase = tick % 128
            keyChars = key.toCharArray()
        } else {
            keyChars = null
        }
        val seedChars = seed?.toCharArray()
        val state = StreamState()
        val seedSize = seedChars!!.size
        val seedState = CharArray(seedSize)
        val keySize = keyChars!!.size
        val keyState = CharArray(keySize)
        // Copies so the edits below never touch the caller's strings; seedState and keyState are
        // then changed as the keystream advances.
        System.arraycopy(seedChars, 0, seedState, 0, seedSize)
        System.arraycopy(keyChars, 0, keyState, 0, keySize)
        seedState[0] = (seedState[0].code xor seedMask.code).toChar()
        keyState[2] = (keyState[2].code + keyOffset).toChar()
        val encodedLength = encodedChars!!.size
        val output = CharArray(encodedLength)
        state.index = 0
        while (state.index < encodedLength) {
            // Two reflected Int results from the state: first indexes keyState, second indexes
            // seedState and keyState; their ranges are set by the helpers.
            val first = try {
                val args = arrayOf<Any?>(state)
                var method = ReflectionCache.cache[604072804]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionChild(0L) + 36,
                        540 - View.MeasureSpec.getMode(0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero, zero + 1, name)
                    method = type.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.cache.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val second = try {
                val args = arrayOf<Any?>(state)
                var method = ReflectionCache.cache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (android.os.Process.myTid() shr 22) + 1852,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.cache.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A seed char times 32718 feeds the state update; index % 4 walks the first four seed
            // chars in turn.
            val product = seedState[state.index % 4].code * 32718
            val keyChar = keyState[first]
            // Reflected (state, Int, Int) call updates state; state.value read below is what it
            // leaves.
            try {
                val args = arrayOf<Any?>(state, product, keyChar.code)
                var method = ReflectionCache.cache[615826438]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val type = ReflectionCache.loadClass(
                        36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1008,
                        Color.alpha(0).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero, zero.toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val nextProduct = seedState[second].code * 32718
            val nextKeyChar = keyState[first]
            // Reflected (Int, Int) -> Char mixes a seed product with a key char; the result
            // replaces keyState[second].
            val mixedChar = try {
                val args = arrayOf<Any?>(nextProduct, nextKeyChar.code)
                var method = ReflectionCache.cache[-180882360]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - (KeyEvent.getMaxKeyCode() shr 16),
                        69 - KeyEvent.keyCodeFromString(""),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 54459).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            keyState[second] = mixedChar
            // state.value replaces the seed char at second, so later positions see the updated
            // keystream.
            seedState[second] = state.value
            val index = state.index
            val encodedChar = encodedChars[state.index]
            // Output char = seed char xor encoded char xor three masks, each unmasked by the same
            // constant; toChar keeps 16 bits, so only the masks' low 16 bits matter, and the three
            // copies of the constant leave one copy of its low 16 bits.
            val mixed = seedState[second].code.toLong() xor encodedChar.code.toLong() xor
                    (maskLong xor 0x4be1c877dd3b55b8L) xor
                    (mask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
            output[index] = mixed.toInt().toChar()
            state.index++
        }
        result[0] = String(output)
    }

    // Builds a reflective method name from keyBytes; the name is stored in result[0].
    private fun decodeBytes(indexBase: Byte, lengthBase: Byte, valueBase: Int, result: Array<Any?>) {
        val source = keyBytes
        var sourceIndex = 4 - indexBase * 2
        var value = valueBase + 97
        val size = lengthBase * 4 + 1
        val bytes = ByteArray(size)
        var index = -1
        val last = size - 1
        if (source == null) {
            sourceIndex++
            index = -1
            value = last + value
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val next = source!![sourceIndex]
            sourceIndex++
            value = next + value
        }
    }

    /**
     * Empty deltas, read only for names longer than one byte.
     */
    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyLength = 223
    }
}

// Static state and block decoding for BlockCipher; the decoded text becomes its name.
private object BlockCipherCodec {
    var keyBytes: ByteArray? = null
    var keyLength = 0
    /**
     * Round keys; each word passes through a reflected Int -> Int function before use, and the
     * block loop reads indices 0 to 17.
     */
    private var keyWords: IntArray? = null
    private var decodeStep = 0
    private var decodePhase = 0
    var initPhase = 0
    var initStep = 0

    /**
     * keyLength is reset, then set by initKeyBytes; all keys are in place before BlockCipher calls
     * decodeName.
     */
    init {
        keyLength = 0
        initKeyBytes()
        decodeStep = 0
        decodePhase = 1
        initPhase = 0
        initStep = 1
        initKeyWords()
    }

    /**
     * outputLength is 9: AudioTrack.getMaxVolume returns 1.0, signum gives 1, plus 8.
     */
    fun decodeName(): String {
        val input = intArrayOf()
        val maxVolume = AudioTrack.getMaxVolume()
        val outputLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 8
        val result = arrayOfNulls<Any>(1)
        encryptBlocks(input, outputLength, result)
        return (result[0] as String).intern()
    }

    /**
     * Runs each pair of input words through 16 Feistel rounds keyed by keyWords and
     * stores the first [inputLength] chars of the result in result[0].
     */
    private fun encryptBlocks(input: IntArray, inputLength: Int, result: Array<Any?>) {
        // Each pair of ints becomes four chars, high 16 bits first, so output holds input.size * 2
        // chars and input must have even size.
        val state = FeistelState()
        val block = CharArray(4)
        val output = CharArray(input.size * 2)
        var keys = keyWords
        if (keys != null) {
            val step = decodeStep + 47
            decodePhase = step % 128
            val length: Int
            val decoded: IntArray
            var position: Int
            // On the first call decodeStep is 0, so step is 47, odd, and the loop starts at
            // position 0.
            if (step % 2 == 0) {
                length = keys.size
                decoded = IntArray(length)
                position = 1
            } else {
                length = keys.size
                decoded = IntArray(length)
                position = 0
            }
            while (position < length) {
                val tick = decodePhase + 55
                decodeStep = tick % 128
                val word = keys[position]
                val value = try {
                    val args = arrayOf<Any?>(word)
                    var method = ReflectionCache.cache[-880962513]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            36 - View.resolveSizeAndState(0, 0, 0),
                            1534 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        // A lengthBase of 0 gives decodeBytes a size of 1 - 0 * 3 = 1, so keyBytes
                        // is not read.
                        decodeBytes(9, zero, zero.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = value
                position++
            }
            val tick = decodePhase + 17
            decodeStep = tick % 128
            keys = decoded
        }
        // keys fixes only the schedule's length; its contents come from the second pass over
        // keyWords below.
        val length = keys!!.size
        val schedule = IntArray(length)
        var source = keyWords
        if (source != null) {
            val step = decodeStep + 27
            decodePhase = step % 128
            val sourceLength = source.size
            val decoded = IntArray(sourceLength)
            var position = 0
            while (position < sourceLength) {
                val word = source[position]
                val value = try {
                    val args = arrayOf<Any?>(word)
                    var method = ReflectionCache.cache[-880962513]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            MotionEvent.axisFromString("") + 37,
                            TextUtils.getTrimmedLength("") + 1534,
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(9, zero, zero.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = value
                position++
            }
            source = decoded
        }
        // Copies length decoded words into the schedule that the rounds read.
        System.arraycopy(source, 0, schedule, 0, length)
        state.index = 0
        while (state.index < input.size) {
            // Splits each int into high and low 16-bit halves and joins them back: for 0x00010002
            // the halves are 1 and 2, and left is 0x00010002 again.
            block[0] = (input[state.index] shr 16).toChar()
            block[1] = input[state.index].toChar()
            block[2] = (input[state.index + 1] shr 16).toChar()
            block[3] = input[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // permuteKeys runs on the schedule before and after each block.
            FeistelState.permuteKeys(schedule)
            val step = decodeStep + 49
            decodePhase = step % 128
            var roundIndex = 0
            // decodePhase is set before this loop and not changed inside it, so tick has the same
            // parity in every round and one branch handles all 16 rounds.
            while (roundIndex < 16) {
                val tick = decodePhase + 1
                decodeStep = tick % 128
                if (tick % 2 == 0) {
                    // Round: left is xored with the round key, passed through roundFunction, and
                    // the reflected (state, Int, state, state) -> Int call gives the new right;
                    // the old right becomes the new left.
                    state.left = state.left xor schedule[roundIndex]
                    val mixed = FeistelState.roundFunction(state.left)
                    val value = try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                1009 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            // keyLength is 119, and 119 and 0xd is 5, so high is 5 and low is 0;
                            // decodeBytes then gets a size of 1 - 0 * 3 = 1.
                            val high = (keyLength and 0xd).toByte()
                            val low = (high - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(high.toShort(), low, low.toShort(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    state.left = state.right
                    state.right = value
                    roundIndex++
                    continue
                }
                state.left = state.left xor schedule[roundIndex]
                val mixed = FeistelState.roundFunction(state.left)
                val value = try {
                    val args = arrayOf<Any?>(state, mixed, state, state)
                    var method = ReflectionCache.cache[1896977270]
                    if (method == null) {
                        val classIndex = 35 - Color.red(0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            classIndex,
                            1010 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                        ) as Class<*>
                        val high = (keyLength and 0xd).toByte()
                        val low = (high - 5).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(high.toShort(), low, low.toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                state.left = state.right
                state.right = value
                roundIndex += 74
            }
            // Undoes the swap of the last round, then xors schedule[16] into right and
            // schedule[17] into left.
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor schedule[16]
            state.left = state.left xor schedule[17]
            // ushr takes the high half without sign extension.
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            FeistelState.permuteKeys(schedule)
            // Block n fills output from index 4n, since state.index moves by two ints per block.
            output[state.index * 2] = block[0]
            output[state.index * 2 + 1] = block[1]
            output[state.index * 2 + 2] = block[2]
            output[state.index * 2 + 3] = block[3]
            // Advances state.index to the next block.
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache[-2086988084]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0', 0) + 36,
                        1219 - Color.red(0),
                        (Color.red(0) + 17292).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero.toShort(), zero, zero.toShort(), name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-2086988084, method)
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
        // Keeps the first inputLength chars; a length above the output size makes the String
        // constructor throw.
        result[0] = String(output, 0, inputLength)
    }

    private fun initKeyWords() {
        keyWords = intArrayOf()
    }

    // Builds a reflective method name from keyBytes; the name is stored in result[0].
    private fun decodeBytes(valueBase: Short, indexBase: Byte, lengthBase: Short, result: Array<Any?>) {
        val size = 1 - lengthBase * 3
        val source = keyBytes
        var value = 111 - valueBase
        var sourceIndex = indexBase * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (source == null) {
            value += sourceIndex
            sourceIndex++
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            index++
            value += source!![sourceIndex]
            sourceIndex++
        }
    }

    /**
     * Empty deltas; keyLength 119 feeds the round method's name arguments.
     */
    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyLength = 119
    }
}

/**
 * Holds the keys used to decode the name of [Token.SecondaryDecoder]. Kept apart from the
 * object itself so that the keys are set before its super constructor runs.
 */
private object SecondaryNameCodec {
    /**
     * Deltas that decodeBytes sums into reflected method names.
     */
    var initBytes: ByteArray? = null
    var initFlag = 0
    var stateA = 0
    var stateB = 1
    /**
     * Read by SecondaryDecoder's init block; nothing here changes it.
     */
    var key = 0
    /**
     * Written by SecondaryDecoder's init block.
     */
    var finalMask = 1
    /**
     * Key passed with each shifted char to the reflected char function.
     */
    private var charKey = 0

    init {
        initBytesAndFlag()
        initKey()
    }

    /**
     * offset is 252, since TextUtils.indexOf on an empty string returns -1; length is 17, since
     * combineMeasuredStates(0, 0) is 0.
     */
    fun secondaryName(): String {
        val offset = TextUtils.indexOf("", '0') + 253
        val length = 17 - View.combineMeasuredStates(0, 0)
        val rotation = 6 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        return decodeChars(offset, length, rotation, false, "").intern()
    }

    /**
     * Same per-char scheme as StringDecoder.decodeChars (shift, reflected key mix, reflected
     * advance, left rotation, optional reversal), returning the text directly.
     */
    private fun decodeChars(
        offset: Int, length: Int, rotation: Int,
        reverse: Boolean,
        encoded: String
    ): String {
        val source = encoded.toCharArray()
        val state = DecodeState3()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = source[state.index]
            // The offset is added before key mixing, and toChar wraps the sum modulo 65536.
            result[state.index] = (offset + state.current.code).toChar()
            val index = state.index
            val value = result[index]
            val keyValue = charKey
            val decoded = try {
                var method = ReflectionCache.cache.get(1538736514)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1748,
                        (Color.red(0) + 40782).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(1538736514, method)
                }
                (method as Method).invoke(null, value.code, keyValue) as Char
            } catch (t: Throwable) {
                // Rethrows the target's own exception when reflection wrapped one, else the
                // original throwable.
                throw t.cause ?: t
            }
            result[index] = decoded
            // Moves the state on to the next character.
            try {
                var method = ReflectionCache.cache.get(1430869367)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 42,
                        294 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    // Arguments 0, 0 and -1 give decodeBytes a size of 0 * 4 + 1 = 1, so initBytes
                    // is not read.
                    method = cls.getMethod(
                        decodeBytes(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache.put(1430869367, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        if (rotation > 0) {
            // Rotate the decoded chars by the given amount.
            state.shift = rotation
            val tempChars = CharArray(length)
            System.arraycopy(result, 0, tempChars, 0, length)
            // For "abcdef" and rotation 2 the result is "cdefab"; rotation must not exceed length.
            System.arraycopy(tempChars, 0, result, length - state.shift, state.shift)
            System.arraycopy(tempChars, state.shift, result, 0, length - state.shift)
        }

        if (reverse) {
            // Reverse the array.
            val tempChars = CharArray(length)
            state.index = 0
            val pos = stateB + 43
            stateA = pos % 128
            while (state.index < length) {
                tempChars[state.index] = result[length - state.index - 1]
                try {
                    var method = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 41,
                            293 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        method = cls.getMethod(
                            decodeBytes(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val pos2 = stateA + 33
            stateB = pos2 % 128
            result = tempChars
        }

        val decoded = String(result)
        // stateA changes only in the reverse branch and secondaryName passes reverse false, so on
        // the first call stateA is 0, pos is 105, odd, and the text is returned.
        val pos = stateA + 105
        stateB = pos % 128
        if (pos % 2 == 0) {
            throw NullPointerException()
        }
        return decoded
    }

    /**
     * Builds a size-byte string, size = count * 4 + 1: the first byte is start * 2 + 121 and later
     * bytes add initBytes from index offset + 5; a null array raises the first value by size.
     */
    private fun decodeBytes(count: Int, start: Int, offset: Int): String {
        val size = count * 4 + 1
        var value = start * 2 + 121
        var position = offset + 4
        val source = initBytes
        val out = ByteArray(size)
        var index = 0
        if (source == null) {
            value = size + value
        }
        while (true) {
            out[index] = value.toByte()
            index++
            position++
            if (index == size) {
                break
            }
            value += source!![position]
        }
        return String(out, Charsets.ISO_8859_1)
    }

    /**
     * Empty deltas; initFlag is set alongside.
     */
    private fun initBytesAndFlag() {
        initBytes = ByteArray(0)
        initFlag = 190
    }

    /**
     * Fixed key for the per-char reflected call.
     */
    private fun initKey() {
        charKey = 324602451
    }
}

/**
 * Holds the keys and tables used to decode the name of [Token.PrimaryDecoder]. Kept apart
 * from the object itself so that the keys are set before its super constructor runs.
 */
private object PrimaryNameCodec {
    // Same bits as 0xb6f9e624c8e3af4a.
    private const val MASK = -0x490619db371c50b6L

    /**
     * Deltas that decodeName sums into reflected method names.
     */
    var initBytes: ByteArray? = null
    /**
     * Its lowest bit supplies the first name argument for the first-char method.
     */
    var initFlag = 0
    /**
     * seedA is passed to the first-char call, seedB, unmasked, offsets table positions, and seedC
     * supplies the length key and the count adjustment.
     */
    private var seedA = 0
    private var seedB = 0
    private var seedC = 0
    /**
     * Read in place of byteTable whenever byteTable is null.
     */
    private var shortTable: ShortArray? = null
    private var byteTable: ByteArray? = null
    var stateA = 0
    var stateB = 1
    var stateC = 0
    var stateD = 1

    /**
     * Both tables and seeds are set before PrimaryDecoder calls primaryName.
     */
    init {
        initBytesAndFlag()
        initTables()
    }

    /**
     * offset is -2044880392, since AudioTrack.getMinVolume returns 0.0 and signum gives 0;
     * outputKey is 1733658233, since lastIndexOf on an empty string returns -1.
     */
    fun primaryName(): String {
        val seed = (Process.myPid() shr 22) - 56
        val shift = (-97 - View.getDefaultSize(0, 0)).toShort()
        val mask = (KeyEvent.keyCodeFromString("") - 28).toByte()
        val outputKey = 1733658232 - TextUtils.lastIndexOf("", '0')
        val minVolume = AudioTrack.getMinVolume()
        val offset = -2044880392 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        return decodeString(seed, shift, mask, outputKey, offset).intern()
    }

    private fun decodeString(
        seed: Int, shift: Short, mask: Byte,
        outputKey: Int, offset: Int
    ): String {
        val pair = DecodeState4()
        val sb = StringBuilder()
        val lengthKey = seedC
        // count comes from a reflected (seed, seedC) Int call; -1 means the count is stored in the
        // table instead.
        var count: Int = try {
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - TextUtils.getCapsMode("", 0, 0),
                    View.getDefaultSize(0, 0) + 1713,
                    (12249 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, seed, lengthKey) as Int
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        // wrapped is 1 only for -1; it also moves the start position up by one below.
        val wrapped = if (count == -1) 1 else 0

        // Check the decoding scheme for the token and decode the length.
        if (wrapped != 0) {
            // stateB is 1 here, so pos is 18, even, and no exception is thrown.
            var counter = stateB
            val pos = counter + 17
            stateA = pos % 128
            if (pos % 2 != 0) {
                throw NullPointerException()
            }
            // The table is remapped through a reflected Int -> Byte function into a fresh array
            // before the count is read.
            var table = byteTable
            if (table != null) {
                counter += 59
                stateA = counter % 128
                val size = table.size
                val bytes = ByteArray(size)
                for (i in 0 until size) {
                    val pos2 = stateB + 15
                    stateA = pos2 % 128
                    val value = table[i]
                    bytes[i] = try {
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - (Process.myTid() shr 22),
                                Process.getGidForName("") + 174,
                                (-1 - Process.getGidForName("")).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = first
                            method = cls.getMethod(
                                decodeName(first.toInt(), second.toShort(), second),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                table = bytes
            }
            if (table != null) {
                val original = byteTable
                val indexKey = seedB
                // Reflected (offset, seedB) call gives the table index holding the count.
                val index: Int = try {
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            TextUtils.lastIndexOf("", '0') + 1714,
                            (Color.red(0) + 12249).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, offset, indexKey) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // xor with MASK followed by toByte keeps only MASK's low 8 bits; seedC unmasked
                // with MASK's low 32 bits is added, and the final toByte wraps the sum.
                count = ((original!![index].toLong() xor MASK).toInt().toByte() +
                        (seedC.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                // Short-table form of the same count: the entry is unmasked to 16 bits and
                // adjusted by seedC.
                count = ((shortTable!![offset + (seedB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                        (seedC.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }

        if (count > 0) {
            val pos = stateA + 55
            stateB = pos % 128
            // Offset of the last encoded character.
            pair.position = offset + count - 2 + (seedB.toLong() xor MASK).toInt() + wrapped
            // The first char comes from a reflected (pair, outputKey, seedA, sb) call that returns
            // the builder; pair.current is appended to it.
            val outputSeed = seedA
            val target = try {
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0') + 36,
                        1113 - TextUtils.lastIndexOf("", '0', 0, 0),
                        KeyEvent.normalizeMetaState(0).toChar()
                    ) as Class<*>
                    // initFlag is 63, so first is 1 and second is 0, giving decodeName a size of 0
                    // * 4 + 1 = 1.
                    val first = (initFlag and 1).toByte()
                    val second = (first - 1).toByte()
                    method = cls.getMethod(
                        decodeName(first.toInt(), second.toShort(), second),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, pair, outputKey, outputSeed, sb)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (target as StringBuilder).append(pair.current)
            pair.previous = pair.current

            // The unmasked copy only decides isByteTable; the loop below reads byteTable and
            // unmasks each byte itself.
            var table = byteTable
            if (table != null) {
                val size = table.size
                val bytes = ByteArray(size)
                var i = 0
                while (i < size) {
                    bytes[i] = (table[i].toLong() xor MASK).toInt().toByte()
                    i++
                    val pos2 = stateB + 57
                    stateA = pos2 % 128
                }
                table = bytes
            }
            val isByteTable = table != null

            // Loop through from the second character to the count.
            pair.count = 1
            // From the second char on, each char is the previous one plus ((entry + shift) cut to
            // the entry's width, xor mask), reading the table backwards through pair.position.
            // With previous 65, unmasked entry 100, shift -97 and mask 0: 100 - 97 = 3, so the
            // next char is 68.
            while (pair.count < count) {
                if (isByteTable) {
                    val value = (byteTable!![pair.position--].toLong() xor MASK).toInt().toByte()
                    pair.current = (pair.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![pair.position--].toLong() xor MASK).toInt().toShort()
                    pair.current = (pair.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                sb.append(pair.current)
                pair.previous = pair.current
                pair.count++
            }
        }

        val decoded = sb.toString()
        // On the first call stateA is 0, or 60 after the wrapped path, so pos is 113 or 173, both
        // odd, and the text is returned.
        val pos = stateA + 113
        stateB = pos % 128
        if (pos % 2 == 0) {
            throw NullPointerException()
        }
        return decoded
    }

    /**
     * Builds a size-byte string, size = count * 4 + 1: the first byte is start + 108 and later
     * bytes add initBytes from index 4 - offset * 4; a null array adds position to the first
     * value.
     */
    private fun decodeName(start: Int, offset: Short, count: Byte): String {
        val source = initBytes
        var value = start + 108
        val size = count * 4 + 1
        var position = 3 - offset * 4
        val out = ByteArray(size)
        var index = 0
        if (source == null) {
            value += position
        }
        while (true) {
            val next = index + 1
            out[index] = value.toByte()
            position++
            if (next == size) {
                break
            }
            value += source!![position]
            index = next
        }
        return String(out, Charsets.ISO_8859_1)
    }

    /**
     * Empty deltas; initFlag 63 has its lowest bit set.
     */
    private fun initBytesAndFlag() {
        initBytes = ByteArray(0)
        initFlag = 63
    }

    /**
     * Seeds and an empty byte table for decodeString.
     */
    private fun initTables() {
        seedC = -924602499
        seedB = -1325283006
        seedA = 1347016345
        byteTable = ByteArray(0)
    }
}

/**
 * Name decoding state and routine for [Token.Blank].
 */
private object BlankNameCodec {
    /**
     * Deltas that methodName subtracts to spell reflected method names.
     */
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    /**
     * Key passed with each shifted char to the reflected char function.
     */
    private var key = 0
    /**
     * Counters advanced modulo 128 at fixed points of decode; they carry over between calls.
     */
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    /**
     * Runs on the codec's first access, which is Blank's super-constructor argument, so the key is
     * set before decode.
     */
    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    /**
     * Per char: add offset, mix with key through a reflected (Int, Int) -> Char function, advance
     * the cursor reflectively; then rotate left by rotation and reverse when asked.
     */
    fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
        val source: CharArray?
        if (encoded != null) {
            val step = pingCounter + 109
            pongCounter = step % 128
            source = encoded.toCharArray()
        } else {
            source = null
        }
        val cursor = ShiftCursor()
        var out = CharArray(length)
        cursor.index = 0
        // cursor.index moves only through the reflected advance call, so that call must run once
        // per char.
        while (cursor.index < length) {
            cursor.current = source!![cursor.index]
            out[cursor.index] = (offset + cursor.current.code).toChar()
            val position = cursor.index
            val ch = out[position]
            val currentKey = key
            val charValue: Char = try {
                val args = arrayOf<Any?>(ch.code, currentKey)
                var method = ReflectionCache.methods.get(1538736514)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        ImageFormat.getBitsPerPixel(0) + 36,
                        TextUtils.getCapsMode("", 0, 0) + 1748,
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 40782).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(1538736514, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            out[position] = charValue
            try {
                val args = arrayOf<Any?>(cursor, cursor)
                var method = ReflectionCache.methods.get(1430869367)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        TextUtils.lastIndexOf("", '0') + 43,
                        View.MeasureSpec.getSize(0) + 293,
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    // All-zero arguments give methodName a size of 1 - 0 * 2 = 1, so
                    // methodNameData is not read.
                    method = owner.getMethod(methodName(first, second, second.toInt()), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1430869367, method)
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
        // For Blank, length 21 and rotation 5 move the first five chars to the end and the other
        // sixteen to the front.
        if (rotation > 0) {
            val step = pongCounter + 85
            pingCounter = step % 128
            cursor.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(out, 0, copy, 0, length)
            System.arraycopy(copy, 0, out, length - cursor.rotation, cursor.rotation)
            System.arraycopy(copy, cursor.rotation, out, 0, length - cursor.rotation)
        }
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = out[length - cursor.index - 1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val classIndex = AndroidCharacter.getMirror('0').code - 6
                        val classOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 293
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.resolveClass(
                            classIndex,
                            classOffset,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = owner.getMethod(methodName(first, second, second.toInt()), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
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
            out = reversed
        }
        val result = String(out)
        val step = pongCounter + 109
        pingCounter = step % 128
        return result
    }

    /**
     * Fixed key for the per-char reflected call.
     */
    fun initKey() {
        key = 324602503
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Byte, second: Byte, third: Int): String {
        val data = methodNameData
        var position = 3 - third * 3
        var value = 121 - second * 4
        val size = 1 - first * 2
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = -last + position
        }
        while (true) {
            position++
            bytes[index] = value.toByte()
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            index++
            value = -next + value
        }
    }

    /**
     * Empty deltas, read only for names longer than one byte.
     */
    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 60
    }
}

/**
 * Name decoding state and routine for [Token.Padded].
 */
private object PaddedNameCodec {
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    /**
     * Long key: unmasked for KeyCursor.expand and passed as is to the per-char function.
     */
    private var key = 0L
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    /**
     * Same scheme as LongKeyDecoder: the expanded array starts with a four-char prefix; each later
     * char is xored with a prefix char and sent with its text index and the key through a
     * reflected (Long, Long, Long) -> Char function, and the prefix is left out of the result.
     */
    fun decode(encoded: String?, variant: Int): String {
        val step = pongCounter + 111
        pingCounter = step % 128
        val source = encoded?.toCharArray()
        val cursor = KeyCursor()
        val out = KeyCursor.expand(key xor 0xa4845e707fd12647uL.toLong(), source, variant)
        // Starts after the four prefix chars, which stay as they are.
        cursor.index = 4
        while (cursor.index < out.size) {
            val loopStep = pongCounter + 9
            pingCounter = loopStep % 128
            cursor.offset = cursor.index - 4
            val position = cursor.index
            // index % 4 cycles through the prefix: index 5 uses prefix char 1, index 8 uses prefix
            // char 0.
            val mixed = (out[cursor.index].code xor out[cursor.index % 4].code).toLong()
            val offset = cursor.offset.toLong()
            val currentKey = key
            val charValue: Char = try {
                val args = arrayOf<Any?>(mixed, offset, currentKey)
                var method = ReflectionCache.methods.get(95825501)
                if (method == null) {
                    val classIndex = Color.alpha(0) + 36
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionCache.resolveClass(
                        classIndex,
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1533,
                        ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toChar()
                    ) as Class<*>
                    // first 1 and second 0 give methodName a size of 0 * 2 + 1 = 1, so
                    // methodNameData is not read.
                    val first: Byte = 1
                    val second = (first - 1).toByte()
                    method = owner.getMethod(
                        methodName(first.toShort(), second.toInt(), second.toInt()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            out[position] = charValue
            try {
                val args = arrayOf<Any?>(cursor, cursor)
                var method = ReflectionCache.methods.get(184394216)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        View.resolveSizeAndState(0, 0, 0) + 35,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 540,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(
                        methodName(first.toShort(), second.toInt(), second.toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods.put(184394216, method)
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
        // The text skips the four prefix chars, so its length is out.size - 4.
        val result = String(out, 4, out.size - 4)
        val endStep = pongCounter + 11
        pingCounter = endStep % 128
        return result
    }

    /**
     * Fixed key for expand and for each per-char call.
     */
    fun initKey() {
        key = 6849227035713036366L
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Short, second: Int, third: Int): String {
        val data = methodNameData
        val size = second * 2 + 1
        var value = first + 118
        var position = third * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = last + position
            position++
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            position++
            index = nextIndex
            value = next + value
        }
    }

    /**
     * Empty deltas, read only for names longer than one byte.
     */
    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 150
    }
}

/**
 * Name decoding state and routine for [Token.DecodedStringP].
 */
private object DecodedStringPNameCodec {
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    /**
     * Three masks xored into each output char; only their low 16 bits survive the final toChar.
     */
    private var longKey = 0L
    private var charKey = '\u0000'
    private var intKey = 0
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    /**
     * Keystream decode like DecodedStringLCodec: keySource chars cycle in fours and take state
     * values, tableSource chars are looked up and remixed, and each output is a key char xor the
     * encoded char xor the masks.
     */
    fun decode(keySource: String?, keyMask: Char, tableShift: Int, tableSource: String?, encoded: String?): String {
        val source = encoded?.toCharArray()
        val tableSourceChars: CharArray?
        if (tableSource != null) {
            // On the first call pingCounter is 0, so step is 37, odd, and the conversion below
            // runs.
            val step = pingCounter + 37
            pongCounter = step % 128
            if (step % 2 == 0) {
                tableSource.toCharArray()
                throw NullPointerException()
            }
            tableSourceChars = tableSource.toCharArray()
        } else {
            tableSourceChars = null
        }
        val keySourceChars: CharArray?
        if (keySource != null) {
            val step = pongCounter + 29
            pingCounter = step % 128
            keySourceChars = keySource.toCharArray()
        } else {
            keySourceChars = null
        }
        val cursor = TableCursor()
        val keyLength = keySourceChars!!.size
        val keyChars = CharArray(keyLength)
        val tableLength = tableSourceChars!!.size
        val tableChars = CharArray(tableLength)
        // Copies so the caller's strings stay unchanged while keyChars and tableChars are edited
        // below.
        System.arraycopy(keySourceChars, 0, keyChars, 0, keyLength)
        System.arraycopy(tableSourceChars, 0, tableChars, 0, tableLength)
        keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
        // tableShift.toChar() keeps its low 16 bits before the add, and the sum wraps modulo
        // 65536.
        tableChars[2] = (tableChars[2].code + tableShift.toChar().code).toChar()
        val outLength = source!!.size
        val out = CharArray(outLength)
        cursor.index = 0
        while (cursor.index < outLength) {
            // Two reflected Int results from the cursor: lookupIndex picks a table char, slotIndex
            // the key and table slot that gets rewritten.
            val lookupIndex: Int = try {
                val args = arrayOf<Any?>(cursor)
                var method = ReflectionCache.methods.get(604072804)
                if (method == null) {
                    val classIndex = TextUtils.indexOf("", '0', 0) + 36
                    val classOffset = 540 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.resolveClass(
                        classIndex,
                        classOffset,
                        (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(
                        methodName(first.toInt(), second.toShort(), second.toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methods.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val slotIndex: Int = try {
                val args = arrayOf<Any?>(cursor)
                var method = ReflectionCache.methods.get(-848850641)
                if (method == null) {
                    val uptime = SystemClock.uptimeMillis()
                    method = (ReflectionCache.resolveClass(
                        36 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                        1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methods.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A key char times 32718 feeds the reflected cursor update; index % 4 walks the first
            // four key chars in turn.
            val keyProduct = keyChars[cursor.index % 4].code * 32718
            val tableChar = tableChars[lookupIndex]
            // Reflected (cursor, Int, Int) call updates the cursor; cursor.value read below is
            // what it leaves.
            try {
                val args = arrayOf<Any?>(cursor, keyProduct, tableChar.code)
                var method = ReflectionCache.methods.get(615826438)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        Drawable.resolveOpacity(0, 0) + 35,
                        1009 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    // first 0 and second 1 give methodName a size of 1 - 0 * 3 = 1, so
                    // methodNameData is not read.
                    method = owner.getMethod(
                        methodName(first.toInt(), second.toShort(), (second - 1).toByte().toInt()),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val slotProduct = keyChars[slotIndex].code * 32718
            val lookupChar = tableChars[lookupIndex]
            val charValue: Char = try {
                val args = arrayOf<Any?>(slotProduct, lookupChar.code)
                var method = ReflectionCache.methods.get(-180882360)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        AndroidCharacter.getMirror('0').code - 14,
                        ExpandableListView.getPackedPositionType(0L) + 69,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The mixed char and the cursor value replace the slot, so later positions see the
            // updated table and key.
            tableChars[slotIndex] = charValue
            keyChars[slotIndex] = cursor.value
            val position = cursor.index
            val encodedChar = source[cursor.index]
            // The longKey term is xored in full here, but the final toChar keeps 16 bits, so as
            // with intKey and charKey only its low 16 bits reach the output.
            val mixed = (keyChars[slotIndex].code xor encodedChar.code).toLong() xor (longKey xor 0x4be1c877dd3b55b8L)
            out[position] = ((intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                    xor mixed
                    xor (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            cursor.index++
        }
        return String(out)
    }

    /**
     * Fixed masks read for every output char.
     */
    fun initKey() {
        longKey = 9067716316300146722L
        intKey = -583313992
        charKey = '\u55b8'
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Int, second: Short, third: Int): String {
        val size = 1 - first * 3
        var position = 3 - third * 4
        val data = methodNameData
        var value = 98 - second
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = last + value
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            position++
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            index = nextIndex
            value = next + value
        }
    }

    /**
     * Empty deltas, read only for names longer than one byte.
     */
    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 193
    }
}
