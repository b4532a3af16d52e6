/*
 * Requests a re-personalisation of a provisioned token and returns the decrypted
 * RepersoTokenResponse. repersoToken delegates to fetchRepersoToken. That method builds the URL
 * and request from environmentConfig, sends the serialized RepersoRequest through dataProvider,
 * and maps the encrypted reply back into the target ApiResponse type. The first argument to
 * createHttpRequest is produced at call time by decodeString, which runs each character through
 * two methods found by reflection and cached in DynamicLoader.methodCache. The companion counters
 * are shared by all instances, and callCount and callRound do not feed into the returned value.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.mobileEnablement.payinstorerepo.model.RepersoRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.RepersoTokenResponse
import java.lang.reflect.Method

/**
 * Takes its environment and HTTP configuration from SdkConfig.client and SdkConfig.session at
 * construction instead of from constructor parameters.
 */
class RepersoTokenRepository : RequestHeaders(SdkConfig.client, SdkConfig.session) {
    /**
     * Subclassing TypeToken keeps the generic argument at runtime, so .type gives the provider the
     * exact EncryptedDataModel type to parse the raw reply into.
     */
    private class EncryptedDataType : TypeToken<EncryptedDataModel>()

    /**
     * The same pattern for the decrypted payload, which is handed to the crypto client's fromJson.
     */
    private class RepersoTokenResponseType : TypeToken<RepersoTokenResponse>()

    suspend fun repersoToken(
        provisionedTokenId: String,
        requestData: String,
        requestFlag: Boolean
    ): ApiResponse<RepersoTokenResponse> {
        /**
         * The counters stay in 0..127; for example callRound 1 gives entry 8, so callCount becomes
         * 8, and then exit = 8 + 51 = 59 sets callRound to 59.
         */
        val entry = callRound + 7
        callCount = entry % 128
        val result = fetchRepersoToken(provisionedTokenId, requestData, requestFlag)
        val exit = callCount + 51
        callRound = exit % 128
        return result
    }

    private suspend fun fetchRepersoToken(
        provisionedTokenId: String,
        requestData: String,
        requestFlag: Boolean
    ): ApiResponse<RepersoTokenResponse> {
        // The token id is placed into the path as is, so it must already be a valid path segment.
        val path = "${environmentConfig.apiPath()}/provisionedTokens/$provisionedTokenId/reperso/v2"
        val repersoRequest = RepersoRequest(requestData, requestFlag)
        val provider = dataProvider
        // Endpoint receives the full URL, while createHttpRequest below receives only the path.
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val methodOut = arrayOfNulls<Any>(1)
        // The decoded string is written to methodOut[0], and the cast below relies on decodeString
        // filling it before returning normally.
        decodeString("", 2131 - View.combineMeasuredStates(0, 0), methodOut)
        val httpRequest = createHttpRequest(
            (methodOut[0] as String).intern(),
            path,
            clientId = CryptoClientRegistry.clientId
        )
        // The RepersoRequest is serialized with JsonHelper before it is wrapped in Content2.
        val body = Content2(JsonHelper.toJson(repersoRequest))
        // The provider parses the reply as EncryptedDataModel rather than as the final type, and
        // decryption happens only in the Success branch.
        val response: ApiResponse<EncryptedDataModel> =
            provider.execute(endpoint, httpRequest, body, EncryptedDataType().type)
        // Each branch builds a new value because an ApiResponse<EncryptedDataModel> cannot be
        // returned as ApiResponse<RepersoTokenResponse>. Failure keeps its result, and Error keeps
        // its status code and request type.
        return when (response) {
            is ApiResponse.Success -> {
                val code = response.statusCode
                val request = response.requestType
                val encrypted = response.body
                // The decryptor is fetched from CryptoClientRegistry on every call rather than
                // held by the repository.
                val decryptor = CryptoClientRegistry.getClient()
                val payload = encrypted.encryptedData
                // The encrypted payload is decrypted into the token response
                ApiResponse.Success(code, request, decryptor.fromJson<RepersoTokenResponse>(payload, RepersoTokenResponseType().type))
            }
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
            is ApiResponse.Error -> ApiResponse.Error(response.statusCode, response.requestType)
        }
    }

    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 100

        /**
         * These four counters live in the companion object, so they are shared by every instance
         * and every call.
         */
        private var decodeCount = 0
        private var decodeRound = 1
        private var callCount = 0
        private var callRound = 1
        /**
         * decodeKey is XORed with a second constant before each value is stored in the first pass
         * of decodeString.
         */
        private val decodeKey = -3090936083589076005L

        /**
         * Decodes an obfuscated string through reflectively loaded cipher steps and stores it in out[0].
         */
        private fun decodeString(encoded: String, seed: Int, out: Array<Any?>) {
            val round = decodeRound + 55
            decodeCount = round % 128
            if (round % 2 != 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 37 / 0
            }
            val chars = encoded.toCharArray()
            val next = decodeCount + 77
            decodeRound = next % 128
            // The state carries the seed and the current position between the reflective steps.
            val state = StreamCipherState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.position = 0
            // The loop runs two passes. The first fills values with one long per input char, and
            // the second turns those longs into chars. Each pass ends only when a reflective step
            // moves state.position past the last char, because this code never increments it.
            while (true) {
                if (state.position >= chars.size) {
                    val decoded = CharArray(length)
                    state.position = 0
                    val finish = decodeRound + 115
                    decodeCount = finish % 128
                    while (state.position < chars.size) {
                        // toInt().toChar() keeps only the low 16 bits of each long.
                        decoded[state.position] = values[state.position].toInt().toChar()
                        try {
                            // Lookups are keyed by a fixed integer, so the class load and
                            // getMethod run once. This key is filled here or in the first pass,
                            // whichever runs first.
                            var cached = DynamicLoader.methodCache[1192222371]
                            if (cached == null) {
                                cached = (DynamicLoader.loadClass(
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                    1887 - View.combineMeasuredStates(0, 0),
                                    (-1 - TextUtils.indexOf("", '0')).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                DynamicLoader.methodCache[1192222371] = cached
                            }
                            (cached as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            // Method.invoke wraps thrown exceptions in InvocationTargetException,
                            // so rethrowing the cause surfaces the invoked method's own error.
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(decoded)
                    return
                }
                val step = decodeRound + 53
                decodeCount = step % 128
                val position = state.position
                val current = chars[state.position]
                val mixed: Long
                try {
                    var cached = DynamicLoader.methodCache[459106349]
                    if (cached == null) {
                        val owner = DynamicLoader.loadClass(
                            Process.getGidForName("") + 36,
                            1289 - (ViewConfiguration.getTapTimeout() shr 16),
                            (61007 - View.MeasureSpec.getSize(0)).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val key: Byte = base
                        val nameOut = arrayOfNulls<Any>(1)
                        // The name passed to getMethod is assembled at runtime by decodeMethodName
                        // rather than written as a literal.
                        decodeMethodName(base, key.toInt(), key.toInt(), nameOut)
                        cached = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        DynamicLoader.methodCache[459106349] = cached
                    }
                    // The char code and the state go in, and a long for this position comes back.
                    mixed = (cached as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // position was captured before the reflective call, so the value lands at the
                // index being processed even if the step moved state.position.
                values[position] = mixed xor (decodeKey xor 0x8cdfb8acae1b65aL)
                try {
                    var cached = DynamicLoader.methodCache[1192222371]
                    if (cached == null) {
                        cached = (DynamicLoader.loadClass(
                            83 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1887,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache[1192222371] = cached
                    }
                    (cached as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /**
         * Builds a reflective method name from [methodNameBytes] and stores it in out[0].
         */
        private fun decodeMethodName(base: Byte, lengthKey: Int, valueKey: Int, out: Array<Any?>) {
            // size = 1 - 3*lengthKey, value starts at 3*valueKey + 114, and reading starts at
            // 3*base + 4. For example, lengthKey -1 gives size 4, so three table bytes are read.
            val size = 1 - lengthKey * 3
            var value = valueKey * 3 + 114
            var index = base * 3 + 4
            val source = methodNameBytes
            val decoded = ByteArray(size)
            var written: Int
            // Without a byte table, the starting value becomes index + size and reading begins one
            // byte later.
            if (source == null) {
                written = 0
                value = index + size
                index++
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                decoded[written] = value.toByte()
                // The check runs after the write, so the first value is always stored, and size 1
                // returns without reading the table.
                if (nextWritten == size) {
                    // Each byte maps to the char of the same value
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![index]
                index++
                written = nextWritten
                // Each later byte is the previous value plus the next table byte, added as Int.
                // The .toByte() on the next write keeps the low 8 bits, so 120 + 10 = 130 is
                // stored as -126.
                value = delta + value
            }
        }
    }
}
