/*
 * Fetches a user's payment instruments by wrapping an optional filter and instrument in a request
 * body, encrypting it and sending it through the inherited dataProvider to a URL built from
 * environmentConfig. The public fetchPaymentInstruments hands off to a private worker, which also
 * builds the first argument of createHttpRequest at run time through the companion's decodeString.
 * decodeString and decodeMethodName share mutable companion counters and find helper methods by
 * reflection. Each helper Method is cached in ReflectionCache.methodCache under a fixed integer
 * key, so later calls skip the class load and name lookup.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.PaymentInstrumentFilter
import com.pelvinex.android.vdca.app.card.PaymentInstrumentsRequestBody
import com.pelvinex.android.vdca.app.card.PaymentInstrumentsResponse
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Inherits environmentConfig, dataProvider and defaultHeaders-style setup from RequestHeaders; the
 * constructor only passes both configurations through.
 */
class PaymentInstrumentsRequest(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {

    /**
     * A concrete TypeToken subclass keeps the generic PaymentInstrumentsResponse type at run time,
     * and dataProvider.execute receives it to parse the reply.
     */
    class PaymentInstrumentsTypeToken : TypeToken<PaymentInstrumentsResponse>()

    suspend fun fetchPaymentInstruments(
        userId: String?,
        filter: PaymentInstrumentFilter?,
        paymentInstrument: PaymentInstrument? = null,
    ): ApiResponse<PaymentInstrumentsResponse> {
        /**
         * Every write to tempStateA and tempStateB keeps tempStateA even and tempStateB odd,
         * starting from 0 and 1; here tempStateB 1 gives (1 + 63) % 128 = 64.
         */
        tempStateA = (tempStateB + 63) % 128
        val result = requestPaymentInstruments(userId, filter, paymentInstrument)
        /**
         * This runs after the worker has already updated tempStateB; on the first call tempStateB
         * is 27, so tempStateA becomes 34.
         */
        tempStateA = (tempStateB + 7) % 128
        return result
    }

    private suspend fun requestPaymentInstruments(
        userId: String?,
        filter: PaymentInstrumentFilter?,
        paymentInstrument: PaymentInstrument?,
    ): ApiResponse<PaymentInstrumentsResponse> {
        // Either filter or paymentInstrument may be null; the body takes both as given.
        val request = PaymentInstrumentsRequestBody(filter, paymentInstrument)
        // Kotlin string templates write a null userId as the text null. Example: apiProductPath p,
        // externalAppId a and userId u give /p/apps/a/users/u/paymentInstruments/v2.
        val urlExtension =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}/paymentInstruments/v2"
        // baseUrl and the extension are joined with no separator, so baseUrl is expected to carry
        // no trailing slash.
        val endpoint = Endpoint("${environmentConfig.baseUrl}${urlExtension}")
        // The encrypted result serves twice below: its body goes into the HTTP request and the
        // whole object goes to execute as the third argument.
        val encryptedRequest = encryptResponse(request)
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // This is 5 minus the sign of the thread CPU time, which is never below zero. A positive
        // or zero time therefore gives 4.
        val decodeLength =
            5 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
        val decodeShift = (KeyEvent.getModifierMetaStateMask().toByte() + 32).toByte()
        val decoded = arrayOfNulls<Any>(1)
        // decodeString returns its text through the one-slot array instead of a return value.
        decodeString(decodeLength, decodeShift, "", decoded)
        // The cast relies on decodeString having stored a String in slot 0; intern returns the
        // shared canonical instance.
        val decodedText = (decoded[0] as java.lang.String).intern()
        val result: ApiResponse<PaymentInstrumentsResponse> = dataProvider.execute(
            endpoint,
            createHttpRequest(decodedText, urlExtension, body = encryptedRequest.body),
            encryptedRequest,
            PaymentInstrumentsTypeToken().type,
        )
        // Because tempStateA is even here, step is odd, so the throw branch is not taken and
        // result is returned. On the first call tempStateA is 64, step is 155 and tempStateB
        // becomes 27.
        val step = tempStateA + 91
        tempStateB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * All fields are process-wide and unsynchronized. Concurrent requests share the counters and
     * the cached table.
     */
    companion object {
        private var ENCODED_BYTES = byteArrayOf()
        private var KEY_SEED = 0
        /**
         * Its code point goes through the reflected char helper to produce key, the row width of
         * the character grid.
         */
        private var charKey: Char = '\u0000'
        /**
         * decodeString translates a copy of this table on each call and never writes back to it.
         */
        private var charTable: CharArray = charArrayOf()
        /**
         * These four counters are only ever set from a value mod 128, so they stay within 0..127.
         */
        private var tempIndexA: Int = 0
        private var tempIndexB: Int = 0
        private var tempStateA: Int = 0
        private var tempStateB: Int = 0

        /**
         * The starting parities set here decide which branches decodeString and
         * requestPaymentInstruments take.
         */
        init {
            initEncodedBytes()
            tempIndexA = 0
            tempIndexB = 1
            tempStateA = 0
            tempStateB = 1
            charTable = charArrayOf()
            charKey = '\uf192'
        }

        private fun initEncodedBytes() {
            ENCODED_BYTES = byteArrayOf()
            KEY_SEED = 113
        }

        // Decodes an obfuscated string pairwise against a translated character table.
        private fun decodeString(length: Int, shift: Byte, encoded: String, out: Array<Any?>) {
            // Pairs are read from chars by index, so encoded must hold at least length characters.
            val chars = encoded.toCharArray()
            // The index, row and column fields of state are read after the reflected helpers
            // receive state as arguments; only the same-row branch writes the columns directly.
            val state = CipherState()
            var table = charTable
            if (table != null) {
                val tableLength = table.size
                // Each table character is replaced by the Char that the reflected one-int helper,
                // cached under 724723540, returns for its code.
                val translated = CharArray(tableLength)
                tempIndexA = (tempIndexB + 21) % 128
                var index = 0
                while (index < tableLength) {
                    val loopStep = tempIndexB + 61
                    tempIndexA = loopStep % 128
                    if (loopStep % 2 != 0) {
                        val original = table[index]
                        val translatedChar = try {
                            val args = arrayOf<Any?>(original.code)
                            // On a cache miss the class is loaded from three computed arguments,
                            // the method name comes from decodeMethodName, and the Method is
                            // stored for reuse.
                            var method = ReflectionCache.methodCache[724723540]
                            if (method == null) {
                                val classId = View.combineMeasuredStates(0, 0) + 42
                                val classVariant = 932 - View.MeasureSpec.getMode(0)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val clazz = ReflectionCache.loadClass(
                                    classId,
                                    classVariant,
                                    (19643 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 1, names)
                                method = clazz.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[724723540] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            // Method.invoke wraps a thrown exception in InvocationTargetException.
                            // Rethrowing its cause lets callers see the original exception, or the
                            // wrapper itself when the cause is null.
                            throw error.cause ?: error
                        }
                        translated[index] = translatedChar
                        index /= 1
                        continue
                    }
                    // Each pass maps one character and moves index forward by one.
                    val original = table[index]
                    val translatedChar = try {
                        val args = arrayOf<Any?>(original.code)
                        var method = ReflectionCache.methodCache[724723540]
                        if (method == null) {
                            val classId = 42 - Drawable.resolveOpacity(0, 0)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val clazz = ReflectionCache.loadClass(
                                classId,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 932,
                                (View.MeasureSpec.getMode(0) + 19643).toChar()
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 1, names)
                            method = clazz.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    translated[index] = translatedChar
                    index++
                }
                // Only the local reference changes, and the rest of the method indexes this
                // translated grid.
                table = translated
            }
            // key is the width of the grid: slot = row * key + column.
            val key = try {
                val args = arrayOf<Any?>(charKey.code)
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val classId = TextUtils.lastIndexOf("", '0', 0) + 43
                    val minVolume = AudioTrack.getMinVolume()
                    val clazz = ReflectionCache.loadClass(
                        classId,
                        932 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 19643).toChar()
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 1, names)
                    method = clazz.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            // decoded has exactly length characters and becomes the output string.
            val decoded = CharArray(length)
            val end: Int
            if (length % 2 != 0) {
                val step = tempIndexA + 63
                tempIndexB = step % 128
                if (step % 2 == 0) {
                    end = length + 10
                    decoded[end] = (chars[end].code / shift).toChar()
                } else {
                    // With odd length the last character has no partner. It is shifted down by
                    // shift on its own, and end drops it from the pair loop; length 5 gives pairs
                    // (0,1) and (2,3) and a lone 4.
                    end = length - 1
                    decoded[end] = (chars[end].code - shift).toChar()
                }
            } else {
                // With even length every character belongs to a pair.
                end = length
            }
            if (end > 1) {
                val step = tempIndexB + 11
                tempIndexA = step % 128
                if (step % 2 != 0) {
                    // The start index follows the parity of step, and the loop then moves two
                    // characters per pass.
                    state.index = 1
                } else {
                    state.index = 0
                }
                while (state.index < end) {
                    state.firstChar = chars[state.index]
                    state.secondChar = chars[state.index + 1]
                    // Equal pairs skip the grid: both characters are lowered by shift. With shift
                    // 3, (f, f) becomes (c, c).
                    if (state.firstChar == state.secondChar) {
                        decoded[state.index] = (state.firstChar.code - shift).toChar()
                        decoded[state.index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // The 13-argument reflected helper, cached under 1623842502, takes state
                        // and key and returns a position that is compared with secondColumn.
                        val position = try {
                            val args = arrayOf<Any?>(
                                state, state, key, state, state, key, state,
                                state, key, state, state, key, state
                            )
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val classId = 83 - AndroidCharacter.getMirror('0').code
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val clazz = ReflectionCache.loadClass(
                                    classId,
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 652,
                                    ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 4392).toChar()
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 2, names)
                                method = clazz.getMethod(
                                    names[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        if (position == state.secondColumn) {
                            // A second reflected helper, cached under 582223352, gives the first
                            // slot; the second slot comes from the grid formula.
                            val firstSlot = try {
                                val args = arrayOf<Any?>(
                                    state, state, key, key, state, state,
                                    key, key, state, key, state
                                )
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val clazz = ReflectionCache.loadClass(
                                        View.resolveSizeAndState(0, 0, 0) + 43,
                                        419 - TextUtils.indexOf("", '0'),
                                        (ExpandableListView.getPackedPositionChild(0L) + 8635).toChar()
                                    ) as Class<*>
                                    val names = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, names)
                                    method = clazz.getMethod(
                                        names[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (error: Throwable) {
                                throw error.cause ?: error
                            }
                            // With key 5, secondRow 2 and secondColumn 3, the slot is 2 * 5 + 3 =
                            // 13.
                            val secondSlot = state.secondRow * key + state.secondColumn
                            decoded[state.index] = table[firstSlot]
                            decoded[state.index + 1] = table[secondSlot]
                        } else if (state.firstRow == state.secondRow) {
                            tempIndexA = (tempIndexB + 125) % 128
                            // Both columns move one place left and wrap. Adding key - 1 rather
                            // than subtracting 1 keeps the value non-negative: with key 5, column
                            // 0 becomes 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + key - 1) % key
                            state.secondColumn = (state.secondColumn + key - 1) % key
                            val firstSlot = state.firstRow * key + state.firstColumn
                            val secondSlot = state.secondRow * key + state.secondColumn
                            decoded[state.index] = table[firstSlot]
                            decoded[state.index + 1] = table[secondSlot]
                        } else {
                            // Different rows and columns swap columns, taking the other corners of
                            // the rectangle. With key 5, (1,4) and (3,0) give slots 1*5+0 = 5 and
                            // 3*5+4 = 19.
                            val firstSlot = state.firstRow * key + state.secondColumn
                            val secondSlot = state.secondRow * key + state.firstColumn
                            decoded[state.index] = table[firstSlot]
                            decoded[state.index + 1] = table[secondSlot]
                        }
                    }
                    state.index += 2
                }
            }
            // The loop writes tempIndexB but never tempIndexA, so step is the same on every pass
            // and one branch handles all characters.
            var index = 0
            while (index < length) {
                val step = tempIndexA + 93
                tempIndexB = step % 128
                if (step % 2 == 0) {
                    decoded[index] = (decoded[index].code and 0x75c8).toChar()
                    index += 15
                    continue
                }
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
                index++
            }
            out[0] = String(decoded)
        }

        // Builds a reflection method name from the encoded byte table.
        private fun decodeMethodName(offsetIndex: Int, lengthFactor: Short, startValue: Short, out: Array<Any?>) {
            val source = ENCODED_BYTES
            // The output holds lengthFactor * 4 + 1 bytes: 0 gives 1, and 2 gives 9.
            val length = lengthFactor * 4 + 1
            // position is raised before each read, so with offsetIndex 0 the first byte read from
            // source is at index 4.
            var position = 3 - offsetIndex * 3
            var value = 68 - startValue
            val bytes = ByteArray(length)
            var index: Int
            if (source == null) {
                value = position + length
                index = 0
            } else {
                index = 0
            }
            while (true) {
                position++
                val next = index + 1
                // Each byte is the previous byte plus the next source byte, truncated to 8 bits.
                // With length 1 the method returns after one byte and never reads source.
                bytes[index] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one character, so the string length
                    // equals the byte count.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += source[position]
                index = next
            }
        }
    }
}
