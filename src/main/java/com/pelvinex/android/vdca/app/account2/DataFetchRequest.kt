/*
 * Builds a scoped access token request from a promise value and a scope, turns it into an outgoing
 * payload and sends it through dataProvider.executeDelete to an endpoint assembled from the
 * environment configuration. fetchData simply forwards to loadData. The companion's decodeString
 * rebuilds a string one character at a time from key, table and data text. Its per-character steps
 * are methods looked up reflectively and cached in ReflectionCache.methodCache, two of them named
 * by decodeName from encodedKey. loadData calls decodeString once, to produce the first argument
 * of createHttpRequest.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.auth3.GetScopedAccessTokenRequest
import com.pelvinex.android.vdca.app.auth3.GetScopedAccessTokenResponse
import com.pelvinex.android.vdca.app.auth3.Promise
import com.pelvinex.android.vdca.app.auth3.Scope2
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.keys2.createClientInfo
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.keys2.decryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Both configurations go straight to RequestHeaders; environmentConfig and dataProvider, used in
 * loadData, are not declared in this class.
 */
internal class DataFetchRequest(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Adds no behaviour of its own: same arguments, same result, same exceptions as loadData.
     */
    suspend fun fetchData(promiseValue: String, scope: String): ApiResponse<GetScopedAccessTokenResponse> =
        loadData(promiseValue, scope)

    suspend fun loadData(promiseValue: String, scope: String): ApiResponse<GetScopedAccessTokenResponse> {
        // The promise value travels as a one-element promise list and the scope as Scope2, next to
        // client info from createClientInfo.
        val request = GetScopedAccessTokenRequest(
            softwareStatementClaimset = createClientInfo(),
            promises = listOf(Promise(data = promiseValue)),
            data = Scope2(scope)
        )
        val path = "${environmentConfig.apiAuthPath}"
        // path is also passed to createHttpRequest below, so the endpoint and the request are
        // built from the same auth path.
        val endpoint = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, path)

        // Logs the request's string form before it is turned into the payload.
        HttpLogger.log(message = "$request")

        // The value returned here is the outgoing payload: its body feeds createHttpRequest and
        // the whole value is sent as the request body.
        val encryptedPayload = decryptResponse(request)
        // Any exception from the provider propagates to the caller; the response is returned
        // unchanged.
        val response = dataProvider.executeDelete<GetScopedAccessTokenResponse>(
            endpoint = endpoint,
            request = createHttpRequest(
                decodeString(
                    "",
                    (4585 - KeyEvent.normalizeMetaState(0)).toChar(),
                    ViewConfiguration.getKeyRepeatDelay() shr 16,
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern(),
                path = path,
                body = encryptedPayload.body
            ),
            body = encryptedPayload,
            type = ResponseTypeToken().type
        )
        return response
    }

    /**
     * The anonymous-subclass TypeToken pattern keeps the generic response type at runtime, so the
     * provider can deserialize into GetScopedAccessTokenResponse despite erasure.
     */
    class ResponseTypeToken : TypeToken<GetScopedAccessTokenResponse>()

    companion object {
        val encodedKey = byteArrayOf()
        val encodedKeyBase = 172

        /**
         * These three constants are each XORed with the same 64-bit mask in decodeString before
         * joining the per-character XOR, so only their masked values reach the output.
         */
        private const val mixLong = 5467871839742809528L
        private const val mixInt = -583313992
        private const val mixChar = '\u2682'

        /**
         * Rebuilds an obfuscated string; the index and character steps are
         * resolved reflectively through [ReflectionCache].
         */
        private fun decodeString(keyText: String, keyMask: Char, shift: Int, tableText: String, data: String): String {
            val dataChars = data.toCharArray()
            val table = tableText.toCharArray()
            val key = keyText.toCharArray()
            val state = DecodeState7()
            // The key and table copies are changed inside the loop, so each character's steps see
            // the edits made for earlier characters.
            val keyCopy = key.copyOf()
            val tableCopy = table.copyOf()
            // Requires keyText to have at least one character and tableText at least three, or
            // these writes fail with an index error.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val result = CharArray(dataChars.size)
            state.index = 0
            // state is shared with the reflected helpers; its index drives the loop and its value
            // field is read after they run.
            while (state.index < dataChars.size) {
                val tableIndex: Int = try {
                    // On a cache miss the class is loaded from three computed arguments, the
                    // method is resolved and stored under the same fixed key, so later iterations
                    // skip the lookup.
                    var method = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            34 - TextUtils.lastIndexOf("", '0'),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 540,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Unwraps the wrapped exception from Method.invoke so the helper's own error
                    // reaches the caller; other failures are rethrown as they are.
                    throw e.cause ?: e
                }
                val keyIndex: Int = try {
                    var method = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - ImageFormat.getBitsPerPixel(0),
                            TextUtils.indexOf("", '0', 0) + 1853,
                            (Color.rgb(0, 0, 0) + 16777216).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Uses index mod 4, so keyText needs at least four characters; a key char with
                // code 2 gives a seed of 65436.
                val seed = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                            (ViewConfiguration.getTouchSlop() shr 8) + 1009,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, seed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Unlike seed, this uses the key char at keyIndex from the second helper rather
                // than index mod 4.
                val mixedSeed = keyCopy[keyIndex].code * 32718
                val tableChar2 = tableCopy[tableIndex]
                val nextChar: Char = try {
                    var method = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        val first = 34 - KeyEvent.getDeadChar(0, 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            first,
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 68,
                            (54458 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, mixedSeed, tableChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table and key updates come after all four helpers, so they use the
                // pre-update characters for this position.
                tableCopy[keyIndex] = nextChar
                keyCopy[keyIndex] = state.value
                // The output char is the data char XOR the just-updated key char XOR the three
                // masked constants, truncated to 16 bits.
                result[state.index] = (dataChars[state.index].code.toLong() xor
                        keyCopy[keyIndex].code.toLong() xor
                        (mixLong xor 0x4be1c877dd3b55b8L) xor
                        (mixInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (mixChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result always has the same length as data.
            return String(result)
        }

        /** Builds a reflective method name from [encodedKey]. */
        private fun decodeName(count: Int, offset: Byte, start: Short): String {
            val source: ByteArray? = encodedKey
            // count must be 0 or less: 0 gives length 1, -1 gives length 5, and 1 or more gives a
            // non-positive size.
            val length = 1 - count * 4
            var position = 4 - start * 3
            var current = 98 - offset
            val out = ByteArray(length)
            var index = -1
            val last = length - 1
            if (source == null) {
                current = position + -current
                position++
                index = -1
            }
            // Each further byte is the previous one minus source[position], reading source forward
            // from position.
            while (true) {
                index++
                out[index] = current.toByte()
                if (index == last) {
                    // Bytes are read as unsigned 0 to 255 before becoming chars, so values above
                    // 127 do not turn negative.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                current += -source!![position]
                position++
            }
        }
    }
}
