/*
 * Sends a request to reactivate a stop-payment instruction and returns the parsed response.
 * reactivatePayment calls sendReactivateRequest. That method builds the URL path from the
 * environment configuration and the instruction id, and adds one signed header to the default
 * headers. The header's name and a second input come from decodeString. It then builds the body
 * from the request and runs the call through the inherited data provider. decodeString and
 * decodeMethodName turn stored tables into strings. The companion's counters are shared across all
 * instances and all calls.
 */
package com.pelvinex.android.vdca.app.stoppayment2

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as buildAuthHeader
import com.pelvinex.android.vdca.app.keys2.encryptResponse as createRequestBody
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPReactivatePaymentRequest
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Takes environmentConfig, dataProvider and defaultHeaders from its RequestHeaders ancestry,
 * because none of them is declared here.
 */
open class StopPaymentService(configuration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(configuration, httpConfiguration) {

    companion object {
        /**
         * Key bytes read by decodeMethodName when it builds a name longer than one char. Its size
         * also sets the base for the third reflected lookup in decodeString.
         */
        @JvmField
        val nameKeyBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameKeySeed: Int = 230

        /**
         * Each counter is only ever assigned a small value plus a constant, modulo 128.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var requestCounterA = 0
        private var requestCounterB = 1
        /**
         * Source table for decodeString. Every char in it is mapped through a reflected method
         * before any slice is taken.
         */
        private var charTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string from the shared character table.
        private fun decodeString(flags: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Each char of flags becomes one byte. The stage that uses them reads one byte per
            // output position, so flags must be at least as long as the requested length.
            val flagBytes = flags?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            // params must hold at least four entries in this order: start, length, shift,
            // rotation. start + length must lie within the table.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charTable
            // If charTable is null, source stays null and the arraycopy below fails with a
            // NullPointerException.
            if (source != null) {
                val table: CharArray = source
                val tableLength = table.size
                val mapped = CharArray(tableLength)
                var index = 0
                while (true) {
                    if (index >= tableLength) {
                        val step = decodeCounterA + 81
                        decodeCounterB = step % 128
                        source = mapped
                        break
                    }
                    val ch = table[index]
                    // Looks up a static Int-to-Char method once, caches it in ReflectionCache
                    // under key 423229220, and applies it to each table char at the same index.
                    val mappedChar = try {
                        val args = arrayOf<Any?>(ch.code)
                        var method: Any? = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                575 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>
                            val seedByte: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), (seedByte.toInt() or 6).toByte(), seedByte.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target. Rethrowing the
                        // cause hands the caller the original exception rather than the reflection
                        // wrapper.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = mappedChar
                    index++
                }
            }
            // Takes length chars from position start of the mapped table. Only the later stages
            // change this slice.
            var chars = CharArray(length)
            System.arraycopy(source, start, chars, 0, length)
            // Optional stage: each char is combined with the previously decoded char by one of two
            // two-argument methods. Null flags skips the stage entirely.
            if (flagBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    // A flag byte of exactly 1 picks the method cached under -1905454141. Any
                    // other byte value picks the one cached under -1406121603.
                    if (flagBytes[state.index].toInt() == 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val result = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.cache.get(-1905454141)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    AndroidCharacter.getMirror('0').code - 6,
                                    462 - TextUtils.indexOf("", '0', 0),
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>
                                val seedByte: Byte = 0
                                val nextByte: Byte = seedByte
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toShort(), nextByte, nextByte.toInt(), name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[position] = result
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val result = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.cache.get(-1406121603)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val cls = ReflectionCache.loadClass(
                                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                                    138 - Color.red(0),
                                    TextUtils.getOffsetBefore("", 0).toChar()
                                ) as Class<*>
                                val seedByte: Byte = 0
                                val nextByte = (seedByte + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toShort(), nextByte, (nextByte - 1).toByte().toInt(), name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[position] = result
                    }
                    // previous holds the decoded output, not the input char, so each position
                    // depends on the whole chain decoded before it.
                    previous = decoded[state.index]
                    // The loop has no increment of its own. This reflected call gets the state
                    // object twice and must advance state.index, or the loop never ends.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.cache.get(1119696765)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 505,
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 63367).toChar()
                            ) as Class<*>
                            // Throws if nameKeyBytes is null. The name lookup is seeded from the
                            // key's length.
                            val keyLength = nameKeyBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, keyLength, (keyLength - 4).toByte().toInt(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1119696765, method)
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
                val step = decodeCounterA + 53
                decodeCounterB = step % 128
                chars = decoded
            }
            var position: Int
            // Left rotation by rotation places. For example, length 5, rotation 2 turns abcde into
            // cdeab. rotation must not exceed length, or split goes negative and arraycopy throws.
            if (rotation > 0) {
                val step = decodeCounterB + 85
                decodeCounterA = step % 128
                val copy = CharArray(length)
                position = 0
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                position = 0
            }
            // Reversal runs after rotation, so with both set, abcde with rotation 2 ends as baedc.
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
            // Subtracts the shift from every char code. For example, a shift of 3 turns d into a.
            // The shift comes from params[2], the same value as shift.
            if (shift > 0) {
                var shiftPosition = 0
                while (true) {
                    state.index = shiftPosition
                    if (state.index >= length) {
                        break
                    }
                    val step = decodeCounterB + 51
                    decodeCounterA = step % 128
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    shiftPosition = state.index + 1
                }
            }
            // The result is returned through out[0] instead of a return value.
            out[0] = String(chars)
        }

        /**
         * Builds a name of 1 - 4 * count chars. With count 0, as at every call here, it is one
         * char computed from base alone and the key is never read.
         */
        private fun decodeMethodName(count: Short, base: Byte, offset: Int, out: Array<Any?>) {
            var value = 116 - base
            val size = 1 - count * 4
            val key = nameKeyBytes
            // keyIndex is incremented before the first key read, so the first key byte used is at
            // 4 - 3 * offset.
            var keyIndex = 3 - offset * 3
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // With a null key, the start value is recomputed from last and keyIndex. A name longer
            // than one char would then fail at the key!! read.
            if (key == null) {
                value = last + -keyIndex
                index = -1
            }
            while (true) {
                index++
                keyIndex++
                result[index] = value.toByte()
                // Returns right after the last byte is written, before any key byte is read for
                // that pass. This is why a one-char name needs no key.
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                    return
                }
                // Each later byte is the previous value minus the key byte at keyIndex. The result
                // is truncated to a byte when stored.
                value += -key!![keyIndex]
            }
        }
    }

    /**
     * The path is the api path, then /apps/, the external app id, /stopInstructions/ and the id.
     * For example, api, x1 and 42 give /api/apps/x1/stopInstructions/42.
     */
    private suspend fun sendReactivateRequest(instructionId: String, request: VSPReactivatePaymentRequest): ApiResponse<Unit> {
        val entry = requestCounterB + 77
        requestCounterA = entry % 128
        val fullPath = "/" + environmentConfig.apiPath() + "/apps/" + environmentConfig.externalAppId() +
            "/stopInstructions/" + instructionId
        // Flag set to 1 only when instructionId is empty, and then used to pick the trimmed path.
        val emptyId: Int
        if (instructionId.isEmpty()) {
            val counter = requestCounterB
            val first = counter + 23
            requestCounterA = first % 128
            val second = counter + 101
            requestCounterA = second % 128
            emptyId = 1
        } else {
            emptyId = 0
        }
        // Drop the trailing slash when no instruction id is given.
        val path = if (emptyId != 0) fullPath.dropLast(1) else fullPath
        val provider = dataProvider
        // The endpoint is baseUrl plus path. The signed header is built from path alone, without
        // the base URL.
        val endpoint = Endpoint(environmentConfig.baseUrl() + path)
        val builder = defaultHeaders.newBuilder()
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), headerNameOut)
        // intern returns the canonical String instance for the decoded header name.
        val headerName = (headerNameOut[0] as String).intern()
        val methodOut = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), methodOut)
        // Adds one header to the defaultHeaders builder. Its value comes from buildAuthHeader with
        // the second decoded string and the same path used in the endpoint.
        val headers = builder.add(headerName, buildAuthHeader((methodOut[0] as String).intern(), path)).build()
        val body = createRequestBody(request)
        // The anonymous TypeToken subclass captures Unit as a reflective Type. The provider uses
        // it for the response, and with Unit no payload is expected.
        val type: Type = object : TypeToken<Unit>() {}.type
        // Suspends until the data provider has run the call, and returns its ApiResponse
        // unchanged.
        return provider.execute(endpoint, headers, body, type)
    }

    /**
     * requestCounterB is private and never assigned, so it stays 1. That makes entry 90 and exit
     * 108, both even, so neither branch throws and the method returns the single request's result.
     */
    suspend fun reactivatePayment(instructionId: String, request: VSPReactivatePaymentRequest): ApiResponse<Unit> {
        val entry = requestCounterB + 89
        requestCounterA = entry % 128
        if (entry % 2 != 0) {
            sendReactivateRequest(instructionId, request)
            throw NullPointerException()
        }
        val result = sendReactivateRequest(instructionId, request)
        val exit = requestCounterB + 107
        requestCounterA = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }
}
