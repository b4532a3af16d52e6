/*
 * Sends a token life-cycle request for the configured app and returns the reply typed as Response.
 * applyLifeCycle updates a shared counter and delegates to sendLifeCycle, which builds the URL and
 * a signed path header, converts the request with buildApiRequest and passes everything to
 * dataProvider.executeDelete. The header name and signing label come from decryptString, which
 * runs StringDecoder.prepare output through static helpers found by reflection. decryptBytes
 * builds those helpers' method names from keyBytes, and every counter and key lives in the
 * companion, shared by all instances.
 */
package com.pelvinex.android.vdca.app.tokens

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.keys2.encryptResponse as buildApiRequest
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ApplyTokenLifeCycleRequest
import okhttp3.Response
import java.lang.reflect.Method
import java.lang.reflect.Type

class TokenLifeCycleService(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * indexA is never written in this class, so step is always 119. That is odd, so the even
     * branch is skipped, indexB becomes 119, and the result of a single sendLifeCycle call is
     * returned.
     */
    suspend fun applyLifeCycle(request: ApplyTokenLifeCycleRequest): ApiResponse<Response?> {
        val step = indexA + 119
        indexB = step % 128
        if (step % 2 == 0) {
            sendLifeCycle(request)
            throw NullPointerException()
        }
        return sendLifeCycle(request)
    }

    private suspend fun sendLifeCycle(request: ApplyTokenLifeCycleRequest): ApiResponse<Response?> {
        // The same path is appended to baseUrl and signed below. With apiProductPath p and
        // externalAppId a it is p/apps/a/tokenLifeCycle, which has no leading slash, unlike the
        // token list path.
        val path: String = "" + environmentConfig.apiProductPath + "/" + "apps" + "/" + environmentConfig.externalAppId + "/" + "tokenLifeCycle"
        val endpoint: Endpoint = Endpoint(environmentConfig.baseUrl + path)
        val headersBuilder = defaultHeaders.newBuilder()
        val headerName = decryptString("", 1 - Drawable.resolveOpacity(0, 0)).intern()
        val signatureLabel = decryptString("", (ViewConfiguration.getTouchSlop() shr 8) + 1).intern()
        // buildSignedHeader gets the label and the relative path, not the full URL.
        val headers = headersBuilder.add(headerName, buildSignedHeader(signatureLabel, path)).build()
        val apiRequest = buildApiRequest(request)
        val type: Type = ApplyLifeCycleResponseType().type
        val apiResponse = dataProvider.executeDelete<Response?>(endpoint, headers, apiRequest, type)
        // Because indexA stays 0, this always stores 67 in indexB, replacing the 119 set by
        // applyLifeCycle.
        val step = indexA + 67
        indexB = step % 128
        return apiResponse as ApiResponse<Response?>
    }

    // Rebuilds an obfuscated string through StringDecoder and helper methods resolved by reflection.
    private fun decryptString(str: String?, count: Int): String {
        val step = stateA + 79
        var next = step % 128
        stateB = next
        val source: CharArray?
        if (str == null) {
            source = null
        } else {
            // stateA stays even. From 0, an even stateA plus 79 is odd, taking it mod 128 keeps it
            // odd, and adding 103 makes it even again, so the odd branch is not taken. The first
            // call gives 182 and stores 54.
            next += 103
            stateA = next % 128
            if (next % 2 != 0) {
                str.toCharArray()
                throw NullPointerException()
            }
            source = str.toCharArray()
        }
        val state = StringDecoder()
        // prepare receives keyLong XORed with a fixed constant, plus the source and count. The
        // first four chars of its result act as the XOR key and are dropped from the returned
        // string.
        val chars = StringDecoder.prepare(keyLong xor 0xa4845e707fd12647uL.toLong(), source, count)
        // Decoding starts past the four key chars. With exactly four chars the loop is skipped and
        // an empty string is returned.
        state.position = 4
        while (state.position < chars.size) {
            state.lookback = state.position - 4
            val index = state.position
            // Each char is XORed with the key char at position % 4, so position 5 uses chars[1]
            // and position 8 uses chars[0].
            val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
            val lookback = state.lookback.toLong()
            val key = keyLong
            val decoded = try {
                val args = arrayOf<Any?>(mixed, lookback, key)
                // On a cache miss, the owner class is resolved from values computed at runtime,
                // its static three-long method is looked up, and the result is cached under this
                // fixed key.
                var method: Any? = ReflectionCache.methods.get(95825501)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        Drawable.resolveOpacity(0, 0) + 36,
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1534,
                        (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    // With first 0 and third 0, decryptBytes gets length 1, so the name is a
                    // single character and keyBytes is not read.
                    method = owner.getMethod(
                        decryptBytes(first, second, (second - 1).toShort()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so its
                // cause is rethrown; failures that have no cause propagate as they are.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            chars[index] = decoded
            try {
                // Nothing else in the loop changes state.position, so this call on the
                // StringDecoder has to advance it for the loop to end.
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methods.get(184394216)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        36 - android.os.Process.getElapsedCpuTime().compareTo(0L),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 540,
                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    method = owner.getMethod(decryptBytes(first, second, second.toShort()), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(184394216, method)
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
        return String(chars, 4, chars.size - 4)
    }

    // Builds a reflective method name from keyBytes.
    private fun decryptBytes(first: Byte, second: Byte, third: Short): String {
        // Writes 1 - third * 4 bytes. The first is value, and each later byte adds keyBytes[index]
        // to a running sum. The first read is at index 4 - first * 2; with length 1, keyBytes is
        // never dereferenced.
        var value = second + 118
        val length = 1 - third * 4
        var index = 3 - first * 2
        val source = keyBytes
        val bytes = ByteArray(length)
        var position = -1
        val last = length - 1
        if (source == null) {
            value = index + last
            position = -1
        }
        while (true) {
            position++
            bytes[position] = value.toByte()
            index++
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += source!![index]
        }
    }

    class ApplyLifeCycleResponseType : TypeToken<Response>()

    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        var keyInt: Int = 197

        // Counters that drive the obfuscated control flow
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var indexA: Int = 0
        private var indexB: Int = 1
        private var keyLong: Long = -2450316839444216480L
    }
}
