/*
 * Sends a stop-payment instruction for the configured app and returns the reply converted to a
 * VSPStopPaymentResponse. stopPayment builds the endpoint from environmentConfig, adds one signed
 * header and encrypts the request body. It hands these to dataProvider's executeDelete and casts
 * the EncryptedDataModel result. The header name and value come from decodeString. decodeString
 * looks up helper methods by reflection, caches them in ReflectionCache.cache, and gets one method
 * name from buildDecodedString. The companion state is static, so its counters and tables are
 * shared by every instance and every call.
 */
package com.pelvinex.android.vdca.app.stoppayment2

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentResponse
import java.lang.reflect.Method

/**
 * The constructor parameters are passed on to RequestHeaders, which supplies environmentConfig,
 * defaultHeaders and dataProvider used below.
 */
class StopPaymentRepository(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    // Sends the stop instruction and maps the reply to a VSPStopPaymentResponse.
    suspend fun stopPayment(request: VSPStopPaymentRequest): ApiResponse<VSPStopPaymentResponse> {
        // These companion counters are kept in 0..127 by the modulo; starting from nextRotation 1,
        // entry is 56 and lastRotation becomes 56.
        val entry = nextRotation + 55
        lastRotation = entry % 128
        // The path is built once and used twice, for the URL and as input to the signed header, so
        // both must stay identical.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/stopInstructions"
        val provider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val headerBuilder = defaultHeaders.newBuilder()
        val nameOut = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) is the int -16777216, so the shift passed here is 127.
        decodeString("", null, null, Color.rgb(0, 0, 0) + 16777343, nameOut)
        // decodeString returns its result through the one-element array rather than a return
        // value, so the cast reads slot 0 after the call.
        val headerName = (nameOut[0] as String).intern()
        val valueOut = arrayOfNulls<Any>(1)
        // ViewConfiguration.getEdgeSlop() shifted right by 16 is 0 for any slop under 65536,
        // giving the same shift of 127 as the name.
        decodeString("", null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16), valueOut)
        // The header value is signed together with the request path, so a change to the path
        // format changes the signature.
        val headers = headerBuilder.add(headerName, buildSignedHeader((valueOut[0] as String).intern(), path)).build()
        // The request object is encrypted before sending, so executeDelete only ever sees the
        // encrypted body.
        val body = encryptResponse(request)
        // The TypeToken is an anonymous subclass so the generic EncryptedDataModel type survives
        // erasure for deserialization; castResult then maps the payload to VSPStopPaymentResponse.
        val response = provider.executeDelete<EncryptedDataModel>(
            endpoint,
            headers,
            body,
            object : TypeToken<EncryptedDataModel>() {}.type
        ).castResult(VSPStopPaymentResponse::class.java)
        if (entry % 2 != 0) {
            val trap = 84 / 0
        }
        // With lastRotation 56 from the example above, exit is 137 and nextRotation becomes 9.
        val exit = lastRotation + 81
        nextRotation = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * All fields here are static state, shared by every StopPaymentRepository and touched without
     * locking on each decode and request.
     */
    companion object {
        @kotlin.jvm.JvmField
        var encodedData: kotlin.ByteArray? = null
        @kotlin.jvm.JvmField
        var dataSeed: kotlin.Int = 0
        /**
         * rotationA and rotationB are updated in decodeString, always as a sum taken modulo 128.
         */
        private var rotationA: kotlin.Int = 0
        private var rotationB: kotlin.Int = 1
        private var lastRotation: kotlin.Int = 0
        private var nextRotation: kotlin.Int = 1
        /**
         * useForward selects the byte-based path in decodeString. useReverse is consulted only
         * when useForward is false. The int-array path runs only when both are false.
         */
        private var useForward: kotlin.Boolean = true
        private var useReverse: kotlin.Boolean = true
        /**
         * decodeKey is not used directly; it is passed through a reflected method, and that
         * method's result is subtracted from each decoded char.
         */
        private var decodeKey: kotlin.Int = 904479657
        /**
         * charTable is the lookup table indexed by shifted input codes; decodeString first maps
         * each of its entries through a reflected char method.
         */
        private var charTable: kotlin.CharArray = CharArray(0)

        /**
         * The properties above are already initialised, since companion initialisers run in text
         * order, so this block re-assigns the same values after initEncoding fills encodedData and
         * dataSeed.
         */
        init {
            initEncoding()
            rotationA = 0
            rotationB = 1
            lastRotation = 0
            nextRotation = 1
            useForward = true
            useReverse = true
            decodeKey = 904479657
            charTable = CharArray(0)
        }

        /**
         * Sets encodedData and dataSeed, the two values buildDecodedString and external code read
         * from the companion.
         */
        private fun initEncoding() {
            encodedData = ByteArray(0)
            dataSeed = 92
        }

        // Decodes an obfuscated string with helpers resolved through reflection; the result is stored in out[0].
        private fun decodeString(byteSource: String?, codes: IntArray?, charSource: String?, shift: Int, out: Array<Any?>) {
            // Only the char-array input is copied here; the byte and int-array inputs are read as
            // given.
            val chars: CharArray?
            if (charSource != null) {
                val turn = rotationA + 97
                rotationB = turn % 128
                if (turn % 2 == 0) {
                    chars = charSource.toCharArray()
                    val trap = 30 / 0
                } else {
                    chars = charSource.toCharArray()
                }
            } else {
                chars = null
            }
            // ISO-8859-1 maps each char below 256 to one byte of the same value, so byte positions
            // match char positions.
            val bytes = byteSource?.toByteArray(Charsets.ISO_8859_1)
            // The loops below use state for their index and length so the reflected helper can
            // receive and act on the same object.
            val state = DecodeState()
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                // Before mapping, each entry of charTable is passed through a reflected static
                // method taking an int, and the resulting chars form the table actually used for
                // lookup.
                rotationA = (rotationB + 47) % 128
                var index = 0
                while (index < length) {
                    val turn = rotationA + 123
                    rotationB = turn % 128
                    if (turn % 2 == 0) {
                        val original = table[index]
                        val mapped = try {
                            // The Method is resolved once and stored under this integer key; later
                            // calls skip class resolution and the name lookup.
                            var method: Any? = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val classId = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 36
                                val offset = 1618 - AndroidCharacter.getMirror('0').code
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val helper = ReflectionCache.resolveClass(
                                    classId, offset,
                                    (1 - java.lang.Long.signum(uptimeMillis)).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val methodNameOut = arrayOfNulls<Any>(1)
                                buildDecodedString(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), methodNameOut)
                                method = helper.getMethod(methodNameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, original.code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps failures in InvocationTargetException, so the
                            // cause is rethrown to surface the helper's own exception.
                            throw e.cause ?: e
                        }
                        decoded[index] = mapped
                        index = index shr 0
                        continue
                    }
                    val original = table[index]
                    val mapped = try {
                        var method: Any? = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val helper = ReflectionCache.resolveClass(
                                36 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                1570 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val methodNameOut = arrayOfNulls<Any>(1)
                            buildDecodedString(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), methodNameOut)
                            method = helper.getMethod(methodNameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = mapped
                    index++
                }
                table = decoded
            }
            // The key is computed once per call and applied to every output char.
            val seed = decodeKey
            val key = try {
                var method: Any? = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getTapTimeout() shr 16) + 34,
                        (ViewConfiguration.getTouchSlop() shr 8) + 1783,
                        ExpandableListView.getPackedPositionGroup(0L).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Input is read from the last byte backwards, so output position 0 comes from the
            // final input byte; each char is table[byte + shift] minus key.
            if (useForward) {
                val source = bytes!!
                state.length = source.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] = (table[source[state.length - 1 - state.index] + shift].code - key).toChar()
                    // Nothing else in this loop changes state.index, so the loop depends on this
                    // reflected call, given state twice, to advance it.
                    try {
                        var method: Any? = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (KeyEvent.getMaxKeyCode() shr 16) + 35,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1852,
                                Color.alpha(0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The result is returned only through out[0]; callers read that slot after the
                // call.
                out[0] = String(decoded)
                return
            }
            if (useReverse) {
                val source = chars!!
                state.length = source.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val turn = rotationB + 97
                    rotationA = turn % 128
                    if (turn % 2 != 0) {
                        decoded[state.index] = (table[source[(state.length shl 0) - state.index].code * shift].code * key).toChar()
                        try {
                            var method: Any? = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                                    1852 - (KeyEvent.getMaxKeyCode() shr 16),
                                    ExpandableListView.getPackedPositionType(0L).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }
                    // Same back-to-front scheme as the byte path, but the shift is subtracted from
                    // the char code instead of added.
                    decoded[state.index] = (table[source[state.length - 1 - state.index].code - shift].code - key).toChar()
                    try {
                        var method: Any? = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            val classId = 34 - TextUtils.indexOf("", '0')
                            val offset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1852
                            val uptimeMillis = SystemClock.uptimeMillis()
                            method = (ReflectionCache.resolveClass(
                                classId, offset,
                                (1 - java.lang.Long.signum(uptimeMillis)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // Fallback path for an int-array input, indexed from the end like the others, with the
            // index advanced locally rather than by reflection.
            var next = 0
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                val turn = rotationA + 67
                rotationB = turn % 128
                // For example, with codes of length 3 and state.index 0, this reads codes[2],
                // subtracts shift, looks it up in table and subtracts key.
                decoded[state.index] = (table[codes[state.length - 1 - state.index] - shift].code - key).toChar()
                next = state.index + 1
            }
            out[0] = String(decoded)
        }

        // Rebuilds a short string from encodedData; the result is stored in out[0].
        private fun buildDecodedString(lengthBase: Int, indexBase: Int, valueBase: Short, out: Array<Any?>) {
            // encodedData is read once into a local, so the whole loop sees one array.
            val data: kotlin.ByteArray? = encodedData
            // The starting byte value is 71 minus four times valueBase; each later byte is the
            // previous value minus the next encodedData byte.
            var value: kotlin.Int = 71 - (valueBase * 4)
            // An odd length is always produced: lengthBase 0 gives one byte, lengthBase 1 gives
            // three.
            val length: kotlin.Int = (lengthBase * 2) + 1
            // index is pre-incremented in the loop, so the first byte read from data is at
            // indexBase + 5.
            var index: kotlin.Int = indexBase + 4
            val result = kotlin.ByteArray(length)
            val last: kotlin.Int = length - 1
            var position: kotlin.Int
            // When encodedData is null, the first byte is derived from index and last instead of
            // valueBase.
            if (data == null) {
                value = index + -last
                position = 0
            } else {
                position = 0
            }
            // Each pass writes the current value before checking for the end, so a length of one
            // returns without reading data at all.
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 turns each byte into the char of the same value, keeping the
                    // string the same length as result.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += -data!![index]
            }
        }
    }
}
