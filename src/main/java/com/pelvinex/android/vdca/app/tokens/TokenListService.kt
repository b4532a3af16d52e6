/*
 * Fetches the app's token list. listTokens updates two shared counters around a call to
 * fetchTokens, which builds the tokens URL from environmentConfig, adds a signed path header to
 * defaultHeaders, converts the request with buildApiRequest and sends it through
 * dataProvider.executeDelete. The reply is read as EncryptedDataModel and turned into
 * ListTokenResponse by castResult. The header name and signing label come from decryptString,
 * which maps keyChars entries to chars through static helpers found by reflection and cached in
 * ReflectionCache. decryptBytes builds some of those helpers' method names from keyBytes.
 */
package com.pelvinex.android.vdca.app.tokens

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.encryptResponse as buildApiRequest
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokensRequest
import java.lang.reflect.Method
import java.lang.reflect.Type

class TokenListService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * indexB starts odd and stays odd. Odd plus 33 is even, taking it mod 128 keeps it even, and
     * adding 47 makes it odd, so the even check below is never met. The first call stores 34 in
     * indexA and 81 in indexB, and the fetchTokens result is returned unchanged.
     */
    suspend fun listTokens(listTokenRequest: ListTokensRequest): ApiResponse<ListTokenResponse?> {
        val step = indexB + 33
        indexA = step % 128
        val response = fetchTokens(listTokenRequest)
        val next = indexA + 47
        indexB = next % 128
        if (next % 2 == 0) {
            32 / 0
        }
        return response
    }

    private suspend fun fetchTokens(listTokenRequest: ListTokensRequest): ApiResponse<ListTokenResponse?> {
        // The path has a leading slash, for example /p/apps/a/tokens for apiProductPath p and
        // externalAppId a. It is both appended to baseUrl and signed.
        val path: String = "/" + environmentConfig.apiProductPath + "/" + "apps" + "/" + environmentConfig.externalAppId + "/" + "tokens"
        val endpoint: Endpoint = Endpoint(environmentConfig.baseUrl + path)

        val headersBuilder = defaultHeaders.newBuilder()
        val complexValue = TypedValue.complexToFloat(0)
        // The seed char, length and keyChars offset for each label are computed from Android API
        // calls at runtime.
        val headerName = decryptString(
            (46342 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)).toChar(),
            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 12,
            Color.blue(0)
        ).intern()
        val zeroLength = PointF.length(0.0f, 0.0f)
        val signatureLabel = decryptString(
            ((if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1) + 14261).toChar(),
            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 3,
            13 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        ).intern()
        val headers = headersBuilder.add(headerName, buildSignedHeader(signatureLabel, path)).build()
        val apiRequest = buildApiRequest(listTokenRequest)
        // The body is read as EncryptedDataModel, and castResult then converts the response to
        // ListTokenResponse.
        val type: Type = ListTokenResponseType().type
        val apiResponse = dataProvider.executeDelete<EncryptedDataModel>(endpoint, headers, apiRequest, type)
        return castResult(apiResponse, ListTokenResponse::class.java) as ApiResponse<ListTokenResponse?>
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        var keyInt: Int = 103

        // Counters that drive the obfuscated control flow
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var indexA: Int = 0
        private var indexB: Int = 1
        private var keyChars: CharArray = charArrayOf()
        private var keyLong: Long = -3638209798971628315L
    }

    // Rebuilds an obfuscated string from keyChars through helper methods resolved by reflection.
    private fun decryptString(seed: Char, length: Int, offset: Int): String {
        val state = DecodeState()
        val values = LongArray(length)
        state.position = 0
        // state.position is not incremented here; the reflected (state, state) call is what moves
        // it, so the loop ends only through that helper.
        while (state.position < length) {
            val index = state.position
            val source = keyChars[offset + state.position]
            val mixed = try {
                // The first helper maps the key char's code to a long; its Method is resolved once
                // and cached under a fixed key.
                val args = arrayOf<Any?>(source.code)
                var method: Any? = ReflectionCache.methods.get(999228525)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                        ImageFormat.getBitsPerPixel(0) + 1500,
                        (17036 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    method = owner.getMethod(decryptBytes(first, second, (second + 1).toByte()), Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(999228525, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so its
                // cause is rethrown.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val position = state.position.toLong()
            val key = keyLong
            val result = try {
                // The second helper combines that long with the position, keyLong and the seed's
                // code, so each output depends on its index as well as its key char.
                val args = arrayOf<Any?>(mixed, position, key, seed.code)
                var method: Any? = ReflectionCache.methods.get(-527659451)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 34,
                        TextUtils.lastIndexOf("", '0', 0, 0) + 139,
                        (KeyEvent.getMaxKeyCode() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    method = owner.getMethod(
                        decryptBytes(first, second, second),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(-527659451, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            values[index] = result
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methods.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 36,
                        Drawable.resolveOpacity(0, 0) + 1817,
                        (53294 - Color.argb(0, 0, 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // stateA is never written in this class, so stateB is set to 113 on every pass.
            val step = stateA + 113
            stateB = step % 128
        }
        val chars = CharArray(length)
        state.position = 0
        while (state.position < length) {
            // Because stateA stays 0, step is always 83, which is odd, so every pass takes this
            // branch. It copies the char and calls the same cached helper used in the first loop.
            val step = stateA + 83
            stateB = step % 128
            if (step % 2 != 0) {
                // toInt keeps the low 32 bits of the long and toChar the low 16 of those, so 65601
                // becomes char code 65.
                chars[state.position] = values[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // On a miss, the owner class is resolved from different platform expressions,
                    // but whichever loop fills key -1155208053 first decides the Method reused
                    // here.
                    var method: Any? = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                            1816 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                            (53342 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                continue
            }
            chars[state.position] = values[state.position].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methods.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getTouchSlop() shr 8) + 35,
                        1816 - TextUtils.indexOf("", '0', 0),
                        ((ViewConfiguration.getTapTimeout() shr 16) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            14 / 0
        }
        // The string has exactly length chars.
        return String(chars)
    }

    // Builds a reflective method name from keyBytes.
    private fun decryptBytes(first: Byte, second: Byte, third: Byte): String {
        // Emits 1 - second * 4 bytes, starting from 122 - third * 5. Each later byte adds
        // keyBytes[index], with the first read at first + 5; a null keyBytes adds length to the
        // start value.
        val source = keyBytes
        var index = first + 4
        var value = 122 - third * 5
        val length = 1 - second * 4
        val bytes = ByteArray(length)
        var position = 0
        // With second 0 the length is 1, so only the start value is written and keyBytes is not
        // read.
        if (source == null) {
            value = length + value
        }
        while (true) {
            bytes[position] = value.toByte()
            if (++position == length) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            index++
            value = source!![index] + value
        }
    }

    /**
     * This subclass keeps the EncryptedDataModel type available at runtime for the data provider.
     */
    class ListTokenResponseType : TypeToken<EncryptedDataModel>()
}
