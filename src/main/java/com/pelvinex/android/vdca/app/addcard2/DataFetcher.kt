/*
 * Sends a card-update request to a path built from the environment configuration and returns the
 * response body as a JsonElement. getResponse2 hands off to requestData, which encrypts the
 * request, builds it with a string produced by decodeString, runs it through dataProvider and
 * rewraps each ApiResponse variant. decodeString looks up its helper methods by reflection and
 * caches them in ReflectionCache.methodCache under fixed integer keys; methodName supplies some of
 * their names. The companion's counters are shared state that every call here updates modulo 128.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.UpdateCardRequest
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiRequest as HttpRequestDeprecated
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class DataFetcher(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    /**
     * Returns requestData's result unchanged; the counter updates around the call keep both values
     * in 0..127, e.g. counter 1 gives counter2 84, then next 99 and counter 99.
     */
    suspend fun getResponse2(toVisaDigits: String, pathSuffix: String, data: UpdateCardRequest): ApiResponse<JsonElement> {
        counter2 = (counter + 83) % 128
        val response = requestData(toVisaDigits, pathSuffix, data)
        val next = counter2 + 15
        counter = next % 128
        if (next % 2 == 0) {
            // deliberately divides by zero on an even counter
            51 / 0
        }
        return response
    }

    companion object {
        /**
         * Supplies the per-step deltas that methodName adds to its running value after the first
         * character.
         */
        val encodedData = byteArrayOf()
        val seedValue = 131
        /**
         * Counter pairs updated modulo 128 on each call; they stay in 0..127 once written.
         */
        private var decodeCounter = 0
        private var decodeCounter2 = 1
        private var counter2 = 0
        private var counter = 1
        /**
         * XORed with the constant 0x4be1c877dd3b55b8L inside decodeString and folded into every
         * output character.
         */
        private var keyLong6 = -9057813801559085561L
        private var keyInt6 = -583313992
        private var keyChar8 = '\u55b8'

        // Decodes an obfuscated string into out[0]; the mixing steps are resolved by reflection.
        private fun decodeString(key: String, keyXor: Char, tableShift: Int, table: String, encrypted: String,
                                 out: Array<Any?>) {
            val next = decodeCounter2 + 53
            decodeCounter = next % 128
            if (next % 2 != 0) {
                encrypted.toCharArray()
                throw NullPointerException()
            }
            val encryptedChars = encrypted.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            decodeCounter = (decodeCounter2 + 87) % 128
            val state = DecodeState7()
            val length = keyChars.size
            val mixedKey = CharArray(length)
            val tableLength = tableChars.size
            val mixedTable = CharArray(tableLength)
            System.arraycopy(keyChars, 0, mixedKey, 0, length)
            System.arraycopy(tableChars, 0, mixedTable, 0, tableLength)
            // Only the first key char (XOR with keyXor) and the third table char (plus tableShift)
            // are altered, so key needs at least one char and table at least three.
            mixedKey[0] = (mixedKey[0].code xor keyXor.code).toChar()
            mixedTable[2] = (mixedTable[2].code + tableShift).toChar()
            val resultLength = encryptedChars.size
            val result = CharArray(resultLength)
            state.index = 0
            // One output char is produced per encrypted char, so the result length always equals
            // encrypted's length.
            while (state.index < resultLength) {
                decodeCounter = (decodeCounter2 + 73) % 128
                val tableIndex: Int = try {
                    // Each helper is resolved once per cache key; on a miss the class comes from
                    // ReflectionCache.loadClass with three computed arguments and the method name
                    // from methodName, then is stored for later iterations.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 35,
                            (Process.getThreadPriority(0) + 20 shr 6) + 540,
                            TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, 0, name)
                        method = helperClass.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception.
                    throw e.cause ?: e
                }
                val keyIndex: Int = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val first = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35
                        val second = 1851 - ExpandableListView.getPackedPositionChild(0L)
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(first, second,
                            ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) - 1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Indexing with state.index % 4 reads the first four key chars in rotation, so the
                // key must hold at least four.
                val keyProduct = mixedKey[state.index % 4].code * 32718
                val tableChar = mixedTable[tableIndex]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val helperClass = ReflectionCache.loadClass(first,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1009,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, 1, name)
                        method = helperClass.getMethod(name[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyProduct2 = mixedKey[keyIndex].code * 32718
                val tableChar2 = mixedTable[tableIndex]
                val mixedChar: Char = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - View.getDefaultSize(0, 0),
                            Color.rgb(0, 0, 0) + 16777285,
                            (TextUtils.indexOf("", '0', 0) + 54459).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, keyProduct2, tableChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back into the table and key makes every later iteration see the values
                // changed by this one.
                mixedTable[keyIndex] = mixedChar
                mixedKey[keyIndex] = state.mixed
                // The output char is the encrypted char XOR the just-updated key char XOR three
                // terms from keyLong6, keyInt6 and keyChar8; the final toInt().toChar() keeps the
                // low 16 bits.
                result[state.index] = ((encryptedChars[state.index].code xor mixedKey[keyIndex].code).toLong() xor
                    (keyLong6 xor 0x4be1c877dd3b55b8L) xor
                    (keyInt6.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (keyChar8.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The decoded string goes out through out[0] because the method itself returns
            // nothing.
            out[0] = String(result)
        }

        // Builds the name of a reflective helper method from encodedData into out[0].
        private fun methodName(lengthSeed: Int, offsetSeed: Int, startSeed: Int, out: Array<Any?>) {
            val source = encodedData
            var sourceIndex = 3 - offsetSeed * 4
            // lengthSeed 0 gives length 1, so last is 0 and the loop stores one byte and returns
            // before source is ever indexed; the calls above pass 0 and so get one-char names.
            val length = lengthSeed * 3 + 1
            // startSeed shifts the first character down from 98, so startSeed 0 and 1 give codes
            // 98 and 97.
            var value = 98 - startSeed
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            if (source == null) {
                position = -1
                value = last + sourceIndex
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                // sourceIndex advances before the end check, so with offsetSeed 0 the first delta
                // read is source[4].
                sourceIndex++
                if (position == last) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Byte deltas are signed, so a name's characters can both rise and fall.
                value += source[sourceIndex]
            }
        }
    }

    private suspend fun requestData(toVisaDigits: String, pathSuffix: String, data: UpdateCardRequest): ApiResponse<JsonElement> {
        counter2 = (counter + 87) % 128
        // Pieces are joined with no separators, so any slashes must already be present in the
        // configuration values or arguments.
        val path = "" + environmentConfig.apiProductPath + "" + environmentConfig.externalAppId + "" + toVisaDigits +
            "" + pathSuffix + ""
        // The full URL goes to the endpoint, while only the relative path goes into the request
        // built below.
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        // The encrypted payload provides the request body and is also passed to execute alongside
        // the request.
        val encryptedPayload = encryptResponse(data)
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", (63604 - Color.blue(0)).toChar(), 776891893 - MotionEvent.axisFromString(""), "", "", decoded)
        val request: HttpRequestDeprecated =
            createHttpRequest((decoded[0] as String).intern(), path, body = encryptedPayload.body)
        val rawResponse: ApiResponse<EncryptedDataModel> =
            dataProvider.execute(endpoint, request, encryptedPayload, ResultTypeToken().type)
        return when (rawResponse) {
            is ApiResponse.Success -> {
                val encryptedResponse = rawResponse.body as EncryptedDataModel
                val body: JsonElement = CryptoClientRegistry.getClient().fromJson(
                    encryptedResponse.encryptedData,
                    JsonElementTypeToken().type)
                ApiResponse.Success(rawResponse.statusCode, rawResponse.requestType, body)
            }
            is ApiResponse.Error -> ApiResponse.Error(rawResponse.statusCode,
                rawResponse.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(rawResponse.result)
        }
    }
}
