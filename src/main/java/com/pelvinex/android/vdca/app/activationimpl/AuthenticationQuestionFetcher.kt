/*
 * Fetches the authentication questions for a card. execute and requestQuestions both lead to
 * fetchQuestions, which logs the request and builds the endpoint from the environment
 * configuration. It then encrypts the request through RequestFactory and sends it with the
 * inherited dataProvider. The HTTP method name is produced at run time by decodeString, which
 * rebuilds each character through a helper that is loaded by reflection and cached in
 * ReflectionCache.methodCache. advance and decodeName support that loop. On Success the payload's
 * encryptedData is parsed into AuthenticationQuestionResponse by the crypto client. Error and
 * Failure are rewrapped without a body.
 */
package com.pelvinex.android.vdca.app.activationimpl

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider are not declared here and come from RequestHeaders.
 * Implementing SuspendMapper lets this class stand wherever a request-to-response mapper is
 * expected.
 */
class AuthenticationQuestionFetcher(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig), SuspendMapper<AuthenticationQuestionRequest, AuthenticationQuestionResponse> {

    /**
     * The mapper entry point and requestQuestions both end in fetchQuestions, so they behave the
     * same whichever one is called.
     */
    override suspend fun execute(params: AuthenticationQuestionRequest): ApiResponse<AuthenticationQuestionResponse> =
        requestQuestions(params)

    suspend fun requestQuestions(request: AuthenticationQuestionRequest): ApiResponse<AuthenticationQuestionResponse> = fetchQuestions(request)

    private suspend fun fetchQuestions(

        request: AuthenticationQuestionRequest
    ): ApiResponse<AuthenticationQuestionResponse> {
        HttpLogger.log("getAuthenticationQuestionsRequest cardPrefix:" + JsonHelper.toSortedJson(request))
        // The same path string is used twice: prefixed with baseUrl for the endpoint, and passed
        // to createHttpRequest for the request itself.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}$QuestionPath"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        // The body that is sent is the value RequestFactory.encryptResponse produces for this
        // request, not the request object itself.
        val encrypted = RequestFactory.encryptResponse(this, request)
        // decodeString returns nothing and writes its result into slot 0 of this one-element
        // array.
        val requestMethodOut = arrayOfNulls<Any>(1)
        decodeString(
            175 - KeyEvent.normalizeMetaState(0),
            4 - Color.blue(0),
            2 - (ViewConfiguration.getLongPressTimeout() shr 16),
            true,
            "",
            requestMethodOut
        )
        // The decoded text is interned and then passed to createHttpRequest as the request method.
        val requestMethod = (requestMethodOut[0] as String).intern()
        // The crypto client's token is passed as the deviceId of the built request.
        val deviceId = CryptoClientRegistry.getClient().token
        val apiRequest = RequestFactory.createHttpRequest(this, requestMethod, path, deviceId = deviceId)
        // The PayloadType token tells the provider to read the raw body as EncryptedDataModel.
        val response = dataProvider.executeDelete<EncryptedDataModel>(
            endpoint, apiRequest, encrypted, PayloadType().type
        )
        // Only Success is transformed. Error keeps its status code and request type, Failure keeps
        // its result, and neither carries a body.
        return when (response) {
            is ApiResponse.Success -> {
                val payload = response.body
                val client = CryptoClientRegistry.getClient()
                val decrypted = payload.encryptedData
                // encryptedData is handed as-is to the crypto client's fromJson, together with the
                // AuthenticationQuestionResponse type token.
                val questionResponse: AuthenticationQuestionResponse = client.fromJson(decrypted, AuthenticationQuestionResponseType().type)
                ApiResponse.Success(response.statusCode, response.requestType, questionResponse)
            }
            is ApiResponse.Error -> ApiResponse.Error(response.statusCode, response.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
        }
    }

    // Gson needs a concrete subclass to capture the generic type.
    class PayloadType : TypeToken<EncryptedDataModel>()

    /**
     * Uses the same type-capture pattern as PayloadType, here for parsing the response payload.
     */
    class AuthenticationQuestionResponseType : TypeToken<AuthenticationQuestionResponse>()

    private companion object {
        const val QuestionPath = "/cardActivation/questions/v2"

        /**
         * Passed as the second argument to every reflective character transform in decodeString.
         */
        const val CHAR_KEY = 324602512

        /**
         * Source bytes that decodeName steps through after it writes its first byte.
         */
        private val nameBytes: ByteArray = byteArrayOf()

        // Decodes an obfuscated string: shifts each char, transforms it through a
        // reflectively loaded helper, then optionally rotates and reverses the result.
        private fun decodeString(
            base: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            out: Array<Any?>
        ) {
            val encodedChars = encoded?.toCharArray()
            val state = DecodeState3()
            var decoded = CharArray(length)
            state.index = 0
            // For each position, base is added to the encoded char's code, and the result is then
            // replaced by what the reflective helper returns for that code and CHAR_KEY.
            while (state.index < length) {
                state.current = encodedChars!![state.index]
                decoded[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val transformed: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = CHAR_KEY
                    args[0] = decoded[position].code
                    // The helper Method is resolved once and stored under a fixed key in
                    // ReflectionCache.methodCache, so later characters and later calls reuse it.
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - Drawable.resolveOpacity(0, 0),
                            KeyEvent.normalizeMetaState(0) + 1748,
                            (TextUtils.getTrimmedLength("") + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    transformed = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the helper's own exceptions in InvocationTargetException,
                    // so rethrowing the cause passes the original error to the caller.
                    throw e.cause ?: e
                }
                decoded[position] = transformed
                // The index is never incremented in this loop, so the loop ends only because
                // advance moves state.index forward.
                advance(state)
            }
            // Rotates left by rotation places: with length 4 and rotation 1, "abcd" becomes
            // "bcda", because the first shift chars move to the end and the rest move to the
            // front. rotation must not exceed length, or arraycopy is given a negative length and
            // throws.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            // Builds a new reversed array, again using advance to step the index, and then
            // replaces decoded with it.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    advance(state)
                }
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        // Moves the decode state to the next position through a reflectively loaded helper.
        private fun advance(state: DecodeState3) {
            try {
                val args = arrayOf<Any?>(state, state)
                // Uses the same resolve-once caching as decodeString, under its own key, and the
                // method name comes from decodeName only on that first lookup.
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        42 - TextUtils.indexOf("", "", 0, 0),
                        TextUtils.getOffsetBefore("", 0) + 293,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Builds length = 1 - 3*lengthSeed bytes from a running value that starts at 3*valueSeed +
         * 121. Each byte takes the current value, and after every byte except the last, the value
         * is reduced by the next byte of nameBytes, read first from index 4 - 4*offset. The loop
         * exits only by returning after the last byte is written, so nameBytes is read length - 1
         * times.
         */
        private fun decodeName(offset: Int, lengthSeed: Short, valueSeed: Int, out: Array<Any?>) {
            val source = nameBytes
            var sourceIndex = 3 - offset * 4
            val length = 1 - lengthSeed * 3
            var value = valueSeed * 3 + 121
            val bytes = ByteArray(length)
            val last = length - 1
            var i = 0
            while (true) {
                // toByte keeps only the low 8 bits of value, and the conversion below reads each
                // byte back unsigned, in the range 0..255.
                bytes[i] = value.toByte()
                val next = i + 1
                if (i == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                sourceIndex++
                value += -source[sourceIndex]
                i = next
            }
        }
    }
}
