/*
 * Sends one token request and returns the parsed JSON response. fetchToken hands its arguments to
 * requestToken. requestToken joins the configured base URL with the given path and serializes the
 * query map to JSON as the request content. It builds a request that carries requestId as the
 * device id plus one extra name/value pair, then runs it through dataProvider. Each string used to
 * build that request is produced at runtime by decodeString. decodeString translates its character
 * table through a method found by reflection, reverses a pairwise table substitution and XORs
 * every char. The companion object holds the mutable state these steps read and update, and its
 * init block prepares that state.
 */
package com.pelvinex.android.vdca.tokenService

import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestContent
import com.pelvinex.android.vdca.app.addcard2.JsonElementTypeToken as JsonElementType
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import java.lang.reflect.Method
import kotlin.math.sign

class TokenFetcher(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Updates slot before and after the request and returns the response from requestToken
     * unchanged.
     */
    suspend fun fetchToken(
        queryParams: Map<String, String>,
        endpoint: String,
        requestId: String
    ): ApiResponse<JsonElement> {
        // slot is reduced modulo 128; with recentSeed at its initial 0 this sets slot to 89.
        slot = (recentSeed + 89) % 128
        val response = requestToken(queryParams, endpoint, requestId)
        val next = recentSeed + 123
        slot = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * Builds the request from three decoded strings and executes it against the base URL plus
     * endpointUrl.
     */
    private suspend fun requestToken(
        queryParams: Map<String, String>,
        endpointUrl: String,
        requestId: String
    ): ApiResponse<JsonElement> {
        // Adding empty strings leaves endpointUrl as it is; the same path feeds both the Endpoint
        // URL and createHttpRequest.
        val path = "" + endpointUrl + ""
        val endpoint = Endpoint(environmentConfig.baseUrl() + path)
        // The query map becomes the JSON request content that is passed to execute.
        val content = RequestContent(JsonHelper.toJson(queryParams))

        // combineMeasuredStates(0, 0) returns 0, so labelLength is 4; elapsedRealtime is positive
        // once the device is up, so its sign is 1 and the key is 45.
        val labelLength = 4 - View.combineMeasuredStates(0, 0)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val labelKey = (46 - elapsedRealtime.sign).toByte()
        val label = arrayOfNulls<Any>(1)
        decodeString(labelLength, labelKey, "", label)
        // The decoded label and the path go to createHttpRequest, and requestId travels as
        // deviceId; newBuilder lets one more pair be added.
        val builder = createHttpRequest((label[0] as String).intern(), path, deviceId = requestId).newBuilder()

        // A packed position of 0 has group type 0, so nameLength is 12; getDeadChar(0, 0) finds no
        // combination and returns 0, so nameKey is 59.
        val nameLength = ExpandableListView.getPackedPositionType(0L) + 12
        val nameKey = (59 - KeyEvent.getDeadChar(0, 0)).toByte()
        val name = arrayOfNulls<Any>(1)
        decodeString(nameLength, nameKey, "", name)
        val parameterName = (name[0] as String).intern()

        // A packed child position has its top bit set, so it is negative and valueLength becomes
        // 33; PointF.length(0, 0) is 0, so valueKey stays 93.
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val valueLength = 32 - packedPosition.sign
        val pointLength = PointF.length(0.0f, 0.0f)
        val valueKey = (93 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toByte()
        val value = arrayOfNulls<Any>(1)
        decodeString(valueLength, valueKey, "", value)

        // The decoded name and value are added as one pair and interned, just like the label.
        val apiRequest = builder
            .add(parameterName, (value[0] as String).intern())
            .build()
        // The TypeToken's type tells execute to parse the body as a JsonElement.
        val response = dataProvider.execute<JsonElement>(endpoint, apiRequest, content, JsonElementType().type)
        val next = recentSeed + 53
        slot = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return response
    }

    companion object {

        /**
         * Byte table that buildString adds into its running value after the first output byte.
         */
        private var encodedBytes: ByteArray? = null

        /**
         * Masked with 1 or 0xa to derive the seeds passed to buildString; initStatics sets it to
         * 215, so the masks yield 1 and 2.
         */
        private var selectorMask: Int = 0

        /**
         * Read by decodeString when it refreshes counter and picks the starting pair index.
         */
        private var recentIndex: Int = 0

        private var counter: Int = 0

        private var recentSeed: Int = 0

        private var slot: Int = 0

        /**
         * Substitution table that decodeString indexes as rows of sentinel-derived width, after
         * translating each entry.
         */
        private var charTable: CharArray? = null

        /**
         * Its translated code becomes the row width used in row * width + column indexing.
         */
        private var sentinel: Char = '\u0000'

        /**
         * initStatics runs after selectorMask is zeroed, so the mask ends up at 215 and
         * encodedBytes is set before any decode.
         */
        init {
            selectorMask = 0
            initStatics()
            counter = 0
            recentIndex = 1
            recentSeed = 0
            slot = 1
            charTable = charArrayOf()
            sentinel = '\uf195'
        }

        // Builds a reflective method name from the encoded byte table.
        private fun buildString(seed: Short, offset: Int, size: Byte, out: Array<Any?>) {
            val bytes = encodedBytes
            // The output length is 1 - 2 * size, so a size of 0 gives a single byte and a negative
            // size gives more.
            val length = 1 - size * 2
            var index = 4 - offset * 3
            var value = 68 - seed
            val result = ByteArray(length)
            var position = 0
            // When the table is missing, index and value are shifted first. The loop reads the
            // table only after writing a byte and checking the length, so a one-byte result never
            // touches it.
            if (bytes == null) {
                index++
                value += length
            }
            while (true) {
                result[position] = value.toByte()
                position++
                if (position == length) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += bytes!![index]
                index++
            }
        }

        // Decodes an encoded string pair by pair through the character table, then applies the XOR mask.
        private fun decodeString(length: Int, key: Byte, encoded: String?, out: Array<Any?>) {
            // counter is refreshed from recentIndex on every call; with recentIndex 1, start is
            // 70.
            val start = recentIndex + 69
            counter = start % 128
            if (start % 2 != 0) {
                throw NullPointerException()
            }

            // encoded may be null; its chars are read only for an odd tail or inside the pair
            // loop, so a zero length never reads them.
            val encodedChars = encoded?.toCharArray()
            val state = CipherState()
            // Each table char is mapped through a static method that takes an int. The method is
            // looked up once, stored in ReflectionCache.methodCache under a fixed key, and reused
            // when found there.
            var table = charTable
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (position in table.indices) {
                    val tableChar = table[position]
                    val decodedChar = try {
                        val arguments = arrayOf<Any?>(tableChar.code)
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val clazz = ReflectionCache.findClass(
                                42 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                932 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (19643 - TextUtils.getCapsMode("", 0, 0)).toChar()
                            ) as Class<*>
                            // With selectorMask 215, nameSeed is 1 and nameOffset 0, so
                            // buildString gets seed 1, offset 0 and size 0.
                            val nameSeed = (selectorMask and 1).toByte()
                            val nameOffset = (nameSeed - 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            buildString(nameSeed.toShort(), nameOffset.toInt(), nameOffset, methodName)
                            method = clazz.getMethod(methodName[0] as String, Int::class.java)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (th: Throwable) {
                        // Method.invoke wraps thrown exceptions in InvocationTargetException;
                        // rethrowing the cause shows callers the invoked method's own exception.
                        throw th.cause ?: th
                    }
                    decodedTable[position] = decodedChar
                }
                table = decodedTable
            }

            val sentinelChar = sentinel
            // The sentinel goes through the same cached method, and the resulting code is the row
            // width for every index computed below.
            val sentinelValue = try {
                val arguments = arrayOf<Any?>(sentinelChar.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    // Under normal platform values these arguments evaluate to 42, 932 and char
                    // 19643, the same as in the table loop, which matches the shared cache key.
                    val clazz = ReflectionCache.findClass(
                        TextUtils.indexOf("", "", 0) + 42,
                        932 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (TextUtils.indexOf("", "", 0) + 19643).toChar()
                    ) as Class<*>
                    val nameSeed = (selectorMask and 1).toByte()
                    val nameOffset = (nameSeed - 1).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    buildString(nameSeed.toShort(), nameOffset.toInt(), nameOffset, methodName)
                    method = clazz.getMethod(methodName[0] as String, Int::class.java)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                ((method as Method).invoke(null, *arguments) as Char).code
            } catch (th: Throwable) {
                throw th.cause ?: th
            }

            // An odd length leaves the last char without a partner, so it only has key subtracted
            // and the pair loop stops before it. For example, a length of 33 gives pairLimit 32
            // and decodes slot 32 alone.
            val decoded = CharArray(length)
            val pairLimit: Int
            if (length % 2 == 0) {
                pairLimit = length
            } else {
                pairLimit = length - 1
                decoded[pairLimit] = (encodedChars!![pairLimit].code - key).toChar()
            }

            // The starting index depends on the parity of recentIndex + 59; with recentIndex 1 the
            // seed is 60, so pairs start at index 0.
            if (pairLimit > 1) {
                val seed = recentIndex + 59
                counter = seed % 128
                state.index = if (seed % 2 != 0) 1 else 0
                while (state.index < pairLimit) {
                    state.first = encodedChars!![state.index]
                    state.second = encodedChars[state.index + 1]
                    // An identical pair is never looked up in the table; each char only has key
                    // subtracted.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - key).toChar()
                        decoded[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // state is passed by reference, and the rows and columns read after this
                        // call come from it.
                        val firstLookup = try {
                            val arguments = arrayOf<Any?>(
                                state, state, sentinelValue, state, state, sentinelValue, state,
                                state, sentinelValue, state, state, sentinelValue, state
                            )
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val classId = KeyEvent.normalizeMetaState(0) + 35
                                val classOffset = 652 - TextUtils.lastIndexOf("", '0', 0, 0)
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val clazz = ReflectionCache.findClass(
                                    classId,
                                    classOffset,
                                    (elapsedRealtimeNanos.sign + 4391).toChar()
                                ) as Class<*>
                                // With selectorMask 215, masking with 0xa gives nameSeed 2, and
                                // nameOffset is 0.
                                val nameSeed = (selectorMask and 0xa).toByte()
                                val nameOffset = (nameSeed - 2).toByte()
                                val methodName = arrayOfNulls<Any>(1)
                                buildString(nameSeed.toShort(), nameOffset.toInt(), nameOffset, methodName)
                                method = clazz.getMethod(
                                    methodName[0] as String,
                                    Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                    Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                    Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        // There are three cases: a result that equals secondColumn triggers a
                        // second lookup; a shared row moves both columns left; otherwise the two
                        // columns are swapped.
                        if (firstLookup == state.secondColumn) {
                            val secondLookup = try {
                                val arguments = arrayOf<Any?>(
                                    state, state, sentinelValue, sentinelValue, state, state,
                                    sentinelValue, sentinelValue, state, sentinelValue, state
                                )
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val classId = 43 - KeyEvent.getDeadChar(0, 0)
                                    val minVolume = AudioTrack.getMinVolume()
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val clazz = ReflectionCache.findClass(
                                        classId,
                                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 420,
                                        (8635 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                    ) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset: Byte = nameSeed
                                    val methodName = arrayOfNulls<Any>(1)
                                    buildString(nameSeed.toShort(), nameOffset.toInt(), nameOffset, methodName)
                                    method = clazz.getMethod(
                                        methodName[0] as String,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *arguments) as Int
                            } catch (th: Throwable) {
                                throw th.cause ?: th
                            }
                            // The position is row * width + column; for example, width 5, row 2
                            // and column 3 give index 13.
                            val secondPosition = state.secondRow * sentinelValue + state.secondColumn
                            decoded[state.index] = table!![secondLookup]
                            decoded[state.index + 1] = table[secondPosition]
                            counter = (recentIndex + 79) % 128
                        } else if (state.firstRow == state.secondRow) {
                            // Adding width - 1 before the modulo moves a column one to the left
                            // without going negative; with width 5, column 0 becomes 4.
                            state.firstColumn = (state.firstColumn + sentinelValue - 1) % sentinelValue
                            state.secondColumn = (state.secondColumn + sentinelValue - 1) % sentinelValue
                            decoded[state.index] = table!![state.firstRow * sentinelValue + state.firstColumn]
                            decoded[state.index + 1] = table[state.secondRow * sentinelValue + state.secondColumn]
                        } else {
                            // When rows and columns both differ, each char takes the other's
                            // column within its own row.
                            decoded[state.index] = table!![state.firstRow * sentinelValue + state.secondColumn]
                            decoded[state.index + 1] = table[state.secondRow * sentinelValue + state.firstColumn]
                        }
                    }
                    // Pairs advance two at a time, so index never lands on the odd tail.
                    state.index += 2
                }
            }

            // Every decoded char, including the odd tail, is XORed with 0x359a as the last step.
            var position = 0
            while (position < length) {
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
                position++
            }
            out[0] = String(decoded)
        }

        /**
         * Supplies the byte table and the mask value that buildString's callers read.
         */
        private fun initStatics() {
            encodedBytes = byteArrayOf()
            selectorMask = 215
        }
    }
}
