/*
 * Builds the alerts URL for one user's payment instrument and sends the request through the
 * inherited data provider. It then turns the encrypted response body into a CardProfile. The
 * request method and both header name/value pairs are produced at run time by decodeString.
 * decodeString maps each input character through a translated character table and a numeric key,
 * and the methods it needs are found by reflection and cached in ReflectionCache under fixed ids.
 * decodeName builds one such method name from the running sums of nameTable steps.
 */
package com.pelvinex.android.vdca.app.payments

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.createHttpRequest as httpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class AlertListRepository(componentRegistry: EnvironmentConfiguration,
                                   httpConfiguration: HttpConfiguration): RequestHeaders(componentRegistry, httpConfiguration) {
    /**
     * Success is rebuilt with the decrypted CardProfile as its body, while Error and Failure are
     * rebuilt from their status, request type or result alone. A Success whose body is not an
     * EncryptedDataModel fails at the cast.
     */
    suspend fun fetchAlerts(userId: String, instrumentId:String, queryParam:Map<String,String>): ApiResponse<CardProfile> {
        val queryParas = urlEncode(queryParam)
        // The same path string is used twice, once in the full URL and once as the second argument
        // to httpRequest. For userId "u1" and instrumentId "p9" it ends in
        // "/users/u1/paymentInstruments/p9/alerts/v2".
        val path = environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" +
                userId + "/paymentInstruments/" + instrumentId + "/alerts/v2"
        // The encoded query text is joined directly after the path with nothing inserted, so any
        // separator has to come from urlEncode.
        val fullUrl = environmentConfig.baseUrl + path+ queryParas
        val endpoint = Endpoint(fullUrl)

        // Every decodeString call here passes an empty input with a different offset computed from
        // platform calls. intern() returns the pooled instance of each decoded string.
        val builder = httpRequest(decodeString("", null, null, 127 - (Process.myTid() shr 22)).intern(), path).newBuilder()
        builder.put(decodeString("", null, null, TextUtils.indexOf("", '0') + 128).intern(),
            decodeString("", null, null, 127 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
        builder.add(decodeString("", null, null, 127 - Gravity.getAbsoluteGravity(0, 0)).intern(),
            decodeString("", null, null, 127 - TextUtils.indexOf("", "")).intern())
        val apiRequest = builder.build()
        // The anonymous TypeToken subclass keeps the generic type at run time, so execute can
        // deserialize into EncryptedDataModel.
        val result = dataProvider.execute<EncryptedDataModel>(
            endpoint = endpoint,
            request = apiRequest,
            type = object : TypeToken<EncryptedDataModel>() {}.type
        )
        return when (result) {
            is ApiResponse.Success -> {
                val resp = ApiResponse.Success(
                    statusCode = result.statusCode,
                    requestType = result.requestType,
                    body = CryptoClientRegistry.getClient().fromJson<CardProfile>((result.body as EncryptedDataModel).encryptedData,
                        object : TypeToken<CardProfile>() {}.type)
                )
                resp
            }
            is ApiResponse.Error -> ApiResponse.Error(result.statusCode, result.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(result.result)
        }
    }

    companion object {
        // Step table used to build reflective method names.
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * decodeString checks these flags in order: bytes first, then chars. The int array is used
         * only when both are false.
         */
        private val useByteInput = true
        private val useCharInput = true
        /**
         * Passed to a reflectively resolved method whose result is the key subtracted from every
         * decoded character.
         */
        private val tableKey = 904479306
        private val charTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string through the character table, shifted by the given offset.
        private fun decodeString(input: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charInput = chars?.toCharArray()
            // ISO-8859-1 gives one byte per char, but Kotlin bytes are signed, so char code 200
            // becomes -56 before the offset is added.
            val byteInput = input?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // Each table entry is passed through the cached reflective method into a new array.
            // charTable itself is never changed, so this work repeats on every call.
            var table = charTable
            if (table != null) {
                val length = table.size
                val translated = CharArray(length)
                var i = 0
                while (i < length) {
                    val value = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(36 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                1570 - KeyEvent.getDeadChar(0, 0), (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()) as Class<*>
                            // The same seed is used for all three decodeName arguments, so the
                            // name's length, start value and step index all depend on one table
                            // byte.
                            val seed = (nameTable!![3] - 1).toByte()
                            method = cls.getMethod(decodeName(seed.toInt(), seed.toInt(), seed.toInt()), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method, so the cause
                        // is rethrown when present so that callers see the original exception.
                        throw e.cause ?: e
                    }
                    translated[i] = value
                    i++
                }
                table = translated
            }
            val key = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.loadClass(35 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        View.MeasureSpec.getSize(0) + 1783, TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, tableKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                state.length = byteInput!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Input is read from the last element to the first, so output position 0 takes
                    // the final byte. With a length of 3, index 0 reads byte 2.
                    out[state.index] = (table!![byteInput[state.length - 1 - state.index] + offset].code - key).toChar()
                    // Nothing else in this loop changes state.index, so the loop only ends if the
                    // reflective call moves it forward.
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
                                View.MeasureSpec.getSize(0) + 1852, (ViewConfiguration.getTouchSlop() shr 8).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(out)
            }
            if (useCharInput) {
                state.length = charInput!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Unlike the byte branch, this branch subtracts the offset from the character
                    // code before indexing the table.
                    out[state.index] = (table!![charInput[state.length - 1 - state.index].code - offset].code - key).toChar()
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                1851 - TextUtils.lastIndexOf("", '0', 0), TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(out)
            }
            // This branch advances the index itself through next, with no reflective call between
            // characters.
            state.length = codes!!.size
            val out = CharArray(state.length)
            var next = 0
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                out[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                next = state.index + 1
            }
            return String(out)
        }

        // Builds a method name by accumulating steps from the name table.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // For the arguments 2, 2, 2, the index starts at 8, the first value is 65 and the
            // output has 7 bytes.
            var index = second * 2 + 4
            val steps = nameTable
            var value = 71 - third * 3
            val size = first * 3 + 1
            val out = ByteArray(size)
            val last = size - 1
            var pos = 0
            // With no step table, the first value becomes last plus the starting index instead of
            // 71 minus three times third.
            if (steps == null) {
                val start = index
                index++
                value = last + start
            }
            while (true) {
                // Each byte is the running total truncated to 8 bits, and the step at the current
                // index is added only after a byte is stored. A size of 1 therefore returns the
                // starting value without reading any step.
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                val step = steps!![index]
                index++
                value += step
            }
        }
    }
}
