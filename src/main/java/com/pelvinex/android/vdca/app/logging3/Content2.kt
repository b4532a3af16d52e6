/*
 * Holds a request body string with its type, which defaults to a string produced by a private
 * decoder when omitted. The decoder mixes the input two chars at a time over 16 rounds. It hands
 * each half-round to a static four-int method found by reflection, and each block's position
 * update to a second reflective method. Both methods are kept in ReflectionCache under fixed ids,
 * so the reflective lookup runs only when the cache lacks the entry, with method names built by
 * deserialize. Equality, hashing and the string form all use both fields.
 */
package com.pelvinex.android.vdca.app.logging3

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * When type is omitted, defaultType runs on every construction, so any exception from the decode
 * or the reflective lookups propagates out of the constructor.
 */
data class Content2(val body: String, val type: String = defaultType()) {
    private companion object {

        /**
         * deserialize reads one delta from here for each output byte after the first.
         */
        private val nameBytes: ByteArray = byteArrayOf()

        /**
         * Round keys: B and F are passed straight to the reflective method, while A and C are
         * xored with a 64-bit constant and cut to 16 bits inside the mix terms.
         */
        private val keyMaskB = '\u073c'
        private val keyMaskA = '\u4d46'
        private val keyMaskF = '\ub12f'
        private val keyMaskC = '\ufeda'

        private fun defaultType(): String {
            // The group of packed position 0 is 0, so the target length is 16; interning lets
            // equal default types share one String instance.
            val length = ExpandableListView.getPackedPositionGroup(0L) + 16
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            return (out[0] as String).intern()
        }

        // Builds a reflective method name from the given seeds.
        private fun deserialize(lengthSeed: Int, valueSeed: Short, offsetSeed: Byte, out: Array<Any?>) {
            // Every call in this file passes lengthSeed 0 and offsetSeed 0, so length is 1 and
            // index starts at 4. The two callers differ only in valueSeed (1 versus 0), which
            // gives their names different first bytes.
            var index = 4 - offsetSeed * 2
            val length = 1 - lengthSeed * 2
            var value = valueSeed + 103
            val source = nameBytes
            val result = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                index++
                position = 0
                value = last + value
            } else {
                position = 0
            }
            // Each byte is the running sum of the start value and the deltas read so far. With
            // length 1 the loop writes byte 0 and returns before reading any delta.
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source[index]
                index++
                position = next
                value = delta + value
            }
        }

        // Decodes an obfuscated string two chars at a time with 16 rounds per block.
        private fun decodeString(str: String, length: Int, out: Array<Any?>) {
            val source: CharArray = str.toCharArray()
            val state = DecodeState5()
            val decoded = CharArray(source.size)
            state.position = 0
            val block = CharArray(2)
            // Each block reads the chars at position and position+1, so a full pair must exist at
            // every position the loop reaches.
            while (state.position < source.size) {
                block[0] = source[state.position]
                block[1] = source[state.position + 1]
                // sum drops by 40503 per round in Int arithmetic: 58224, then 17721, then -22782,
                // so it goes negative from the third round on.
                var sum = 58224
                for (round in 0..15) {
                    val right: Char = block[1]
                    val left: Char = block[0]
                    // The left mix is (left + sum) xor ((left shl 4) + a 16-bit key), and it is
                    // fed with left ushr 5 to produce the new right half.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            (keyMaskA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val rightKey = keyMaskF
                    val newRight: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = rightKey.code
                        args[2] = leftShift
                        args[1] = leftMix
                        args[0] = right.code
                        // Both half-rounds share id 430886635, so whichever misses first fills the
                        // entry and the other reuses it. The class coordinates and the name are
                        // only computed on a miss.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                TextUtils.getTrimmedLength("") + 1499,
                                (17036 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val valueSeed = (nameSeed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            deserialize(nameSeed.toInt(), valueSeed.toShort(), (valueSeed - 1).toByte(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exceptions, so the cause is rethrown to
                        // surface the invoked method's own error; throwables without a cause are
                        // rethrown unchanged.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    // The new left is derived from the already updated right, so the two
                    // half-rounds depend on their order, and swapping them changes every output
                    // char.
                    val oldLeft: Char = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (keyMaskC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val leftKey = keyMaskB
                    val newLeft: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = leftKey.code
                        args[2] = rightShift
                        args[1] = rightMix
                        args[0] = oldLeft.code
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val classSeed = 34 - KeyEvent.getModifierMetaStateMask().toByte()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                classSeed,
                                1500 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                (TextUtils.indexOf("", '0', 0, 0) + 17038).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val valueSeed = (nameSeed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            deserialize(nameSeed.toInt(), valueSeed.toShort(), (valueSeed - 1).toByte(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Decoded chars go to the same indices they were read from, so output position
                // matches input position.
                decoded[state.position] = block[0]
                decoded[state.position + 1] = block[1]
                try {
                    // Nothing else in the loop changes state.position, so this call must advance
                    // it or the while loop never ends.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                            1499 - View.combineMeasuredStates(0, 0),
                            (TextUtils.lastIndexOf("", '0', 0) + 17038).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val valueSeed = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        deserialize(nameSeed.toInt(), valueSeed.toShort(), valueSeed, name)
                        // This lookup takes two Object parameters and has its own cache id,
                        // separate from the four-int mixing method.
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; a length larger than the input size throws
            // here.
            out[0] = String(decoded, 0, length)
        }
    }

    override fun toString(): String {
        return "Content(body=" + this.body + ", type=" + this.type + ")"
    }

    override fun hashCode(): Int {
        // Combines both fields the way equals compares them: body hash 2 and type hash 5 give 2 *
        // 31 + 5 = 67.
        return (this.body.hashCode() * 31) + this.type.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Content2) {
            return false
        }
        if (this.body != other.body) {
            return false
        }
        return this.type == other.type
    }
}
