/*
 * Receives the Samsung Pay card-list callback and turns it into the result of a suspended
 * coroutine. A successful list is logged and resumed as a CallbackInfo, while a failure is passed,
 * with the continuation, to the wallet's handleError together with a string rebuilt by
 * decodeString. decodeString takes a slice of the companion's character table and first maps every
 * table character through a reflected method. It then chains each slice character with the
 * previously produced one through one of two reflected methods chosen per input byte, and finally
 * rotates, optionally reverses and shifts the result. The reflected methods are looked up by a
 * name from decodeName, kept in ReflectionCache.methodCache under fixed keys, and reused by later
 * calls.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Each instance wraps one waiting continuation, which onSuccess resumes and onFail hands on to the
 * wallet.
 */
class CardListener internal constructor(
    private val continuation: Continuation<CallbackInfo>,
    private val service: SamsungPayWallet,
) : GetCardListener {
    /**
     * A null card list is passed through unchanged as CallbackInfo.listOfCards; the list is also
     * interpolated into the log line, so its toString ends up in HttpLogger.
     */
    override fun onSuccess(listOfCards: MutableList<Card>?) {
        HttpLogger.log("SamsungPay: success = doGetAllCards = $listOfCards")
        continuation.resume(CallbackInfo(listOfCards = listOfCards))
    }

    /**
     * Does not resume the continuation itself; the continuation, error code and bundle go to the
     * wallet's handleError along with the interned string that decodeString writes into
     * decoded[0].
     */
    override fun onFail(errorCode: Int, errorData: Bundle?) {
        val params = intArrayOf()
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", false, params, decoded)
        service.handleError(errorCode, errorData, continuation, (decoded[0] as String).intern())
    }

    companion object {
        @JvmField
        val NAME_DATA: ByteArray? = byteArrayOf()

        const val NAME_SEED: Int = 126

        /**
         * Source table for decodeString; when non-null, each of its characters is remapped before
         * a slice is taken, so the stored values are not used directly.
         */
        private val ENCODED_CHARS: CharArray? = charArrayOf()

        /**
         * Rebuilds an encoded string from [ENCODED_CHARS] using the offset, length, shift and rotation
         * in [params], and stores it in [out] at index 0.
         */
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Reading the input as ISO-8859-1 yields one byte per char, keeping bytes[i] aligned
            // with chars[i]; a null input skips the chaining stage.
            val bytes = input?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // params must hold at least four entries, read in the order offset, length, shift,
            // rotation.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = ENCODED_CHARS
            // Remaps the whole table, not only the slice, into a fresh array, so the companion's
            // table itself stays unchanged.
            if (table != null) {
                val resolved = CharArray(table.size)
                for (i in table.indices) {
                    val ch = table[i]
                    val value: Char = try {
                        // On a cache miss the class is loaded with keys computed from platform
                        // calls, its method name is built by decodeName, and the Method is stored
                        // so every later character reuses it.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val classKey = 35 - KeyEvent.normalizeMetaState(0)
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                576 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                                ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar()
                            ) as Class<*>
                            val lengthKey: Byte = 0
                            val indexKey: Byte = lengthKey
                            val name = arrayOfNulls<Any>(1)
                            decodeName(lengthKey, indexKey, indexKey.toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in an
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error, falling back to t when there is no cause.
                        throw t.cause ?: t
                    }
                    resolved[i] = value
                }
                table = resolved
            }
            var chars = CharArray(length)
            // Requires offset + length to be within the table size; e.g. offset 2 and length 3
            // take table[2], table[3] and table[4].
            System.arraycopy(table, offset, chars, 0, length)
            // The input supplies one selector byte per output position, so it must be at least
            // length bytes long.
            if (bytes != null) {
                val result = CharArray(length)
                state.position = 0
                // previous starts at code 0, so the first character is chained against zero;
                // afterwards it holds the previous output character, making each result depend on
                // the ones before it.
                var previous = '\u0000'
                while (state.position < length) {
                    // A selector byte of exactly 1 picks the second reflected method and any other
                    // value picks the first; both take the current slice character and the
                    // previous output.
                    if (bytes[state.position].toInt() != 1) {
                        val index = state.position
                        val current = chars[state.position]
                        val value: Char = try {
                            // Cached under its own key apart from the table mapping method,
                            // because this one takes two int arguments.
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val classKey = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                                val methodKey = 138 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    methodKey,
                                    (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                                ) as Class<*>
                                val lengthKey: Byte = 0
                                val indexKey: Byte = lengthKey
                                val name = arrayOfNulls<Any>(1)
                                decodeName(lengthKey, indexKey, (indexKey + 5).toByte().toShort(), name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        result[index] = value
                    } else {
                        val index = state.position
                        val current = chars[state.position]
                        val value: Char = try {
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val classKey = 42 - (Process.myPid() shr 22)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    464 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    (-16777216 - Color.rgb(0, 0, 0)).toChar()
                                ) as Class<*>
                                val lengthKey: Byte = 0
                                val indexKey: Byte = lengthKey
                                val name = arrayOfNulls<Any>(1)
                                decodeName(lengthKey, indexKey, (indexKey.toInt() or 6).toByte().toShort(), name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        result[index] = value
                    }
                    // Read back from result rather than chars, so the chain follows output values.
                    previous = result[state.position]
                    // Advances the decode position.
                    try {
                        // This call is the only thing in the loop that changes state.position, so
                        // the loop ends only if the invoked method moves it forward.
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val classKey = View.combineMeasuredStates(0, 0) + 35
                            val methodKey = 504 - TextUtils.indexOf("", '0', 0, 0)
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                methodKey,
                                ((if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 63366).toChar()
                            ) as Class<*>
                            val lengthKey: Byte = 0
                            val indexKey: Byte = lengthKey
                            val name = arrayOfNulls<Any>(1)
                            decodeName(lengthKey, indexKey, (indexKey + 2).toByte().toShort(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                chars = result
            }
            // Rotates left by rotation: with length 5 and rotation 2, copy[0..1] land at
            // chars[3..4] and copy[2..4] at chars[0..2], so abcde becomes cdeab; rotation must not
            // exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, and the two steps give different results if swapped.
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    state.position++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.position = 0
                while (state.position < length) {
                    // Subtracts params[2], the same value as shift, from each code; e.g. a shift
                    // of 3 turns code 100 into 97.
                    chars[state.position] = (chars[state.position].code - params[2]).toChar()
                    state.position++
                }
            }
            out[0] = String(chars)
        }

        /** Builds a reflected member name from [NAME_DATA] and stores it in [out] at index 0. */
        private fun decodeName(lengthKey: Byte, indexKey: Byte, valueKey: Short, out: Array<Any?>) {
            // With a lengthKey of 0 the name is one byte long, so the loop writes value once and
            // returns before NAME_DATA is read; longer names subtract one NAME_DATA byte per
            // further character, starting at index start.
            val length = 1 - lengthKey * 3
            val data = NAME_DATA
            val start = 4 - indexKey * 2
            // valueKey sets the first character, so the callers' keys 0, 5, 2 and 6 yield four
            // different one-character names.
            var value = valueKey + 110
            val bytes = ByteArray(length)
            var position = start
            // When NAME_DATA is null, the first value becomes length - start and reading would
            // begin one byte later.
            if (data == null) {
                position++
                value = length - start
            }
            var count = 0
            while (true) {
                val next = count + 1
                bytes[count] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each stored byte to the character with the same code, taken
                    // modulo 256.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = data!![position]
                position++
                value -= step
                count = next
            }
        }
    }
}
