/*
 * Sends a phone number for a user to the backend. addPhoneNumber serializes a PhoneRequest, builds
 * the path ending in /users/{userId}/phones and passes it to dataProvider.executeDelete with a
 * Unit type token. Its method string comes from decode, which prepares a char buffer from
 * streamKey and then rewrites each char after the first four through a reflected static function.
 * A StreamCipherState is moved along by a second reflected method, and both methods are cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.ai.PhoneData
import com.pelvinex.android.vdca.app.ai.PhoneRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@Suppress("unused")
class AddPhoneService(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(config, httpConfig) {

    private val logTag = ""

    suspend fun addPhoneNumber(userId: String, phonenumber: String): ApiResponse<Unit>
{
    val phoneRequest = PhoneRequest(PhoneData(phonenumber))
    val input = JsonHelper.toJson(phoneRequest)
    DebugLog.printWarning(logTag, "addPhoneNumberService $input")

    // userId is concatenated unescaped, and this relative tail is appended to baseUrl for the
    // endpoint and passed alone to createHttpRequest.
    val uriTail = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + "/phones"
    val endpoint = Endpoint(environmentConfig.baseUrl + uriTail)
    val apiService = dataProvider
    val request = createHttpRequest(decode("", ExpandableListView.getPackedPositionType(0L)).intern(), uriTail)
    val content = Content2(input)
    val typeToken = PhoneResultType()
    val type = typeToken.type
    val response = apiService.executeDelete<Unit>(endpoint, request, content, type)
    val next = callCounter + 115
    callToggle = next % 128
    if (next % 2 != 0) {
        throw NullPointerException()
    }
    return response
}

    /**
     * Carries Unit as a runtime type through Gson's TypeToken so executeDelete knows the response
     * type.
     */
    class PhoneResultType : TypeToken<Unit>()

companion object {
    private val nameTable: ByteArray? = byteArrayOf()

    private var decodeCounter = 0
    private var decodeToggle = 1
    private var callToggle = 0
    private var callCounter = 1

    private val streamKey = 3915326846628104797L

        // Decodes an obfuscated string char by char; the per-char function is looked up by reflection.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = StreamCipherState()
            // prepare receives streamKey XORed with a second constant, while the per-char function
            // later receives streamKey unchanged; the returned buffer's first four chars serve
            // only as mixing values.
            val decoded = StreamCipherState.prepare(streamKey xor 0xa4845e707fd12647uL.toLong(), chars, length)
            state.index = 4
            while (true) {
                if (state.index >= decoded.size) {
                    // The four leading chars are skipped, so a buffer of size n yields n - 4
                    // chars.
                    return String(decoded, 4, decoded.size - 4)
                }
                decodeCounter = (decodeToggle + 111) % 128
                // offset is the output position, so index 6 gives offset 2, and mixed XORs
                // decoded[6] with decoded[2], one of the leading four.
                state.offset = state.index - 4
                val position = state.index
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = streamKey
                val decodedChar = try {
                    val args = arrayOf<Any?>(mixed, offset, key)
                    // Cached under 95825501 and loaded only on first use; the function takes three
                    // longs and returns the decoded char.
                    var charFunction = ReflectionCache.methodCache.get(95825501)
                    if (charFunction == null) {
                        val cipherClass = ReflectionCache.loadClass(
                            36 - KeyEvent.normalizeMetaState(0),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1534,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val start = count
                        charFunction = cipherClass.getMethod(
                            methodName(count, start, (start + 1).toByte()),
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE)
                        ReflectionCache.methodCache.put(95825501, charFunction)
                    }
                    (charFunction as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // The target's own exception is rethrown instead of the reflection wrapper, or
                    // the original throwable when it has no cause.
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    else
                        throw e
                }
                decoded[position] = decodedChar
                // Advances the state to the next char.
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Cached under 184394216; the loop exits only once state.index reaches the
                    // buffer size, so this call must move it forward.
                    var advance = ReflectionCache.methodCache.get(184394216)
                    if (advance == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val cipherClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            540 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val start = count
                        advance = cipherClass.getMethod(
                            methodName(count, start, start),
                            Any::class.java,
                            Any::class.java)
                        ReflectionCache.methodCache.put(184394216, advance)
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    else
                        throw e
                }
                decodeCounter = (decodeToggle + 23) % 128
            }
        }

        // Builds a reflected method name from the name table; each byte becomes one char with a zero high byte.
        private fun methodName(count: Byte, start: Byte, offset: Byte): String {
            // With count 0, which both calls pass, size is 1 and the name is the single byte
            // offset + 118. The two lookups pass start + 1 and start as offsets, so their names
            // differ by one.
            var index = 3 - start * 4
            var value = offset + 118
            val table = nameTable
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (table == null) {
                position = 0
                value = -index + value
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // For larger counts, each further byte subtracts the next table byte from the
                // running Int value.
                index++
                position++
                value = -table!![index] + value
            }
        }
    }
}
