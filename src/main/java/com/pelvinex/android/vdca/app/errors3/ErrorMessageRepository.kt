/*
 * Fetches the server's error-message catalogue and returns the typed API response.
 * loadErrorMessages forwards to requestErrorMessages, which builds the errorMessages endpoint from
 * the environment configuration, adds one header and an optional app-version query parameter, and
 * runs the request through the inherited data provider with a Gson type token. The header name,
 * header value and query key are produced at run time by decodeString rather than written as
 * literals. decodeString gets its character transforms by reflection and asks methodName for the
 * reflected method names, caching each found Method in ReflectionCache.methods under a fixed
 * integer key so later calls reuse it.
 */
package com.pelvinex.android.vdca.app.errors3

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.errors10.ErrorMessagesResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Extends RequestHeaders, which supplies the environmentConfig, defaultHeaders and dataProvider
 * members read below; both constructor arguments are passed straight to it.
 */
class ErrorMessageRepository(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Returns what requestErrorMessages returns; appVersion is passed through unchanged.
     */
    suspend fun loadErrorMessages(appVersion: String?): ApiResponse<ErrorMessagesResponse> {
        // Both request counters are kept modulo 128 and live in the companion object, so their
        // values carry across calls and across instances.
        val step = requestCounter + 97
        requestParity = step % 128
        if (step % 2 == 0) {
            requestErrorMessages(appVersion)
            throw NullPointerException()
        }
        return requestErrorMessages(appVersion)
    }

    private suspend fun requestErrorMessages(appVersion: String?): ApiResponse<ErrorMessagesResponse> {
        // baseUrl, apiProductPath and the fixed suffix are joined with no separator, so any slash
        // between baseUrl and apiProductPath must already be part of one of those values.
        val endpoint = Endpoint("${environmentConfig.baseUrl}${environmentConfig.apiProductPath}/errorMessages")
        val requestBuilder = defaultHeaders.requestBuilder()
        // decodeString reports its output by writing slot 0 of a one-element array; the String
        // cast below relies on that slot having been filled.
        val headerName = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), headerName)
        val headerValue = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), headerValue)
        // intern() hands the header builder the pooled canonical String for each decoded value.
        val apiRequest = requestBuilder.header((headerName[0] as String).intern(), (headerValue[0] as String).intern()).build()
        val provider = dataProvider
        val queryKey = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), queryKey)
        // A non-null appVersion becomes the single entry of the query map under the decoded key; a
        // null appVersion yields an empty map, so no parameter is sent.
        val query: Map<String, Any> = appVersion?.let { mapOf((queryKey[0] as String).intern() to it) } ?: emptyMap()
        // The TypeToken subclass keeps the generic type ErrorMessagesResponse, which plain class
        // literals would lose to erasure, so the provider can deserialize into it.
        val type = ErrorMessageTypeToken().type
        val response: ApiResponse<ErrorMessagesResponse> = provider.execute(endpoint, apiRequest, query, type)
        // The counter is updated only after execute returns, so a failing request leaves
        // requestCounter unchanged.
        val step = requestParity + 51
        requestCounter = step % 128
        return response
    }

    /**
     * Declared as a named subclass so the type argument is recorded in its superclass signature,
     * which TypeToken reads back via .type.
     */
    class ErrorMessageTypeToken : TypeToken<ErrorMessagesResponse>()

    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 208

        private var decodeCounter = 0
        private var decodeParity = 1
        private var requestCounter = 0
        private var requestParity = 1
        /**
         * Source table that decodeString slices from; when non-null, each entry is first passed
         * through a reflected method before slicing.
         */
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string literal and stores it in result[0].
         */
        private fun decodeString(encoded: String?, reverse: Boolean, keys: IntArray, result: Array<Any?>) {
            // The encoded argument is used only as one flag byte per output position; ISO-8859-1
            // maps each char below 256 to exactly one byte, keeping flags aligned with positions.
            val bytes: ByteArray? = if (encoded != null) {
                val step = decodeCounter + 115
                decodeParity = step % 128
                encoded.toByteArray(Charsets.ISO_8859_1)
            } else {
                null
            }
            val state = DecodeState2()
            // Key layout: index 0 is the start offset into the table, 1 the output length, 2 the
            // shift, 3 the rotation; index 5 is also read in the shift loop.
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            var table = encodedChars
            if (table != null) {
                val step = decodeCounter + 1
                decodeParity = step % 128
                val tableLength: Int
                val mapped: CharArray
                if (step % 2 == 0) {
                    tableLength = table.size
                    mapped = CharArray(tableLength)
                } else {
                    tableLength = table.size
                    mapped = CharArray(tableLength)
                }
                // Builds a mapped copy of the whole table, one reflected call per char, before any
                // slice is taken.
                for (index in 0 until tableLength) {
                    val value: Char = try {
                        // Looks the method up only when the cache slot is empty, then stores it so
                        // later decodes skip the class and method lookup.
                        var method: Any? = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.loadClass(
                                Color.green(0) + 35,
                                575 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (packedPosition.sign + 1).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps errors in InvocationTargetException; rethrowing the
                        // cause surfaces the invoked method's own exception.
                        throw t.cause ?: t
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            var chars = CharArray(length)
            // offset + length must not exceed the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val step = decodeCounter + 111
                decodeParity = step % 128
                val decoded: CharArray
                var previous: Char
                if (step % 2 == 0) {
                    decoded = CharArray(length)
                    state.index = 1
                    previous = '\u0001'
                } else {
                    decoded = CharArray(length)
                    state.index = 0
                    previous = '\u0000'
                }
                // Each position is transformed together with the previously decoded char, so every
                // output depends on the one before it; a flag byte of 1 picks one reflected
                // transform and any other value picks the second.
                while (state.index < length) {
                    if (bytes[state.index].toInt() == 1) {
                        val branch = decodeCounter + 9
                        decodeParity = branch % 128
                        val position = state.index
                        val current = chars[state.index]
                        val value: Char = try {
                            var method: Any? = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 42,
                                    463 - ExpandableListView.getPackedPositionType(0L),
                                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                methodName(0, 6, 0, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[position] = value
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val value: Char = try {
                            var method: Any? = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val gravity = Gravity.getAbsoluteGravity(0, 0) + 35
                                val distance = PointF.length(0.0f, 0.0f)
                                val uptime = SystemClock.uptimeMillis()
                                val owner = ReflectionCache.loadClass(
                                    gravity,
                                    138 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                                    (1 - uptime.sign).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                methodName(0, 5, 0, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[position] = value
                    }
                    // Carries this position's result into the next iteration as the chaining
                    // input.
                    previous = decoded[state.index]
                    // The loop body does not increment state.index itself, so ending the loop
                    // depends on this reflected call, which receives the state object, changing
                    // it.
                    try {
                        var method: Any? = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                                TextUtils.getCapsMode("", 0, 0) + 505,
                                ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 63367).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 2, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                chars = decoded
            }
            var position = 0
            // Left rotation by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab", because copy[2..5) goes to the front and copy[0..2) to the end.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Writes chars back to front, so for length 3 "abc" becomes "cba"; chars is replaced
            // only after every index is filled.
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    state.index = position
                    if (state.index >= length) {
                        chars = reversed
                        break
                    }
                    reversed[state.index] = chars[length - state.index - 1]
                    position = state.index + 1
                }
            }
            // On the subtracting branch each char code is lowered by keys[2]; for example a code
            // of 100 with shift 3 becomes 97.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    val branch = decodeCounter + 11
                    decodeParity = branch % 128
                    if (branch % 2 != 0) {
                        chars[state.index] = (chars[state.index].code - keys[2]).toChar()
                        state.index = state.index + 1
                    } else {
                        chars[state.index] = (chars[state.index].code ushr keys[5]).toChar()
                        state.index /= 1
                    }
                }
            }
            // The finished chars become the caller's value in slot 0.
            result[0] = String(chars)
        }

        /**
         * Builds the name of a reflectively called method and stores it in result[0].
         */
        private fun methodName(start: Byte, seed: Byte, count: Short, result: Array<Any?>) {
            // size is 1 - count * 4, so count 0 gives a one-byte name; the loop then stores only
            // the first value, seed + 110, and returns before reading the table.
            val size = 1 - count * 4
            val table = methodNameBytes
            var index = 4 - start * 4
            var value = seed + 110
            val bytes = ByteArray(size)
            var position = 0
            // With no table, the start index moves by one and the first value becomes size minus
            // seed + 110.
            if (table == null) {
                index++
                value = -value + size
            }
            while (true) {
                bytes[position] = value.toByte()
                // Returns once size bytes are written; each later byte is the previous value minus
                // the next table entry.
                if (++position == size) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }
    }
}
