/*
 * CaseUpdate sends a fraud-alert case update for an AlertRequest and returns the mapped
 * AlertResponse. fetchCaseUpdate builds the endpoint from the environment configuration and adds
 * one extra header to the default headers. The header's name and value argument are rebuilt at run
 * time by the companion's decode routine. decode turns a char table into a local copy and walks
 * its input two characters at a time through table lookups, resolving helper methods by reflection
 * and caching them in ReflectionCache; decodeName produces those method names. The companion's
 * counters are shared by every instance and updated on each call.
 */
package com.pelvinex.android.vdca.app.fraudalert

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Both constructor arguments go straight to RequestHeaders; environmentConfig, defaultHeaders and
 * dataProvider, used below, are not declared in this class.
 */
class CaseUpdate(config : EnvironmentConfiguration, httpConfig : HttpConfiguration) : RequestHeaders(config, httpConfig) {

    /**
     * Everything here is static, so the key table, the cached decode inputs and the counters are
     * shared across all CaseUpdate instances.
     */
    companion object {

        /**
         * decodeName reads successive bytes from this array starting at its computed offset; a
         * null array takes a separate branch there.
         */
        @JvmField
        val ENCODED_BYTES: ByteArray? = byteArrayOf()
        const val SEED = 37

        // Decodes an obfuscated string and stores the result in fields[0].
        private fun decode(length: Int, key: Byte, defaultValue: String?, fields: Array<Any?>) {
            var seed = counterB
            // With counterB at its initial 1, check is 76, so counter becomes 76 and the even
            // branch continues.
            val check = seed + 75
            counter = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            val key1: CharArray?
            if (defaultValue != null) {
                seed += 109
                counter = seed % 128
                key1 = defaultValue.toCharArray()
            } else {
                key1 = null
            }
            // state carries the pair cursor (index, first, second) plus the row and column fields
            // read by the branches below; it is handed to the reflected helpers several times in
            // one argument array.
            val state = CipherState()
            var sKey = keyChars
            // Each table character is converted through the reflected single-int helper into a
            // local array; keyChars itself is never overwritten, so the conversion repeats on
            // every call. A null keyChars skips this loop.
            if (sKey != null) {
                val keyLength = sKey.size
                val decodedKey = CharArray(keyLength)
                var keyPos = 0
                while (keyPos < keyLength) {
                    counter = (counterB + 111) % 128
                    val source = sKey[keyPos]
                    val decodedChar: Char = try {
                        val args = arrayOf<Any?>(source.code)
                        // The helper is resolved once and stored under this cache key; later
                        // iterations and later calls reuse the stored Method.
                        var method = ReflectionCache.cache[724723540]
                        if (method == null) {
                            // Each platform value is collapsed to -1, 0 or 1 by the comparison and
                            // then added to a fixed offset to form the loadClass arguments.
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val cls = ReflectionCache.loadClass(
                                43 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 932,
                                (19643 - (Process.myTid() shr 22)).toChar()) as Class<*>
                            val low: Byte = 0
                            val high = (low + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // With length 0, size in decodeName is 1, so the name is a single byte
                            // and no element of ENCODED_BYTES is read.
                            decodeName(low.toInt(), high.toShort(), (high - 1).toByte(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[724723540] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception, so its cause is rethrown
                        // when present to surface the original error.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedKey[keyPos] = decodedChar
                    keyPos++
                }
                sKey = decodedKey
            }
            // Uses the same cache key and helper as the table loop, so once that loop has filled
            // the cache this lookup branch is skipped.
            val filterKey: Char = try {
                val args = arrayOf<Any?>(keyChar14.code)
                var method = ReflectionCache.cache[724723540]
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass(
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 42,
                        933 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                        (19643 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()) as Class<*>
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(low.toInt(), high.toShort(), (high - 1).toByte(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[724723540] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // For odd length the last character has no partner: with length 5, limit is 4,
            // position 4 is shifted by key alone, and positions 0 to 3 form two pairs.
            val alphabet = CharArray(length)
            val limit: Int
            if (length % 2 != 0) {
                limit = length - 1
                alphabet[limit] = (key1!![limit].code - key).toChar()
            } else {
                limit = length
            }
            // The pair loop runs only when there is at least one full pair.
            if (limit > 1) {
                state.index = 0
                counter = (counterB + 121) % 128
                while (state.index < limit) {
                    state.first = key1!![state.index]
                    state.second = key1[state.index + 1]
                    // Pairs of two equal characters bypass the table and are each shifted down by
                    // key, as the lone trailing character is.
                    if (state.first != state.second) {
                        val position: Int = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = filterKey.code
                            args[10] = state
                            args[9] = state
                            args[8] = filterKey.code
                            args[7] = state
                            args[6] = state
                            args[5] = filterKey.code
                            args[4] = state
                            args[3] = state
                            args[2] = filterKey.code
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.cache[1623842502]
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cpuTime = Process.getElapsedCpuTime()
                                val cls = ReflectionCache.loadClass(
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                                    (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 652,
                                    ((ViewConfiguration.getEdgeSlop() shr 16) + 4392).toChar()) as Class<*>
                                val low: Byte = 0
                                val high: Byte = low
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(low.toInt(), high.toShort(), high, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.cache[1623842502] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // The table width is filterKey.code, so every index below is row times
                        // width plus column into the converted table.
                        if (position == state.col2) {
                            val idx1: Int = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = filterKey.code
                                args[8] = state
                                args[7] = filterKey.code
                                args[6] = filterKey.code
                                args[5] = state
                                args[4] = state
                                args[3] = filterKey.code
                                args[2] = filterKey.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.cache[582223352]
                                if (method == null) {
                                    val threadTime = SystemClock.currentThreadTimeMillis()
                                    val cls = ReflectionCache.loadClass(
                                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 42,
                                        420 - TextUtils.indexOf("", "", 0),
                                        (8634 - View.getDefaultSize(0, 0)).toChar()) as Class<*>
                                    val low: Byte = 0
                                    val high = (low + 2).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(low.toInt(), high.toShort(), (high - 2).toByte(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.cache[582223352] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // Only the first index comes from the reflected helper here; the
                            // second keeps row2 and col2 unchanged.
                            val idx2 = (state.row2 * filterKey.code + state.col2)
                            alphabet[state.index] = sKey!![idx1]
                            alphabet[state.index + 1] = sKey[idx2]
                        } else if (state.row1 == state.row2) {
                            counter = (counterB + 61) % 128
                            // Moves each column one step left with wrap-around: with width 5,
                            // column 0 becomes (0+5-1)%5 = 4 and column 3 becomes 2. A width of 0
                            // makes this modulo throw ArithmeticException.
                            state.col1 = (state.col1 + filterKey.code - 1) % filterKey.code
                            state.col2 = (state.col2 + filterKey.code - 1) % filterKey.code
                            val idx1 = (state.row1 * filterKey.code + state.col1)
                            val idx2 = (state.row2 * filterKey.code + state.col2)
                            alphabet[state.index] = sKey!![idx1]
                            alphabet[state.index + 1] = sKey[idx2]
                        } else {
                            // Rows differ, so the columns are swapped: with width 5, row1 1, col1
                            // 0, row2 3 and col2 2, idx1 is 7 and idx2 is 15.
                            val idx1 = (state.row1 * filterKey.code + state.col2)
                            val idx2 = (state.row2 * filterKey.code + state.col1)
                            alphabet[state.index] = sKey!![idx1]
                            alphabet[state.index + 1] = sKey[idx2]
                        }
                    } else {
                        counter = (counterB + 85) % 128
                        alphabet[state.index] = (state.first.code - key).toChar()
                        alphabet[state.index + 1] = (state.second.code - key).toChar()
                    }
                    // Advancing by two keeps index even, so index+1 stays below limit because
                    // limit is even.
                    state.index = state.index + 2
                }
            }
            // The same XOR is applied to every position after substitution, including equal pairs
            // and the odd trailing character.
            var stage = 0
            while (stage < length) {
                alphabet[stage] = (alphabet[stage].code xor 0x359a).toChar()
                stage++
            }
            // Callers read the result from fields[0] and cast it to String.
            fields[0] = String(alphabet)
            return
        }

        // Decodes a reflected method name from ENCODED_BYTES and stores it in ods[0].
        private fun decodeName(length: Int, key: Short, len: Byte, ods: Array<Any?>) {
            // All four calls in this class pass length 0 and len 0, so start is 4 and size is 1; a
            // length of 1 or more makes size negative and the array allocation throws.
            var start = len * 2 + 4
            val source = ENCODED_BYTES
            var value = key + 66
            val size = 1 - length * 3
            val outcome = ByteArray(size)
            var i = -1
            val last = size - 1
            // For a null source the starting value is recomputed from start, and any loop step
            // past the first would then fail on source!!.
            if (source == null) {
                value = -value + start
                start++
                i = -1
            }
            // Each pass stores the running value, then subtracts the next source byte from it, so
            // every output byte depends on all earlier ones.
            while (true) {
                i++
                outcome[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to the char with the same code, one to one.
                    ods[0] = String(outcome, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![start]
                start++
                value = -next + value
            }
        }

        /**
         * The substitution table that decode converts into sKey each call; it must hold at least
         * rows times width entries for the computed indexes to stay in range.
         */
        private var keyChars: CharArray? = charArrayOf()

        /**
         * Converted into filterKey on every decode call, whose code is used as both table width
         * and modulus.
         */
        private var keyChar14 = '\uf196'
        /**
         * counterB and stateB are only read in the shown code, while counter and stateA are only
         * written.
         */
        private var counterB = 1
        private var counter = 0
        private var stateA = 0
        private var stateB = 1
    }

    /**
     * The path alone, without baseUrl, is also passed to the header value builder: with
     * apiProductPath "/p" and externalAppId "42" the path is "/p/apps/42/fraudAlert/caseUpdate".
     */
    suspend fun fetchCaseUpdate(body : AlertRequest): ApiResponse<AlertResponse> {
        val path = "" + environmentConfig.apiProductPath + "/apps/" +
            environmentConfig.externalAppId + "/fraudAlert/caseUpdate"
        val dataProvider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val headersBuilder = defaultHeaders.newBuilder()
        val headerNameOut = arrayOfNulls<Any>(1)
        // makeMeasureSpec(0, 0) and Color.green(0) both return 0, so decode receives length 13 and
        // key 69.
        decode(View.MeasureSpec.makeMeasureSpec(0, 0) + 13, (Color.green(0) + 69).toByte(), "", headerNameOut)
        val headerName = (headerNameOut[0] as String).intern()
        val argumentOut = arrayOfNulls<Any>(1)
        // TextUtils.lastIndexOf on an empty string returns -1, so the key passed is 20.
        decode(4 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            (19 - TextUtils.lastIndexOf("", '0')).toByte(), "", argumentOut)
        // The extra header is added to a builder made from defaultHeaders, and its value comes
        // from RequestFactory.buildHeaderValue with this client, the second decoded string and the
        // path.
        val headers = headersBuilder.add(headerName,
            RequestFactory.buildHeaderValue(this, (argumentOut[0] as String).intern(), path)).build()
        val requestBody = RequestFactory.toRequestBody(this, body)
        val type: Type = ResultType().type
        // The raw reply is typed as EncryptedDataModel through the TypeToken; mapResponse then
        // converts it into an ApiResponse of AlertResponse.
        val response = dataProvider.executeDelete<EncryptedDataModel>(endpoint, headers, requestBody, type)
        val result = RequestFactory.mapResponse(response, AlertResponse::class.java)
        // With stateB at its initial 1, check is 50, so stateA becomes 50 and the result is
        // returned.
        val check = stateB + 49
        stateA = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Subclassing Gson's TypeToken keeps the generic type available at run time, which the type
     * passed to executeDelete needs.
     */
    class ResultType : TypeToken<EncryptedDataModel>()
}
