/*
 * Calls the auth API path and returns the parsed DeviceAuthenticationDetails. rotateKeys builds a
 * body from one name/value pair and builds the headers from strings produced at runtime by
 * decodeString. It sends them through the inherited data provider's executeDelete. decodeString
 * turns a char array into a string in two passes over one shared DecodeState. In each pass it
 * calls static methods resolved by reflection and caches every Method in
 * ReflectionCache.methodCache under a fixed key. The first lookup takes its method name from
 * decodeBytes, which reads encodedBytes. Companion counters choose branches by parity and are
 * stored modulo 128, and the companion init calls initStatics before it sets them.
 */
package com.pelvinex.android.vdca.app.auth2

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationDetails
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.StringDecoder.encodeParams
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class KeyRotator(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {

    /**
     * Every decoded string is interned. Each seed combines a fixed number with the sign or the
     * high bits of a platform reading, so the seed follows that reading.
     */
    public suspend fun rotateKeys(): ApiResponse<DeviceAuthenticationDetails> {
        // Concatenation turns apiAuthPath into text, so a null path becomes the text null.
        val apiPath = "" + environmentConfig.apiAuthPath + ""
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // elapsedRealtimeNanos counts up from boot, so its sign is 1 and the seed is 39710 - 1 =
        // 39709.
        val nameSeed = 39710 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
        val nameHolder = arrayOfNulls<Any>(1)
        decodeString("", nameSeed, nameHolder)
        val paramName = (nameHolder[0] as String).intern()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // complexToFraction of a zero complex value is 0, so the sign term is 0 and valueSeed is
        // 14537.
        val valueSeed = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 14537
        val valueHolder = arrayOfNulls<Any>(1)
        decodeString("", valueSeed, valueHolder)
        // The decoded name and value form the only entry of the map that encodeParams turns into
        // the body.
        val body = encodeParams(mapOf(paramName to (valueHolder[0] as String).intern()))
        // Any key repeat timeout below 65536 shifts to 0, giving a seed of 4637.
        val typeSeed = 4637 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val typeHolder = arrayOfNulls<Any>(1)
        decodeString("", typeSeed, typeHolder)
        // The content keeps its type beside the body, and that type is reused as the request's
        // contentType below.
        val content = Content2(body, (typeHolder[0] as String).intern())

        val path: Array<String?> = arrayOf<String?>(environmentConfig.baseUrl,
            environmentConfig.contextPath,
            apiPath)
        val endpoint = StringDecoder.decodeStrings(*path)
        val service = dataProvider
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // A positive scroll friction gives 61151 and a zero one gives 61152.
        val headerSeed = 61152 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        val headerHolder = arrayOfNulls<Any>(1)
        decodeString("", headerSeed, headerHolder)
        // The decoded header value and apiPath go to createHttpRequest. contentType comes from
        // content, so the request header matches the body.
        val request = this.createHttpRequest((headerHolder[0] as String).intern(), apiPath,
            contentType = content.type)
        val response = service.executeDelete<DeviceAuthenticationDetails>(endpoint, request, content, DeviceAuthenticationDetailsType().type)
        // stateIndexA is assigned only in init, to 0, so check is 39. That is odd, so stateIndexB
        // becomes 39 and the response is returned.
        val check = stateIndexA + 39
        stateIndexB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        /** Decodes an obfuscated string constant into `result[0]`. */
        private fun decodeString(encoded: String?, seed: Int, result: Array<Any?>) {
            // addressLine1Field is assigned only in init, to 0, so first is 11, which is odd, and
            // the char-array branch is taken.
            val first = addressLine1Field + 11
            keyIndex = first % 128
            val source: Any?
            if (first % 2 != 0) {
                source = if (encoded == null) encoded else encoded.toCharArray()
            } else {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 63 / 0
                source = if ((if (encoded != null) 3 else 50) == 50) encoded else encoded!!.toCharArray()
            }
            // The cast needs a char array, so encoded must not be null.
            val chars = source as CharArray
            // One DecodeState carries the seed and the cursor for both passes and is handed to
            // every reflective call.
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            // values holds one long per input char; the first pass fills it and the second narrows
            // it to chars.
            val values = LongArray(length)
            state.position = 0
            // Nothing in this method advances state.position, so the loop ends only because the
            // second reflective call moves it.
            while (state.position < chars.size) {
                val step = addressLine1Field + 63
                keyIndex = step % 128
                // With addressLine1Field at 0, step is 63, which is odd, so this first branch runs
                // for every char.
                if (step % 2 != 0) {
                    val index = state.position
                    val ch = chars[state.position]
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = ch.code
                        // The Method is resolved once and cached under this key, so later chars
                        // and later decodeString calls skip loadClass and getMethod.
                        var method = ReflectionCache.methodCache[459106349]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = ReflectionCache.loadClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1289,
                                ((ViewConfiguration.getPressedStateDuration() shr 16) + 61007).toChar()) as Class<*>
                            // decodeBytes takes its keys from the first byte of encodedBytes: one
                            // less than that byte for length and start value, and its negation for
                            // the start index.
                            val firstByte = encodedBytes!![0]
                            val shifted = (firstByte - 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(shifted.toInt(), shifted.toInt(), (-firstByte).toByte().toInt(), methodName)
                            method = cls.getMethod(methodName[0] as String,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[459106349] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Reflection wraps what the invoked method throws, so the cause is
                        // rethrown to surface that method's own exception.
                        throw e.cause ?: e
                    }
                    // This branch masks the result with seedKey XOR a fixed constant; the other
                    // branch subtracts seedKey's remainder instead.
                    values[index] = value xor (seedKey xor 0x8cdfb8acae1b65aL)
                    try {
                        // This static call receives only the state and is what moves the cursor to
                        // the next char.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1192222371]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                (ViewConfiguration.getTouchSlop() shr 8) + 1887,
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1192222371] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // continue skips the second branch, so each char is transformed once.
                    continue
                }
                val index = state.position
                val ch = chars[state.position]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(Process.getGidForName("") + 36,
                            View.getDefaultSize(0, 0) + 1289,
                            (MotionEvent.axisFromString("") + 61008).toChar()) as Class<*>
                        val firstByte = encodedBytes!![0]
                        val shifted = (firstByte - 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(shifted.toInt(), shifted.toInt(), (-firstByte).toByte().toInt(), methodName)
                        method = cls.getMethod(methodName[0] as String,
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Subtracting seedKey modulo the constant gives a different value than the XOR
                // branch would for the same char.
                values[index] = value - seedKey % 634439696056956506L
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            35 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            KeyEvent.getModifierMetaStateMask().toByte() + 1888,
                            TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the cursor and narrows each long to its low 16 bits as a
            // char.
            val output = CharArray(length)
            state.position = 0
            while (state.position < chars.size) {
                output[state.position] = values[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val gravity = Gravity.getAbsoluteGravity(0, 0) + 35
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(gravity,
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1886,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes back through result[0] instead of a return value.
            result[0] = String(output)
        }

        /** Builds a reflective method name from [encodedBytes] into `result[0]`. */
        private fun decodeBytes(lengthKey: Int, valueKey: Int, indexKey: Int, result: Array<Any?>) {
            // length is 1 - 2 * lengthKey, so lengthKey must be 0 or less: 0 gives one byte, -2
            // gives five, and a positive key makes ByteArray throw.
            val length = 1 - lengthKey * 2
            // index is incremented before each read, so the first byte read is bytes[indexKey +
            // 5]; for example, indexKey -3 first reads position 2.
            var index = indexKey + 4
            val bytes = encodedBytes
            // The first output byte is 114 - 4 * valueKey cut to a byte, and each later byte adds
            // the next input byte to the running value.
            var value = 114 - valueKey * 4
            val out = ByteArray(length)
            var position: Int
            // When encodedBytes is null, the start index is added to the first value.
            if (bytes == null) {
                value += index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // length.
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                value += bytes!![index]
                position = next
            }
        }

        /**
         * Parity counter: the branches test the value % 2 and store the value % 128 into keyIndex
         * or stateIndexB.
         */
        private var addressLine1Field: Int = 0
        var encodedBytes: ByteArray? = null
        var encodedOffset: Int = 0
        /**
         * seedKey feeds both char transforms in decodeString.
         */
        private var seedKey: Long = 0
        private var keyIndex: Int = 0
        private var stateIndexB: Int = 0
        private var stateIndexA: Int = 0

        /**
         * initStatics runs first, so encodedBytes and encodedOffset are set before the counters
         * and seedKey.
         */
        init {
            KeyRotator.initStatics()
            addressLine1Field = 0
            keyIndex = 1
            seedKey = 486284983538370127L
            stateIndexA = 0
            stateIndexB = 1
        }

        private fun initStatics() {
            KeyRotator.encodedBytes = byteArrayOf()
            KeyRotator.encodedOffset = 81
        }
    }

}
