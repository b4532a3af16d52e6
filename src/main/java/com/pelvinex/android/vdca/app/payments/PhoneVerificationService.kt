/*
 * Asks the backend to verify a user's phone number with a one-time verification code, sending an
 * encrypted CardRequest by PUT to the user's resource. verifyPhoneNumber builds the request with
 * the short code length and the phone-verification purpose, logs it, and encrypts it through
 * RequestFactory. It then passes the header value produced by the companion's decode. decode runs
 * each input char through a reflectively resolved transform that shares one CipherState with the
 * advance step, XORs the result with a fixed mask, and narrows it to a Char.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.OtvcLength as CodeLength
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.OtvcPurpose as RequestType
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.verification.CardRequest
import java.lang.reflect.Method

class PhoneVerificationService (environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration
)  : RequestHeaders(environmentConfig, httpConfig){

    /**
     * Used as the tag for the DebugLog warning in verifyPhoneNumber.
     */
    private val logTag = ""

    /**
     * otvcCode may be null and is passed into CardRequest unchanged; no check is made here.
     */
    suspend fun verifyPhoneNumber(userId: String,  otvcCode: String?, phoneNumberPendingVerification: String): ApiResponse<Unit> {
        val cardRequest = CardRequest( phoneNumberPendingVerification, otvcCode, CodeLength.SHORT, RequestType.PHONE_VERIFICATION, ContactType.PHONE_NUMBER)

        DebugLog.printWarning(logTag, "verifyPhoneNumberOtvcService $cardRequest")

        // The PUT body is the encrypted form returned here, not a JSON serialization of
        // cardRequest.
        val encryptedRequest = RequestFactory.encryptResponse(
                this,
                cardRequest)

        // Unlike the contact call, the path ends at the user id with no further segment.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}"
        val th = Endpoint(environmentConfig.baseUrl+path)

        return dataProvider.executePut(
                th,
                RequestFactory.createHttpRequest(this, decode("", TextUtils.lastIndexOf("", '0', 0) + 8664).intern(), path),
                encryptedRequest,
                object : TypeToken<Unit>() {}.type)
    }

    companion object {
        @JvmField
        val NAME_BYTES: ByteArray = byteArrayOf()

        /**
         * Combined with a second constant at the XOR step, so every character's Long is XORed with
         * the same fixed value.
         */
        private const val KEY_MASK = 2409298889861566707L

        // Decodes an obfuscated string through reflectively loaded helpers.
        private fun decode(encoded: String, key: Int): String {
            // state.key is set before either loop, and state.index changes only through the
            // reflected advance call. Each loop ends only if that call moves the index forward.
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val transformed: Long
                try {
                    var transform = ReflectionCache.methods[459106349]
                    if (transform == null) {
                        val owner = ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                                -16775927 - Color.rgb(0, 0, 0),
                                (KeyEvent.getDeadChar(0, 0) + 61007).toChar()) as Class<*>
                        // The method name depends on NAME_BYTES[2], so the lookup changes with
                        // that array's third byte.
                        val nameStart = (NAME_BYTES[2] + 1).toByte()
                        val nameLength = (nameStart + 1).toByte()
                        transform = owner.getMethod(decodeName(nameStart.toInt(), nameLength.toInt(), nameLength.toInt()),
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[459106349] = transform
                    }
                    // transform gets the char code plus the shared state passed twice, so it can
                    // read or update key and index.
                    transformed = (transform as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = transformed xor (KEY_MASK xor 0x8cdfb8acae1b65aL)
                try {
                    var advance = ReflectionCache.methods[1192222371]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1888,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            // Resetting the index lets the second pass narrow every stored Long from slot 0.
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    // The cache key matches the first pass, so the advance method is normally
                    // already loaded.
                    var advance = ReflectionCache.methods[1192222371]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35,
                                1887 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Builds a method name from NAME_BYTES; each byte becomes one character.
        private fun decodeName(start: Int, halfLength: Int, seed: Int): String {
            // The output length halfLength * 2 + 1 is always odd. Each character after the first
            // is the previous value minus the next NAME_BYTES entry, starting at NAME_BYTES[start
            // + 5], since index is incremented before use.
            var index = start + 4
            val length = halfLength * 2 + 1
            val source = NAME_BYTES
            var value = seed * 3 + 114
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            if (source == null) {
                value = last + -index
            }
            while (true) {
                index++
                result[position] = value.toByte()
                val next = position + 1
                // This is the only exit; masking with 0xff keeps each byte in 0..255 when it is
                // widened to a Char.
                if (position == last) {
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                value += -source[index]
                position = next
            }
        }
    }

}
