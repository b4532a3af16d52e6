/*
 * Sends a user's email address to the backend and builds the HTTP method string it needs.
 * addUserEmail serializes the address, builds a path from EnvironmentConfiguration values and the
 * user id, and passes the endpoint, request, body and a Gson type token to
 * dataProvider.executeDelete. The method string comes from decode, a two-char block cipher. Its
 * round and advance steps are static methods found by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys. methodName builds those method names from
 * nameTable, and the companion counters are shared by every instance.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.ai.EmailData
import com.pelvinex.android.vdca.app.ai.EmailRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@Suppress("unused")
class AddEmailService(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(config, httpConfig)

{
    private val logTag = ""

    suspend fun addUserEmail(userId: String, email: String): ApiResponse<Unit>
{
    // The address sits inside an EmailData field of the request object; the serialized string is
    // also written to the warning log.
    val emailRequest = EmailRequest(EmailData(email))
    val input = JsonHelper.toJson(emailRequest)
    DebugLog.printWarning(logTag, "addUserEmailService $input")

    // For example, apiProductPath "p", externalAppId "a" and userId "u1" give
    // "/p/apps/a/users/u1/emails"; userId is concatenated as-is, and the same tail serves both the
    // full endpoint URL and createHttpRequest.
    val uriTail = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + "/emails"
    val endpoint = Endpoint(environmentConfig.baseUrl + uriTail)
    val apiService = dataProvider
    // The method string comes from decode and intern() returns its pooled instance;
    // createHttpRequest sees only the relative path, not baseUrl.
    val request = createHttpRequest(decode("", TextUtils.indexOf("", '0', 0) + 5).intern(), uriTail)
    val content = Content2(input)
    val typeToken = EmailResultType()
    val type = typeToken.type
    val response = apiService.executeDelete<Unit>(endpoint, request, content, type)
    val next = callCounter + 9
    callToggle = next % 128
    if (next % 2 == 0) {
        97 / 0
    }
    return response
}

    /**
     * Subclassing Gson's TypeToken keeps the Unit type argument available at runtime, where
     * erasure would otherwise drop it.
     */
    class EmailResultType : TypeToken<Unit>()

companion object {
    private val nameTable: ByteArray? = byteArrayOf()

    private var decodeCounter = 0
    private var decodeToggle = 1
    private var callCounter = 0
    private var callToggle = 1

    /**
     * The mix keys are XORed with one 64-bit constant and truncated to a char before use, while
     * the round keys go to the round function unchanged.
     */
    private val secondRoundKey = '\uaf7b'
    private val firstMixKey = '\ua611'
    private val firstRoundKey = '\u3f24'
    private val secondMixKey = '\u1d2d'

        // Decodes an obfuscated string with a 16-round Feistel cipher whose round function is looked up by reflection.
        private fun decode(encoded: String, length: Int): String {
            decodeToggle = (decodeCounter + 67) % 128
            val chars = encoded.toCharArray()
            decodeCounter = (decodeToggle + 87) % 128
            val state = BlockCipherState()
            // Chars are handled two at a time, so an odd input length makes chars[index + 1] throw
            // on the last block.
            val decoded = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                decodeToggle = (decodeCounter + 51) % 128
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 per round, giving 17721 after round one
                // and -22782 after round two, so each of the 16 rounds mixes in a different value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // leftMix, leftShift, the right char and firstRoundKey are the four int
                    // arguments of the round function, which returns the new right half.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, leftMix, leftShift, firstRoundKey.code)
                        // Both half-rounds share cache key 430886635, so the first lookup loads
                        // the method and every later round in any decode call reuses it.
                        var roundFunction = ReflectionCache.methodCache.get(430886635)
                        if (roundFunction == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cipherClass = ReflectionCache.loadClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35,
                                Gravity.getAbsoluteGravity(0, 0) + 1499,
                                (17037 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val count: Byte = 0
                            val start = (count + 1).toByte()
                            roundFunction = cipherClass.getMethod(
                                methodName(count, start.toShort(), (-start).toShort()),
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE)
                            ReflectionCache.methodCache.put(430886635, roundFunction)
                        }
                        (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exceptions in
                        // InvocationTargetException; rethrowing the cause surfaces the original,
                        // while failures with no cause are rethrown unchanged.
                        val cause = e.cause
                        if (cause != null)
                            throw cause
                        else
                            throw e
                    }
                    // The right half is stored before rightMix is computed, so the second
                    // half-round uses the value just returned.
                    block[1] = newRight
                    val oldLeft = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOf<Any?>(oldLeft.code, rightMix, rightShift, secondRoundKey.code)
                        var roundFunction = ReflectionCache.methodCache.get(430886635)
                        if (roundFunction == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                (ViewConfiguration.getTouchSlop() shr 8) + 1499,
                                (Gravity.getAbsoluteGravity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val count: Byte = 0
                            val start = (count + 1).toByte()
                            roundFunction = cipherClass.getMethod(
                                methodName(count, start.toShort(), (-start).toShort()),
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE,
                                java.lang.Integer.TYPE)
                            ReflectionCache.methodCache.put(430886635, roundFunction)
                        }
                        (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null)
                            throw cause
                        else
                            throw e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                // Advances the state to the next block.
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Cached under its own key, 665901706; the loop relies on this call moving
                    // state.index forward, since nothing else changes it.
                    var advance = ReflectionCache.methodCache.get(665901706)
                    if (advance == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cipherClass = ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            Gravity.getAbsoluteGravity(0, 0) + 1499,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 17036).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val start = count
                        advance = cipherClass.getMethod(
                            methodName(count, start.toShort(), (start - 1).toShort()),
                            Any::class.java,
                            Any::class.java)
                        ReflectionCache.methodCache.put(665901706, advance)
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    else
                        throw e
                }
            }
            // Only the first length chars are returned, so length must not exceed the input size.
            return String(decoded, 0, length)
        }

        // Builds a reflected method name from the name table; each byte becomes one char with a zero high byte.
        private fun methodName(count: Byte, start: Short, offset: Short): String {
            // size is count * 4 + 1, so with count 0, which every call here passes, one byte start
            // + 103 is written and returned without reading nameTable; larger counts read table
            // bytes from offset + 5 on.
            var index = offset + 4
            val size = count * 4 + 1
            var value = start + 103
            val table = nameTable
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (table == null) {
                position = 0
                value = last + index
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Masking with 0xFF maps negative bytes to 128..255 rather than sign-extending
                    // them.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // The running value is kept as an Int and is truncated to a byte only when it is
                // stored.
                val delta = table!![index]
                position = next
                value = delta + value
            }
        }
    }
}
