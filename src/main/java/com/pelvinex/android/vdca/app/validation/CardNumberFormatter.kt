/*
 * Validates a card number by removing a string decoded at run time and then running
 * InputValidator.passesLuhnCheck. It also supplies a localized error message. decodeString builds
 * that string with a 16-round transform over two-char blocks. Each half-round and each index
 * advance calls a static helper found by reflection. The helpers are cached in
 * ReflectionCache.methods under fixed integer keys, so each one is looked up only once. decodeName
 * builds the helper method names from nameBytes.
 */
package com.pelvinex.android.vdca.app.validation

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.InputValidator
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class CardNumberFormatter: Validator<Any?> {
    override fun validate(input: Any?, sessionData: SessionData?): Boolean {
        // The unchecked cast throws ClassCastException for non-String input, while null passes
        // through.
        return stripAndCheck(input as String?, sessionData)
    }

    fun stripAndCheck(number: String?, sessionData: SessionData?): Boolean {
        // Stays null when number is null, so passesLuhnCheck then receives null.
        var stripped: String? = null
        when {
            number != null -> {
                val decoded = arrayOfNulls<Any>(1)
                // The second argument sets how many decoded chars end up in the result string.
                decodeString("", (ViewConfiguration.getScrollBarSize() shr 8) + 1, decoded)
                // replace removes every literal occurrence of the decoded text, not a regex match.
                stripped = number.replace((decoded[0] as String).intern(), "")
            }
        }
        return InputValidator.passesLuhnCheck(stripped)
    }

    /**
     * Returns an empty string when no Context is available to resolve the resource.
     */
    override fun formatMessage(context: Context?, sessionData: SessionData?): String {
        when {
            context != null ->
                return context.getString(R.string.card_number_invalid)
        }

        return ""
    }

    companion object {
        /**
         * decodeName reads this as its source of name bytes. It only indexes into it when asked
         * for more than one char.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        /**
         * Each shift key is XORed with a fixed 64-bit mask and truncated to a char before mixing.
         * The round keys are passed to the helper as they are.
         */
        private val secondRoundKey = '\uc625'
        private val firstShiftKey = '\u1e6b'
        private val firstRoundKey = '\ud655'
        private val secondShiftKey = '\u03ee'

        // Decodes an obfuscated string constant in two-char blocks; each round step runs through
        // a reflectively resolved helper that is cached in ReflectionCache.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = CipherState()
            val decoded = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            // The input length must be even, because each pass reads chars at index and index+1.
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum drops by 40503 after each round: 58224, then 17721, then -22782, so every
                // round mixes in a different offset.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        // The cache is checked first, so the class and method lookup runs only on
                        // the first use of this key.
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                Color.rgb(0, 0, 0) + 16778715,
                                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 17037).toChar()) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 1, 0, methodName)
                            // The helper must be a static method taking four ints, because invoke
                            // is called with a null receiver.
                            method = type.getMethod(methodName[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, firstRoundKey.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause, so the helper's own exception escapes instead of
                        // InvocationTargetException.
                        throw e.cause ?: e
                    }
                    // The new right half feeds the second half-round, which then replaces the left
                    // half.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        // This uses the same cache key as the first half-round, so both halves
                        // share one resolved method.
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                Gravity.getAbsoluteGravity(0, 0) + 1499,
                                (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 1, 0, methodName)
                            method = type.getMethod(methodName[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, secondRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // After the 16 rounds, the block is written back at the same offset it was read
                // from.
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                try {
                    // The loop depends on this helper to advance state.index, since nothing else
                    // in the loop changes it.
                    var method: Any? = ReflectionCache.methods.get(665901706)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                            36 - uptimeMillis.compareTo(0L),
                            1499 - KeyEvent.normalizeMetaState(0),
                            (KeyEvent.getModifierMetaStateMask().toByte() + 17038).toChar()) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, methodName)
                        method = type.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(665901706, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. A length larger than the decoded array throws
            // IndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        // Builds the name of a reflectively resolved helper method from nameBytes.
        private fun decodeName(sizeSeed: Int, initial: Short, offsetSeed: Int, out: Array<Any?>) {
            // sizeSeed 0 gives a one-char name, and both callers pass 0. The loop then returns
            // before it reads nameBytes.
            val length = 1 - sizeSeed * 2
            var position = offsetSeed * 4 + 4
            val source = nameBytes
            // A null nameBytes replaces the first value with position minus that value and
            // advances position.
            var value = initial + 103
            val bytes = ByteArray(length)
            var index = 0
            if (source == null) {
                value = -value + position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (++index == length) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each later char is the previous value minus the next source byte, starting at
                // offset 4 + 4*offsetSeed.
                val next = source!![position]
                position++
                value = -next + value
            }
        }
    }
}
