/*
 * Sends a JSON body as a request and returns the typed response, with the path and HTTP method
 * strings produced at run time by a character-mixing routine. fetchPayload hands the body to
 * requestData. requestData decodes the path, reparses the body with Gson, builds the endpoint from
 * the inherited base URL, creates a request through RequestFactory and calls executeDelete on the
 * inherited dataProvider. decode resolves its helper methods by reflection and caches them in
 * ReflectionCache.methodCache. The companion counters are static, so every instance updates the
 * same values.
 */
package com.pelvinex.android.vdca.app.pm

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider, used below, come from RequestHeaders; the constructor only
 * forwards both configurations to it.
 */
class JsonRequestHandler(
    requestHeaders: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(requestHeaders, httpConfiguration) {

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        /**
         * nameSeed minus 4 is the id passed to buildName. At 4 that id is 0, which makes buildName
         * produce a one-character name.
         */
        @JvmField
        val nameSeed: Int = 4

        // Branch counters updated along the request and decode paths.
        private var decodeCounterA = 0
        /**
         * Both decode counters are advanced modulo 128, so they stay in 0..127. For example,
         * decodeCounterA 0 gives step 91, so decodeCounterB becomes 91.
         */
        private var decodeCounterB = 1
        private var flowState = 0
        /**
         * flowSeed is never assigned here, so it keeps its initial value 1 for every fetchPayload
         * call.
         */
        private var flowSeed = 1

        /**
         * Each of these is XORed with KEY_MASK and folded into every output character in decode,
         * so changing any one changes all decoded text.
         */
        private var keyLong = 5467871839742809528L
        private var keyInt = -583313992
        private var keyChar = '\ufff6'
        private const val KEY_MASK = 0x4be1c877dd3b55b8L

        // Decodes an obfuscated string into out[0], using reflectively resolved helper methods.
        private fun decode(
            key: String?,
            keyMask: Char,
            tableOffset: Int,
            table: String?,
            input: String?,
            out: Array<Any?>
        ) {
            // key, table and input are all dereferenced with !! below, so a null for any of them
            // throws NullPointerException.
            val inputChars = input?.toCharArray()
            val tableChars: CharArray?
            if (table != null) {
                val step = decodeCounterA + 91
                decodeCounterB = step % 128
                tableChars = table.toCharArray()
            } else {
                tableChars = null
            }
            val keyChars = key?.toCharArray()
            val state = DecodeState7()
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Only the first key char and the third table char are altered, by keyMask and
            // tableOffset, so these two arguments select different results from the same strings.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = tableCopy[2] + tableOffset
            val inputLength = inputChars!!.size
            val output = CharArray(inputLength)
            state.index = 0
            while (state.index < inputLength) {
                // Each helper is fetched from ReflectionCache.methodCache by a fixed id. On a
                // miss, its class is loaded via ReflectionCache.loadClass and the Method is stored
                // back, so later iterations and calls reuse it.
                val tableIndex = try {
                    var method: Any? = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - Color.blue(0),
                            540 - TextUtils.indexOf("", "", 0, 0),
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val nameId = (nameSeed - 4).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(nameId.toShort(), nameId, (nameId + 1).toByte(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (error: Throwable) {
                    // Reflective invoke wraps the helper's own exception, so the cause is rethrown
                    // to surface the original error. A Throwable without a cause is rethrown as
                    // is.
                    throw error.cause ?: error
                }
                val secondIndex = try {
                    var method: Any? = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0'),
                            1852 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (-1 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                // For each character, the first helper picks a table index and the second picks a
                // key index from state. The third updates state from the key char times 32718 and
                // the table char. The fourth yields a char that is written back into the table.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method: Any? = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (KeyEvent.getMaxKeyCode() shr 16) + 35,
                            (Process.myTid() shr 22) + 1009,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val nameId = (nameSeed - 4).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(nameId.toShort(), nameId, nameId, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                val secondProduct = keyCopy[secondIndex].code * 32718
                val secondTableChar = tableCopy[tableIndex]
                val swapped = try {
                    var method: Any? = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 35,
                            69 - ExpandableListView.getPackedPositionGroup(0L),
                            (54457 - ImageFormat.getBitsPerPixel(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                // Writing back into tableCopy and keyCopy makes each output char depend on all
                // earlier steps, so characters must be produced in order.
                tableCopy[secondIndex] = swapped
                keyCopy[secondIndex] = state.value
                // The output char is the input char XORed with the updated key char and the three
                // companion key values. Only the low 16 bits survive toInt().toChar().
                val mixed = (inputChars[state.index].code xor keyCopy[secondIndex].code).toLong() xor
                        (keyLong xor KEY_MASK) xor
                        (keyInt.toLong() xor KEY_MASK).toInt().toLong() xor
                        (keyChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()
                output[state.index] = mixed.toInt().toChar()
                state.index++
                val step = decodeCounterB + 107
                decodeCounterA = step % 128
            }
            // The result is delivered through out[0], not a return value, which is how callers
            // read pathOut and nameOut.
            out[0] = String(output)
        }

        // Builds a short method name from nameBytes into out[0].
        private fun buildName(seed: Short, lengthSeed: Byte, start: Byte, out: Array<Any?>) {
            // Each output byte is the running value. It starts at start + 97 and grows by
            // nameBytes[offset] per step, with offset beginning at seed * 2 + 4.
            var value = start + 97
            val table = nameBytes
            var offset = seed * 2 + 4
            // The length is 1 - 2 * lengthSeed, so lengthSeed 0 gives one byte. In that case the
            // loop stores start + 97 and returns before reading the table.
            val size = 1 - lengthSeed * 2
            val result = ByteArray(size)
            val last = size - 1
            var pos = 0
            // With a null table, the starting value comes from the offset plus the last index
            // instead of from start.
            if (table == null) {
                val previous = offset
                offset++
                value = previous + last
            }
            while (true) {
                result[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    // Masking with 0xff maps each byte to a char in 0..255 instead of
                    // sign-extending negative bytes.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = table!![offset]
                offset++
                value += delta
                pos = next
            }
        }
    }

    /**
     * Subclassing TypeToken lets Gson capture the generic type at run time. That type is passed to
     * executeDelete to shape the response.
     */
    class ObjectTypeToken : TypeToken<Any?>()

    suspend fun fetchPayload(
        jsonBody: JSONObject,
    ): ApiResponse<Any?> {
        /**
         * With flowSeed 1, step is 62 and flowState becomes 62. The step is even, so the call
         * returns requestData's response.
         */
        val step = flowSeed + 61
        flowState = step % 128
        if (step % 2 != 0) {
            requestData(jsonObject = jsonBody)
            throw NullPointerException()
        }
        return requestData(jsonObject = jsonBody)
    }

    private suspend fun requestData(jsonObject: JSONObject): ApiResponse<Any?> {
        // PointF.length(0, 0) is 0, so the comparison chain, which maps a float to 1, 0 or -1,
        // makes pathMask the zero char.
        val pointLength = PointF.length(0.0f, 0.0f)
        val pathMask = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
        val pathOffset = ExpandableListView.getPackedPositionChild(0L) + 1757750799
        val pathOut = arrayOfNulls<Any>(1)
        decode("", pathMask, pathOffset, "\u0000\u0000\u0000\u0000", "", pathOut)
        val resourceType = (pathOut[0] as String).intern()
        // The JSONObject's text is reparsed with Gson, and anything other than a JsonObject
        // becomes null.
        val element: JsonElement = JsonParser().parse(jsonObject.toString())
        val parsedObject: JsonObject?
        if (element !is JsonObject) {
            val step = flowSeed + 81
            flowState = step % 128
            parsedObject = null
        } else {
            val step = flowSeed + 11
            flowState = step % 128
            parsedObject = element
        }
        // For a null parsedObject, Kotlin's toString on null yields "null", so Content2 always
        // receives text.
        val httpRequest = Content2(parsedObject.toString())
        val apiService = dataProvider
        // The endpoint is the base URL concatenated directly with the decoded path, with no
        // separator added here.
        val httpEndpoint = Endpoint(environmentConfig.baseUrl + resourceType)
        val complexValue = TypedValue.complexToFloat(0)
        // complexToFloat(0) is 0, so nameMask is the char 13304.
        val nameMask = ((if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 13304).toChar()
        val nameOffset = -1 - MotionEvent.axisFromString("")
        val nameOut = arrayOfNulls<Any>(1)
        decode("", nameMask, nameOffset, "\u0000\u0000\u0000\u0000", "", nameOut)
        // The request carries the decoded method name, the same path used for the endpoint, no
        // access token, and the JSON text as its body.
        val baseRequest = RequestFactory.createHttpRequest(
            requestHeaders = this,
            method = (nameOut[0] as String).intern(),
            path = resourceType,
            accessToken = null,
            body = httpRequest.body,
        )
        val type = ObjectTypeToken().type
        // The Content2 object is passed again alongside the prepared request, and the response is
        // typed through ObjectTypeToken.
        return apiService.executeDelete(
            endpoint = httpEndpoint,
            request = baseRequest,
            body = httpRequest,
            type = type,
        )
    }
}
