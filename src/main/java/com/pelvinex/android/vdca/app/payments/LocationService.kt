/*
 * Fetches location search results for the configured app build and version, using caller-supplied
 * query parameters. fetchLocations URL-encodes the parameters into the path and decodes two header
 * values with decryptString. It then builds headers through ApiRequest.headerBuilder and runs
 * dataProvider.execute with the LocationSearchResult type from LocationTypeToken. decryptString
 * processes its input two characters at a time and reaches its round and cursor helpers by
 * reflection, caching each Method in ReflectionCache.methodCache. buildMethodName supplies those
 * helpers' names, and the companion's counters and key characters are state shared by every
 * decode.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.pelvinex.android.common.rest.model.locator.LocationSearchResult
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.BlockCursor
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

class LocationService(
        environmentConfig: EnvironmentConfiguration,
        dataProvider: HttpConfiguration) : RequestHeaders(environmentConfig, dataProvider) {

    /**
     * params go through urlEncode before they become the query string after '?'.
     */
    suspend fun fetchLocations(params: Map<String, String>): ApiResponse<LocationSearchResult> {
        val encodedParams = urlEncode(params)
        // With appBuild b and appVersion 2 the path reads
        // /<apiProductPath>/vapps/b/versions/2/locations?<encoded params>.
        val endpoint = "/${environmentConfig.apiProductPath}/vapps/${environmentConfig.appBuild}/versions/${environmentConfig.appVersion}/locations?$encodedParams"
        val request = Endpoint(environmentConfig.baseUrl + endpoint)
        val firstLength = 5 - TextUtils.lastIndexOf("", '0', 0, 0)
        // Each decoded value is interned, so repeated calls share one String instance.
        val firstName = decryptString("", firstLength).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val secondName = decryptString("", uptimeMillis.compareTo(0L).sign + 69).intern()
        // The two decoded strings go to the header builder in this order.
        val headers = ApiRequest.headerBuilder.build(firstName, secondName)
        // The type token lets dataProvider map the response body to LocationSearchResult.
        val response: ApiResponse<LocationSearchResult> = dataProvider.execute(request, headers, LocationTypeToken().type)
        val step = callStep + 107
        callIndex = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return response
    }

    companion object {
        /**
         * Xored with keyFirst and keyThird and then narrowed to a Char, so only its low 16 bits
         * take effect.
         */
        private const val KEY_MASK = 0x658bb0bbad39556eL

        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Runs after nameBytes and nameSeed get their defaults but before the counters and keys
         * below are initialized.
         */
        init {
            initStatics()
        }

        private var flowIndex = 0
        private var flowStep = 1
        private var callIndex = 0
        private var callStep = 1
        /**
         * keyFirst and keyThird enter the mixing term through KEY_MASK; keySecond and keyFourth go
         * straight to the round helper.
         */
        private var keyFourth = '\u1840'
        private var keyFirst = '\ud350'
        private var keySecond = '\u2a9e'
        private var keyThird = '\ud988'

        // Decodes a string two characters at a time, running 16 reflective rounds on each pair.
        private fun decryptString(source: String?, length: Int): String {
            // source must not be null, because input requires chars to be set.
            val chars: CharArray?
            if (source == null) {
                chars = null
            } else {
                val step = flowIndex + 57
                flowStep = step % 128
                if (step % 2 == 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                chars = source.toCharArray()
            }
            val input = chars!!
            // cursor.index walks the input in pairs and moves forward only through the reflective
            // helper at the end of each pass.
            val cursor = BlockCursor()
            val output = CharArray(input.size)
            cursor.index = 0
            // block[0] is the left half of the current pair and block[1] the right half.
            val block = CharArray(2)
            while (cursor.index < input.size) {
                val step = flowStep + 91
                flowIndex = step % 128
                // sum restarts at 58224 for each pair and drops by 40503 per round, reaching 58224
                // - 16 × 40503 = -589824 after 16 rounds.
                var sum = 58224
                if (step % 2 != 0) {
                    block[1] = input[cursor.index]
                    block[1] = input[cursor.index * 0]
                } else {
                    block[0] = input[cursor.index]
                    block[1] = input[cursor.index + 1]
                }
                // Each round updates the right half from the left, then the left from the new
                // right; swapping this order changes every result.
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The mixing term is (left + sum) xor ((left shl 4) + low 16 bits of keyFirst
                    // xor KEY_MASK); left ushr 5 is passed alongside it.
                    val mixedRight = (left.code + sum) xor
                            ((left.code shl 4) + (keyFirst.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedRight = left.code ushr 5
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keySecond.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = right.code
                        // Both half updates share this cache key, so the second lookup reuses the
                        // method found by the first.
                        var method: Any? = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                    (Process.myPid() shr 22) + 1499, (Color.green(0) + 17037).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            // lengthSeed 0 gives a one-byte name equal to valueSeed + 103 without
                            // reading nameBytes.
                            method = owner.getMethod(buildMethodName(first.toShort(), second.toInt(), (second - 1).toByte()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps InvocationTargetException so the helper's own exception reaches
                        // the caller.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedLeft = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyThird.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedLeft = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyFourth.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = currentLeft.code
                        var method: Any? = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val classLength = 35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val laterThreadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(classLength,
                                    1500 - threadTime.compareTo(-1L).sign,
                                    (17038 - laterThreadTime.compareTo(-1L).sign).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            method = owner.getMethod(buildMethodName(first.toShort(), second.toInt(), (second - 1).toByte()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Writes the processed pair back at its original positions, so output keeps the
                // input's layout.
                output[cursor.index] = block[0]
                output[cursor.index + 1] = block[1]
                // Moves the cursor on to the next pair.
                try {
                    // The loop relies on this helper, which gets the cursor twice, to move
                    // cursor.index past the pair.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val classLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                        val classOffset = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1499
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(classLength, classOffset,
                                ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 17037).toChar()) as Class<*>
                        val first: Byte = 0
                        method = owner.getMethod(buildMethodName(first.toShort(), first.toInt(), first),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned, so length must not exceed the input
            // size.
            val result = String(output, 0, length)
            val endStep = flowStep + 69
            flowIndex = endStep % 128
            return result
        }

        @JvmStatic
        internal fun initStatics() {
            nameBytes = byteArrayOf()
            nameSeed = 51
        }

        // Builds the name of a reflectively looked-up method from the name bytes.
        private fun buildMethodName(lengthSeed: Short, valueSeed: Int, offsetSeed: Byte): String {
            // size is lengthSeed * 2 + 1, so lengthSeed 0 yields one byte; each extra byte adds
            // nameBytes[offset], starting at offsetSeed * 4 + 4.
            val size = lengthSeed * 2 + 1
            val source = nameBytes
            var value = valueSeed + 103
            var offset = offsetSeed * 4 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            // When nameBytes is null, the first byte becomes last + offset instead of valueSeed +
            // 103.
            if (source == null) {
                value = last + offset
                offset++
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = source!![offset]
                index++
                offset++
                value += delta
            }
        }
    }
}
