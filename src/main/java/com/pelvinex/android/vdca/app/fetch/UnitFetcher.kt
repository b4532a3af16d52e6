/*
 * Sends two kinds of requests through dataProvider. One is a DELETE whose endpoint is built from
 * strings decoded at run time and whose JSON body is a CalReportRequest filled from the
 * environment configuration. The other is an optional POST of a raw report string. The companion
 * decodes the endpoint pieces by passing each pair of characters through 16 rounds that mix in
 * fixed character keys and a sum that changes each round. Its round and step functions are looked
 * up by reflection, named through methodName and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.fetch

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.calreport.CalReportRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestBody
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Sends a cal report request built from the environment configuration.
 */
class UnitFetcher(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration): RequestHeaders(environmentConfig, httpConfig) {

    /**
     * The enabled flag only chooses which decoded prefix goes before the shared suffix, which
     * keeps the first 17 decoded characters. The body is the JSON form of buildRequest, and the
     * TypeToken tells the provider to expect a Unit result.
     */
    suspend fun fetchUnit(enabled: Boolean, transactionId: String, eventName: String): ApiResponse<Unit> {
        val suffix = decode("", 17)
        val prefix = if (enabled) decode("", 39) else decode("", 32)
        val response = dataProvider.executeDelete<Unit>(Endpoint(prefix + suffix), defaultHeaders, RequestBody(JsonHelper.toJson(buildRequest(transactionId, eventName))), object: TypeToken<Unit>(){}.type)
        return response
    }

    suspend fun sendLogs(enabled: Boolean, endpoint: String, report: String): ApiResponse<Unit>? {
        // When disabled, no request is sent and the caller gets null instead of an ApiResponse.
        if (!enabled) {
            return null
        }
        // The report string goes out unchanged as the body, to the endpoint the caller passes in
        // rather than a decoded one.
        return dataProvider.executePost<Unit>(Endpoint(endpoint), defaultHeaders, RequestBody(report), object: TypeToken<Unit>(){}.type)
    }

    private fun buildRequest(transactionId: String, eventName: String): CalReportRequest {
        // Arguments are positional, so their order must follow CalReportRequest's constructor;
        // externalAppId and baseUrl each fill two neighbouring slots.
        return CalReportRequest(transactionId, eventName, environmentConfig.correlationId, environmentConfig.externalAppId, environmentConfig.externalAppId, environmentConfig.appBuild, environmentConfig.baseUrl, environmentConfig.baseUrl, environmentConfig.packageName)
    }

    companion object {
        private val nameBytes = byteArrayOf()
        /**
         * The two mix keys are XORed with a fixed long and cut to 16 bits before use; the other
         * two keys are passed unchanged to the reflected round function.
         */
        private val rightMixKey = '\u77fd'
        private val rightKey = '\u3283'
        private val leftMixKey = '\u298b'
        private val leftKey = '\uae38'

        /**
         * Decodes an obfuscated string pairwise in 16 rounds, using a round function
         * looked up by reflection, and keeps its first [length] characters.
         */
        private fun decode(encoded: String, length: Int): String {
            // Characters are read two at a time, so the encoded length must be even and length
            // must not exceed it, or the indexing or the final String call throws.
            val input = encoded.toCharArray()
            val state = DecodeState()
            val output = CharArray(input.size)
            state.index = 0
            val pair = CharArray(2)
            // Nothing in this loop changes state.index, so the loop relies on the reflected step
            // call to move the index past each pair.
            while (state.index < input.size) {
                pair[0] = input[state.index]
                pair[1] = input[state.index + 1]
                // sum drops by 40503 each round, so after 16 rounds it has gone from 58224 to
                // 58224 - 648048 = -589824.
                var sum = 58224
                repeat(16) {
                    val right = pair[1]
                    val left = pair[0]
                    // toInt keeps the low 32 bits of the XOR and toChar keeps the low 16, so the
                    // key term lies in 0..65535 and is added to left shifted left by 4.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + (rightMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    // A char code is at most 65535, so this shift yields 0..2047.
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        // The round method is resolved once and stored under a fixed key, and
                        // every later round and call reuses the cached Method.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(35, 1499, Char(17037)) as Class<*>
                            method = roundClass.getMethod(methodName(0, 0, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, rightKey.code) as Char
                    } catch (e: Throwable) {
                        // invoke wraps errors thrown by the target in InvocationTargetException.
                        // Rethrowing the cause brings back the original error, and the exception
                        // itself is rethrown when it has no cause.
                        throw e.cause ?: e
                    }
                    // The right half is replaced first, and the left half's mix below uses this
                    // new value, so swapping the two steps would change every result.
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + (leftMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(35, 1499, Char(17037)) as Class<*>
                            method = roundClass.getMethod(methodName(0, 0, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, leftKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                }
                // Each decoded pair is written back at the positions it was read from.
                output[state.index] = pair[0]
                output[state.index + 1] = pair[1]
                try {
                    // The step method is cached under its own key, separate from the round method,
                    // and receives the same state object as both arguments.
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(35, 1499, Char(17037)) as Class<*>
                        method = stepClass.getMethod(methodName(1, 0, -1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept, and the rest of the output is dropped.
            return String(output, 0, length)
        }

        /** Builds a reflective method name from [nameBytes]. */
        private fun methodName(seed: Short, lengthSeed: Byte, offset: Int): String {
            // With lengthSeed 0, as in every call here, length is 1, so the loop stores the start
            // value and returns before it reads nameBytes.
            val length = 1 - lengthSeed * 2
            var current = 104 - seed
            var position = offset + 4
            val source = nameBytes
            val result = ByteArray(length)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = current.toByte()
                if (next == length) {
                    // Masking with 0xff maps each byte to a char code in 0..255 instead of a
                    // negative value.
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                position++
                current = -source[position] + current
                index = next
            }
        }
    }
}
