/*
 * Sends an OTP to a provisioned token's stepUpOptions/validateOTP path and returns a response with
 * no typed body. validateOtp hands off to requestValidateOtp. That method takes the access token
 * from CryptoClientRegistry.clientId, serializes the OTPRequest to JSON as the content, gets a
 * request string from the companion's decode, and runs the request through dataProvider with
 * ValidateOtpTypeToken. Unlike InitiateRepersoApi, this class receives its client and session from
 * the caller. In the companion, decode maps characters through reflected helpers that share one
 * DecodeState, and decodeName builds the helpers' names from nameTable.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.os.Process
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.OTPRequest
import java.lang.reflect.Method

/**
 * API for validateOTP on a provisioned token.
 */
class ValidateOtpApi(client: EnvironmentConfiguration, session: HttpConfiguration) :
    RequestHeaders(client, session) {

    /**
     * Validate otp
     *
     * @param tokenId         tokenId
     * @param validateOtpRequest validateOtpRequest
     */
    suspend fun validateOtp(tokenId: String, validateOtpRequest: OTPRequest): ApiResponse<Void?> {
        return requestValidateOtp(tokenId, validateOtpRequest)
    }

    private suspend fun requestValidateOtp(tokenId: String, validateOtpRequest: OTPRequest): ApiResponse<Void?> {
        // The access token is read from the registry rather than passed in, so validateOtp callers
        // cannot supply their own.
        val accessToken = CryptoClientRegistry.clientId
        val urlString =
            environmentConfig.externalAppId + "/provisionedTokens/" + tokenId + "/stepUpOptions/validateOTP"
        val endpoint = Endpoint(environmentConfig.baseUrl + urlString)
        // The shift yields 0 for any jump tap timeout under 65536 ms, giving a key of 55373.
        val key = (ViewConfiguration.getJumpTapTimeout() shr 16) + 55373
        val decoded = arrayOfNulls<Any>(1)
        decode("", key, decoded)
        val apiRequest = RequestFactory.createHttpRequest(
            this,
            (decoded[0] as String).intern(),
            urlString,
            accessToken = accessToken
        )
        // The request body is the JSON form of the OTPRequest produced by JsonHelper.
        val content = Content2(JsonHelper.toJson(validateOtpRequest))
        val type = ValidateOtpTypeToken().type
        val response = dataProvider.execute<Void?>(endpoint, apiRequest, content, type)
        // Updates the shared counter; with callParity 0 this gives step 87 and callCounter 87.
        val step = callParity + 87
        callCounter = step % 128
        if ((if (step % 2 == 0) 1 else 0) != 1) {
            return response
        }
        83 / 0
        return response
    }

    companion object {
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 214

        private var decodeCounter = 0
        private var decodeParity = 1
        private var callParity = 0
        private var callCounter = 1
        private var charKey = 4763031803361848095L

        /** Decodes an obfuscated string and stores it in out[0]. */
        private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            // Updates decodeParity from decodeCounter; with decodeCounter 0 this gives 49.
            val step = decodeCounter + 49
            decodeParity = step % 128
            val source: CharArray?
            if (step % 2 == 0) {
                88 / 0
            }
            // A null input leaves source null, so the !! below throws NullPointerException.
            // encoded must therefore be non-null.
            if (encoded == null) {
                source = null
            } else {
                source = encoded.toCharArray()
                val nextStep = decodeParity + 37
                decodeCounter = nextStep % 128
            }
            val chars = source!!
            val state = DecodeState8()
            // The key is stored in the shared state that both reflected helpers read and update.
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // In the first pass, a reflected (int, Any, Any) helper turns each character code and
            // the state into a Long. The body never increments state.index, so the loop ends only
            // because the second helper advances the state.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    var method = ReflectionCache.methods[459106349]
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            35 - Color.blue(0),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1289,
                            (61007 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toInt(), second.toShort(), names)
                        method = ownerClass.getMethod(
                            names[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[459106349] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each Long is stored XORed with charKey and the constant, and is unmasked only by
                // truncation in the second pass.
                values[position] = value xor (charKey xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val classId = (ViewConfiguration.getScrollBarSize() shr 8) + 35
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            classId,
                            1888 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass restarts at index 0 and keeps the low 16 bits of each stored Long as
            // a char.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // This uses the same cache key as the first pass, so the Method found there is
                    // reused and this lookup runs only if the cache has lost it.
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            1887 - ExpandableListView.getPackedPositionGroup(0L),
                            (-1 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /** Builds a reflected method name from the name table and stores it in out[0]. */
        private fun decodeName(first: Short, second: Int, third: Short, out: Array<Any?>) {
            // Builds size = second * 4 + 1 bytes, starting from the value third * 2 + 114. Each
            // next byte adds nameTable[position] to the previous one, with position starting at
            // first * 3 + 4. The bytes are read as ISO-8859-1.
            val table = nameTable
            var value = third * 2 + 114
            var position = first * 3 + 4
            val size = second * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                position++
                value = last + value
            }
            while (true) {
                bytes[index] = value.toByte()
                // Stops after writing the last index, so exactly size bytes are filled and the
                // table is read size - 1 times.
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                index++
                position++
                value = delta + value
            }
        }
    }
}
