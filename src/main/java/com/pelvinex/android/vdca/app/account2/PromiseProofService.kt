/*
 * Sends a fingerprint id as a single promise, together with client information, to the idproof
 * promise path under the auth path, and returns the parsed UserAuthenticatedDetails. proveAsync
 * delegates to buildPromiseRequest. That method builds and logs the request, passes it through
 * RequestFactory.encryptRequest, wraps the JSON in Content2, builds a header with a decoded method
 * string, and calls dataProvider.executeDelete with PromiseProofType. The companion's decodeString
 * works like the one in AuthorizedTokenService, using reflectively cached methods and counters
 * shared across instances.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.auth3.Promise as PromiseBody
import com.pelvinex.android.vdca.app.auth3.ProvePromiseRequest
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class PromiseProofService(
    env: EnvironmentConfiguration,
    dataProvider: HttpConfiguration
) :
    RequestHeaders(env, dataProvider) {

    /**
     * The response comes from buildPromiseRequest unchanged. The counter update around it only
     * touches the static callCounterB.
     */
    suspend fun proveAsync(fingerprintId: String): ApiResponse<UserAuthenticatedDetails> {
        val entry = callCounterA + 25
        callCounterB = entry % 128
        val response = buildPromiseRequest(fingerprintId)
        val exit = callCounterA + 17
        callCounterB = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    suspend fun buildPromiseRequest(fingerprintId: String): ApiResponse<UserAuthenticatedDetails> {
        // The sub-URL is used twice: to build the endpoint and as the path argument of the request
        // header.
        val subUrl = "" + environmentConfig.apiAuthPath + "/oauth2/token/authorized/idproof/promise"
        // The request always holds exactly one promise, with kind 1 and the fingerprint id as its
        // data. It also carries client information from RequestFactory.
        val requestBody = ProvePromiseRequest(
            promises = listOf(PromiseBody(1, data = fingerprintId)),
            softwareStatementClaimset = RequestFactory.createClientInfo(this)
        )
        // Logs the request's string form before encryption.
        HttpLogger.log("provePromiseRequest $requestBody")
        val apiEndpoint = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, subUrl)
        // Only the encrypted form is serialized into Content2. The same content body goes into the
        // header and is sent as the payload.
        val encryptedRequestBody = RequestFactory.encryptRequest(this, requestBody)
        val content = Content2(JsonHelper.toJson(encryptedRequestBody))
        val methodArgs = arrayOfNulls<Any>(1)
        // getMaxKeyCode is well below 65536, so the shift gives 0 and the seed is 57119.
        decodeString("", (KeyEvent.getMaxKeyCode() shr 16) + 57119, methodArgs)
        val header =
            RequestFactory.createHttpRequest(
                this,
                (methodArgs[0] as String).intern(),
                subUrl,
                null,
                content.body
            )
        // PromiseProofType().type supplies the generic type that the data provider deserializes
        // into.
        val response = dataProvider.executeDelete<UserAuthenticatedDetails>(apiEndpoint, header, content, PromiseProofType().type)
        val exit = callCounterA + 47
        callCounterB = exit % 128
        if (exit % 2 == 0) {
            val unreachable = 12 / 0
        }
        return response
    }

    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameBase: Int = 198

        // Counters whose parity picks the branches of the decoder loops and request calls
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var callCounterA: Int = 0
        private var callCounterB: Int = 1
        /**
         * XORed with a fixed constant to form the key applied to each value from the per-character
         * method.
         */
        private var charMask: Long = 6439654543086073087L

        // Decodes an obfuscated string through reflective calls into the decoder class
        private fun decodeString(text: String, seed: Int, result: Array<Any?>) {
            val entry = counterA + 117
            counterB = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            val characters = text.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val length = characters.size
            val longValues = LongArray(length)
            state.position = 0
            // The first loop relies on the reflective state call to advance state.position,
            // because the loop body never changes it directly.
            val start = counterB + 91
            counterA = start % 128
            while (state.position < characters.size) {
                val index = state.position
                val character = characters[state.position]
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = character.code
                    // The per-character method is cached under the same key as in
                    // AuthorizedTokenService's decoder, but the cache entry here is filled through
                    // this class's lookup.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val classIndex = TextUtils.indexOf("", "") + 35
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val decoderClass = ReflectionCache.loadClass(
                            classIndex,
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1288,
                            (61007 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameArgs = arrayOfNulls<Any>(1)
                        // The zero argument is widened to Short to fit this class's
                        // decodeMethodName signature.
                        decodeMethodName(zero.toInt(), zero.toInt(), zero.toShort(), nameArgs)
                        method = decoderClass.getMethod(
                            nameArgs[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Unwraps the InvocationTargetException produced by reflection so that callers
                    // see the target's own exception.
                    throw e.cause ?: e
                }
                // Every character is XORed with the same combined key.
                longValues[index] = value xor (charMask xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1887,
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            state.position = 0
            // Both branches store the low 16 bits of the value as a char and then call the state
            // method that moves the position forward. The parity of the counter only selects which
            // branch runs.
            while (state.position < characters.size) {
                val step = counterA + 107
                counterB = step % 128
                if (step % 2 != 0) {
                    decoded[state.position] = longValues[state.position].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1192222371]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                1886 - TextUtils.lastIndexOf("", '0', 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1192222371] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // continue skips the code below, so the odd branch handles the character on
                    // its own.
                    continue
                }
                decoded[state.position] = longValues[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            1887 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val unreachable = 57 / 0
            }
            // The result is delivered through the one-element array argument.
            result[0] = String(decoded)
        }

        /**
         * The name length is 1 - second*4, and the first byte is third*3 + 114. With zero
         * arguments the last index is 0, so one byte is written and the source is never read.
         */
        private fun decodeMethodName(first: Int, second: Int, third: Short, result: Array<Any?>) {
            val size = 1 - second * 4
            val source = methodNameBytes
            var sourceIndex = first * 2 + 4
            var current = third * 3 + 114
            val bytes = ByteArray(size)
            var written = -1
            val last = size - 1
            // For a null source, the start value becomes sourceIndex plus the last index, and the
            // read index moves forward.
            if (source == null) {
                current = sourceIndex + last
                sourceIndex++
            }
            while (true) {
                written++
                bytes[written] = current.toByte()
                if (written == last) {
                    // each byte becomes a char with a zero high byte
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Unlike the other service's decoder, each later byte adds the source byte to the
                // running value.
                current += source!![sourceIndex]
                sourceIndex++
            }
        }
    }
}
