/*
 * Turns the eligibility UI's outcome into a CardEligibilityOutput on the shared conflated channel
 * and then finishes the host activity. On a result, it builds a string with decodeString and
 * inserts it into the expiration at offset 2 before sending it. On cancel, it cancels the channel
 * with the given cause. decodeString maps a character table from the companion through static
 * methods found by reflection and cached in ReflectionCache, then applies per-byte, rotation,
 * reversal and shift steps. decodeName supplies the method names for those lookups.
 */
package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.math.sign

/**
 * Does the shuffling from the eligibility UI result to the form we want to result in
 */
class ActivityResultListener(
    private val activity: Activity,
    private val callback: ConflatedChannelHolder<CardEligibilityOutput>,
) : ResultListener {

    override fun onResult(cardNumber: String, cardExpiration: String) {
        val builder = StringBuilder(cardExpiration)
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), decoded)
        // StringBuilder.insert at offset 2 needs an expiration of at least two characters,
        // otherwise it throws StringIndexOutOfBoundsException; for "1225" the decoded text lands
        // between "12" and "25".
        val adjExp = builder.insert(2, (decoded[0] as String).intern()).toString()
        // Sending before finish lets the coroutine suspended in awaitFirst resume with this value
        // while the activity closes.
        callback.send(CardEligibilityOutput(cardNumber, adjExp))

        activity.finish()
        val step = callParity + 45
        callStep = step % 128
    }

    /**
     * Cancelling the channel resumes whoever awaits the first value with this cause instead of
     * leaving it suspended after the screen is gone.
     */
    override fun onCancel(cause: CancellationException) {
        val step = callParity + 115
        callStep = step % 128
        if (step % 2 == 0) {
            callback.cancel(cause)
            activity.finish()
            throw NullPointerException()
        }
        callback.cancel(cause)
        activity.finish()
    }

    companion object {
        /**
         * Exposed as a static field and read by decodeName as the list of byte differences between
         * consecutive name characters.
         */
        @JvmField
        val decodeTable: ByteArray? = byteArrayOf()

        @JvmField
        val decodeSeed: Int = 134

        /**
         * Source table for decodeString; stays null until loadCipherChars runs from the companion
         * init.
         */
        private var cipherChars: CharArray? = null
        private var decodeParity = 0
        private var decodeStep = 1
        /**
         * callParity and callStep are rewritten modulo 128 in init, onResult and onCancel, so they
         * stay within 0 to 127.
         */
        private var callParity = 0
        private var callStep = 1

        /**
         * Runs when the companion is first used, so cipherChars is set before any onResult call
         * reaches decodeString.
         */
        init {
            loadCipherChars()
            val step = callStep + 19
            callParity = step % 128
        }

        @JvmStatic
        internal fun loadCipherChars() {
            cipherChars = charArrayOf('\u98b1')
        }

        // Rebuilds an obfuscated string; the per-character transforms are looked up by reflection and cached
        private fun decodeString(source: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // When source is non-null its ISO-8859-1 bytes replace it; each byte later selects
            // which of two transforms applies to the character at the same position.
            var data: Any? = source
            val firstStep = decodeStep + 43
            decodeParity = firstStep % 128
            if (firstStep % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            if (source != null) {
                data = source.toByteArray(charset("ISO-8859-1"))
                val next = decodeParity + 53
                decodeStep = next % 128
            }
            val bytes = data as ByteArray?
            val cursor = DecodeState2()
            // params is read by position as start, length, shift and rotation, so it must hold at
            // least four entries.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = cipherChars
            // Each table character is passed through a one-int static method; the mapped copy only
            // replaces the local table, so cipherChars is left untouched for the next call.
            if (table != null) {
                val step = decodeStep + 43
                decodeParity = step % 128
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val current = table[index]
                    val decoded: Char = try {
                        val args = arrayOf<Any?>(current.code)
                        // The Method is resolved once, by loading a class from computed arguments
                        // and calling getMethod with a name from decodeName, then stored under a
                        // fixed key so later calls skip the lookup.
                        var method = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                            val classOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 575
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                classId,
                                classOffset,
                                (1 - zoomControlsTimeout.sign).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // target's own exception; anything without a cause is rethrown as it is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = decoded
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length characters starting at start; start plus length must not exceed the
            // table size or arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val mapped = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    val step = decodeStep + 53
                    decodeParity = step % 128
                    if (bytes[cursor.index].toInt() == 1) {
                        val target = cursor.index
                        val current = chars[cursor.index]
                        val decoded: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.getOffsetBefore("", 0) + 42,
                                    Gravity.getAbsoluteGravity(0, 0) + 463,
                                    Color.alpha(0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 6, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[target] = decoded
                    } else {
                        val target = cursor.index
                        val current = chars[cursor.index]
                        val decoded: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val classId = 35 - View.getDefaultSize(0, 0)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    139 - zoomControlsTimeout.sign,
                                    View.getDefaultSize(0, 0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 5, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[target] = decoded
                    }
                    // Becomes the second argument for the next position, chaining the transform
                    // along the string.
                    previous = mapped[cursor.index]
                    try {
                        // The loop body never increments cursor.index itself; advancing depends on
                        // this reflective call, which receives the same cursor as both arguments.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val classId = Color.green(0) + 35
                            val classOffset = 505 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.loadClass(
                                classId,
                                classOffset,
                                (globalActionKeyTimeout.sign + 63366).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 2, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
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
                chars = mapped
            }
            // Rotates left by rotation places, which must not exceed length: for "abcde" with
            // rotation 2, split is 3, "ab" moves to the end and "cde" to the front, giving
            // "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                val step = decodeParity + 25
                decodeStep = step % 128
            }
            // Runs after rotation, so with both set "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val step = decodeStep + 89
                    decodeParity = step % 128
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    // Subtracts the shift from each character code, so 'd' with shift 3 becomes
                    // 'a'.
                    chars[cursor.index] = chars[cursor.index] - params[2]
                    cursor.index = cursor.index + 1
                }
            }
            // The result is returned through out[0]; callers read it and cast it to String.
            out[0] = String(chars)
        }

        // Builds a reflective member name from decodeTable
        private fun decodeName(first: Short, second: Short, third: Short, out: Array<Any?>) {
            // The output holds 1 - first * 2 bytes, so first = 0 gives a single byte, and position
            // starts at 3 - second * 4 as the offset into decodeTable.
            var position = 3 - second * 4
            val table = decodeTable
            var value = third + 110
            val size = 1 - first * 2
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no table the starting value is mirrored against the last index, so the first
            // byte becomes last minus the value.
            if (table == null) {
                value = last + -value
            }
            while (true) {
                index++
                result[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has as many
                    // characters as result has bytes.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -table!![position]
            }
        }
    }
}
