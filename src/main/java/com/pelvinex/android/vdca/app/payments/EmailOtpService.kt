/*
 * Requests a one-time verification code for a user's email address. requestEmailOtp builds a
 * CardRequest with a long code length, the email-verification purpose and the email contact type,
 * then logs its JSON. It sends that JSON through dataProvider.executeDelete to the user's path
 * under the external app. The request-method string comes from decodeString, which maps each input
 * character through reflectively found methods cached in ClassResolver.methodCache. decodeName
 * supplies those method names, and the companion counters are shared by all instances of the
 * class.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.OtvcLength as CodeLength
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.OtvcPurpose as OtpPurpose
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.ApiService as BaseDataProvider
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.verification.CardRequest
import java.lang.reflect.Method

/**
 * Service class for requesting email OTP verification
 */
class EmailOtpService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    private val logTag = ""

    companion object {
        @JvmField
        val encodedNames: ByteArray = byteArrayOf()

        @JvmField
        val encodedNamesMarker: Int = 154

        /**
         * The % 128 updates keep these counters in 0..127; seedCounter and requestSeed are only
         * read in this file, so they stay 0.
         */
        private var seedCounter = 0
        private var mixedCounter = 1
        private var requestSeed = 0
        private var requestMix = 1
        /**
         * decodeKey is xored with a fixed constant, and the result is xored into each value
         * returned by the first reflective call.
         */
        private val decodeKey = 6527561346269924431L

        // Decodes the given characters with the seed and stores the resulting string in out[0].
        private fun decodeString(input: String?, seed: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (input != null) {
                // Because seedCounter stays 0, counter is 17, which is odd, so the
                // NullPointerException branch is not taken.
                val counter = seedCounter + 17
                mixedCounter = counter % 128
                if (counter % 2 == 0) {
                    input.toCharArray()
                    throw NullPointerException()
                }
                chars = input.toCharArray()
            } else {
                chars = null
            }
            // DecodeState carries the seed in key and the loop position in index, and every
            // reflective call below receives this same object.
            val state = DecodeState8()
            state.key = seed
            // A null input leaves chars null, so chars!! throws NullPointerException here.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            // Nothing in this body moves state.index except the second reflective call, so the
            // loop only ends if that call advances it.
            while (state.index < chars.size) {
                val loopCounter = seedCounter + 109
                mixedCounter = loopCounter % 128
                val position = state.index
                val current = chars[state.index]
                val decodedValue: Long
                try {
                    // The arguments are the character code as an int, then state twice, and the
                    // call returns a Long.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // The Method is looked up once and cached under a fixed key, so later
                    // characters and calls reuse it.
                    var method: Any? = ClassResolver.methodCache[459106349]
                    if (method == null) {
                        val target = ClassResolver.loadClass(View.MeasureSpec.getMode(0) + 35,
                                1289 - Color.green(0), (TextUtils.indexOf("", "") + 61007).toChar()) as Class<*>
                        val nameKey: Byte = 0
                        val nameLength: Byte = nameKey
                        val name = arrayOfNulls<Any>(1)
                        // All three arguments are 0, and decodeName turns a length byte of 0 into
                        // a one-byte name.
                        decodeName(nameKey, nameLength, nameLength.toInt(), name)
                        method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ClassResolver.methodCache[459106349] = method
                    }
                    decodedValue = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target, and rethrowing the cause
                    // surfaces the original exception.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The value is stored at the position captured before the advancing call, so the
                // index change cannot shift where it lands.
                values[position] = decodedValue xor (decodeKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Both loops share this cache key, so whichever loop loads the method first
                    // supplies it to the other.
                    var method: Any? = ClassResolver.methodCache[1192222371]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val first = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35
                        val second = TextUtils.getOffsetAfter("", 0) + 1887
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ClassResolver.loadClass(first, second,
                                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache[1192222371] = method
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
            // In the second pass each stored Long is narrowed to Int and then to Char, keeping its
            // low 16 bits, so the output has as many characters as the input.
            val result = CharArray(length)
            state.index = 0
            // After state.index is reset to 0, this loop again depends on the cached call to
            // advance it.
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ClassResolver.methodCache[1192222371]
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        // This lookup runs only while the cache entry is empty, and the first loop
                        // fills that entry whenever the input is non-empty.
                        method = (ClassResolver.loadClass((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                                1886 - ImageFormat.getBitsPerPixel(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache[1192222371] = method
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
            out[0] = String(result)
        }

        // Builds a reflected method name from the encoded name table and stores it in out[0].
        private fun decodeName(keyByte: Byte, lengthByte: Byte, offsetSeed: Int, out: Array<Any?>) {
            // Example: offsetSeed 0 gives offset 4 - 0 * 3 = 4, lengthByte 0 gives length 0 * 2 +
            // 1 = 1, and keyByte sets the starting value.
            var offset = 4 - offsetSeed * 3
            val source = encodedNames
            val length = lengthByte * 2 + 1
            var value = 114 - keyByte * 3
            val bytes = ByteArray(length)
            var position: Int
            if (source == null) {
                value += -length
                position = 0
                offset++
            } else {
                position = 0
            }
            // Each pass writes value and returns once position reaches length; otherwise it
            // subtracts the table byte at offset, and with length 1 it returns before reading the
            // table.
            while (true) {
                bytes[position] = value.toByte()
                if (++position == length) {
                    // ISO-8859-1 maps each byte to one char, so the name has exactly length
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += -source[offset]
                offset++
            }
        }
    }

    /**
     * Send email OTP request
     *
     * @param userId the user ID
     * @param emailId otp send email
     * @return the email OTP request response
     */
    suspend fun requestEmailOtp(userId: String, emailId: String): ApiResponse<Unit> {

        // Only emailId varies; the code length, the purpose and the contact type are fixed.
        val requestBody = CardRequest(emailId, CodeLength.LONG, OtpPurpose.EMAIL_VERIFICATION, ContactType.EMAIL)
        val jsonRequestBody = JsonHelper.toJson(requestBody)
        // The warning line carries the whole JSON body, emailId included.
        DebugLog.printWarning(logTag, "requestUserEmailOtvcService $jsonRequestBody")

        // The path ends at the user id, without the paymentInstruments segments the card status
        // paths use.
        val relativeUrl = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + ""
        val configRequest = Endpoint(environmentConfig.baseUrl + relativeUrl)
        val r5: BaseDataProvider = dataProvider
        val r4 = this
        val seed = KeyEvent.normalizeMetaState(0) + 44711
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", seed, decoded)
        // The decoded string is interned and passed as the createHttpRequest argument that other
        // calls fill with a method name such as GET.
        val firstClazz = RequestFactory.createHttpRequest(r4, (decoded[0] as String).intern(), relativeUrl)
        val content = Content2(jsonRequestBody)

        val typeToken = EmailOtpTypeToken().type

        // The request goes through executeDelete with the JSON body attached, and the token types
        // the result as Unit.
        val response = r5.executeDelete<Unit>(configRequest, firstClazz, content, typeToken)
        // requestSeed is never written, so counter is 119 and requestMix becomes 119 % 128 = 119
        // after every call.
        val counter = requestSeed + 119
        requestMix = counter % 128
        return response

    }

    /**
     * Type token for the Unit response body
     */
    class EmailOtpTypeToken : TypeToken<Unit>()
}
