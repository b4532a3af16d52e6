/*
 * Sends a launch request for one app device and returns the parsed warning status.
 * registerAppDevice builds the URL from environmentConfig, turns the DeviceLaunchRequest into
 * JSON, and gets four texts from decodeString: the body's second argument, a header name and its
 * value, and the name of the token header. It then passes URL, headers, body and response Type to
 * dataProvider. decodeString works from the companion's seeds, byteTable or shortTable and
 * keyBytes, and calls helpers found by reflection. These helpers are kept in
 * ReflectionCache.methodCache under fixed integer keys, and decodeMethodName builds the names of
 * two of them. The companion counters are mutable state shared by all calls, so their values carry
 * over from one call to the next.
 */
package com.pelvinex.android.vdca.app.appdevice

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.applicationlaunch.DeviceLaunchRequest
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchWarningStatus
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2 as Content
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

class AppDeviceRepository(environmentConfig: EnvironmentConfiguration,
                          defaultHeaders: HttpConfiguration) : RequestHeaders(environmentConfig, defaultHeaders) {

    suspend fun registerAppDevice(deviceLaunchRequest: DeviceLaunchRequest): ApiResponse<LaunchWarningStatus>? {
        // The path is "/" + apiProductPath + "/vapps/" + appBuild + "/appdevices", with baseUrl in
        // front. For example, product "p" and build "7" give baseUrl + "/p/vapps/7/appdevices". A
        // trailing slash on baseUrl would give a double slash, because the parts are joined as
        // they are.
        val path = "/" + environmentConfig.apiProductPath + "/vapps/" + environmentConfig.appBuild + "/appdevices"
        val fullPath = environmentConfig.baseUrl + path
        val url = Endpoint(fullPath)
        val json = JsonHelper.toJson(deviceLaunchRequest)
        // decodeString returns Unit and writes its result into out[0], so each call gets a fresh
        // one-slot array. The slot is read back with a cast to String, and that cast fails if the
        // slot is left null.
        val bodyParamOut = arrayOfNulls<Any>(1)
        // The five integer arguments pick and key the text that decodeString rebuilds. They are
        // built from platform calls rather than literals, so their values are whatever those calls
        // return at run time.
        decodeString(
            (ViewConfiguration.getKeyRepeatDelay() shr 16) - 64,
            View.combineMeasuredStates(0, 0).toShort(),
            (ViewConfiguration.getTapTimeout() shr 16).toByte(),
            1028457577 - TextUtils.getOffsetAfter("", 0),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 892768844,
            bodyParamOut
        )
        // Content is built from the JSON and the decoded text. intern() hands back the pooled
        // instance of that string.
        val body = Content(json, (bodyParamOut[0] as String).intern())
        // The token is read from the current identity each time this method is called. It is sent
        // later under the header name made by the fourth decode.
        val token = IdentityStore.getIdentity().getToken()
        val dataProvider = dataProvider
        // Headers are added on top of a builder from defaultHeaders: first one name/value pair
        // whose two parts both come from decodeString, then the token under a third decoded name.
        val headerBuilder = defaultHeaders.newBuilder()
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString(
            -64 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            (ViewConfiguration.getTapTimeout() shr 16).toShort(),
            (KeyEvent.getMaxKeyCode() shr 16).toByte(),
            Drawable.resolveOpacity(0, 0) + 1028457545,
            -909545990 - Color.rgb(0, 0, 0),
            headerNameOut
        )
        val headerName = (headerNameOut[0] as String).intern()
        // The sign of complexToFloat(0), as 1, 0 or -1, is taken from the fourth argument of the
        // next decode.
        val complexToFloat = TypedValue.complexToFloat(0)
        val headerValueOut = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.lastIndexOf("", '0', 0, 0) - 63,
            (TextUtils.indexOf("", '0', 0) + 1).toShort(),
            (-1 - MotionEvent.axisFromString("")).toByte(),
            1028457577 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) - 892768844,
            headerValueOut
        )
        val withHeader = headerBuilder.addHeader(headerName, (headerValueOut[0] as String).intern())
        // The sign of elapsedRealtime, as -1, 0 or 1, is taken from the first argument of the next
        // decode.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val tokenHeaderOut = arrayOfNulls<Any>(1)
        decodeString(
            -63 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
            View.MeasureSpec.getMode(0).toShort(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16).toByte(),
            1028457580 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            MotionEvent.axisFromString("") - 892768767,
            tokenHeaderOut
        )
        val headers = withHeader.header((tokenHeaderOut[0] as String).intern(), token).build()
        val responseType: Type = ApplicationLaunchTypeToken().type
        // The response may be null and is returned unchanged. Its element type comes from
        // responseType.
        val response: ApiResponse<LaunchWarningStatus>? = dataProvider.executeDelete(url, headers, body, responseType)
        // callCounterB is only read here, so step is callCounterB + 39. With its starting value 1,
        // step is 40, callCounterA becomes 40, and 40 % 2 is 0, so the response is returned.
        val step = callCounterB + 39
        callCounterA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * A named subclass lets Gson's TypeToken read LaunchWarningStatus from its generic superclass
     * at run time. Its .type is what the data provider gets for deserialising.
     */
    class ApplicationLaunchTypeToken : TypeToken<LaunchWarningStatus>()

    companion object {
        /**
         * keyBytes[0] is read with !! each time a helper method is first looked up, and
         * decodeMethodName reads further bytes from it. So it must be non-null and long enough at
         * those points.
         */
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        @JvmField
        val keyOffset: Int = 173

        /**
         * Once assigned, these counters hold step % 128, which is 0 to 127. callCounterA drives
         * the parity test in registerAppDevice, and the branch counters drive the parity tests
         * inside decodeString.
         */
        private var branchCounterA = 0
        private var branchCounterB = 1
        private var callCounterA = 0
        private var callCounterB = 1
        /**
         * The seeds are passed to the reflective helpers. After an XOR with XOR_KEY, they also act
         * as index offsets and as an additive bias in the length and position arithmetic.
         */
        private var seedA = -924602507
        private var seedC = -36356858
        private var seedB = 173102258
        /**
         * byteTable and shortTable are alternative sources. When byteTable is non-null it is read
         * as bytes; otherwise shortTable is read as shorts.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        private var shortTable: ShortArray? = null

        // Same bits as 0xb6f9e624c8e3af4a
        private const val XOR_KEY = -0x490619db371c50b6L

        // Rebuilds an obfuscated string from the tables and the reflective helpers; the result goes to out[0]
        private fun decodeString(lengthKey: Int, shift: Short, mask: Byte, seed: Int, start: Int, out: Array<Any?>) {
            if (byteTable.let { it == null || it.isEmpty() } && shortTable == null) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // state holds position, index, current and previous, and is shared between the
            // reflective helper and the loop below. builder collects the output characters in
            // order.
            val state = DecodeState()
            val builder = StringBuilder()
            val keyA = seedA
            // The helper cached under -1761808452 maps (lengthKey, seedA) to a length. A result of
            // -1 means the length is taken from the tables instead.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = keyA
                args[0] = lengthKey
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            Color.green(0) + 1713, (12249 - Color.alpha(0)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing the cause passes the target's own exception to the caller.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            // lengthMissing and lengthFromTable are two 0/1 flags for the same test, length == -1.
            val lengthMissing = if (length == -1) 1 else 0
            val lengthFromTable: Int
            if (lengthMissing != 0) {
                val step = branchCounterB + 1
                branchCounterA = step % 128
                lengthFromTable = 1
            } else {
                lengthFromTable = 0
            }
            if (lengthFromTable != 0) {
                // Each byte of byteTable goes through the helper cached under -682599614 and is
                // stored in a new array. byteTable itself is left unchanged, and only the local
                // table points to the copy.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        val step = branchCounterA + 57
                        branchCounterB = step % 128
                        val raw = table[i]
                        val value: Byte = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                // The class is loaded and the method looked up only on a cache
                                // miss. Its name comes from decodeMethodName, with arguments
                                // derived from keyBytes[0].
                                val cls = ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getScrollDefaultDelay() shr 16), 173 - Color.green(0),
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                                val first = keyBytes!![0]
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName((first - 1).toByte(), first.toInt(), (first - 1).toByte().toInt(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        decoded[i] = value
                    }
                    table = decoded
                }
                if (table != null) {
                    // The length byte is read from the unconverted byteTable, at the index that
                    // the -1761808452 helper computes from (start, seedC).
                    val source = byteTable
                    val keyC = seedC
                    val index: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = keyC
                        args[0] = start
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - (KeyEvent.getMaxKeyCode() shr 16),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1713,
                                    (12248 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    // The table value and seedA are each XORed with the 64-bit key and cut to the
                    // table's width, then added, and the sum is cut again. That wraps the length
                    // into -128..127 for bytes or -32768..32767 for shorts.
                    length = ((source!![index].toLong() xor XOR_KEY).toInt().toByte()
                            + (seedA.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // This branch runs only when byteTable is null, so shortTable must be present.
                    // The index is start plus seedC after XOR.
                    length = ((shortTable!![start + (seedC.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                            + (seedA.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding, so out[0] gets the empty contents of
            // builder.
            if (length > 0) {
                // The start position is start + length - 2 plus seedC after XOR, plus 1 when step
                // is even. The loop reads with position--, so characters come from the table in
                // falling index order.
                val base = start + length - 2 + (seedC.toLong() xor XOR_KEY).toInt()
                val adjust: Int
                if (lengthFromTable != 0) {
                    val step = branchCounterB + 109
                    branchCounterA = step % 128
                    adjust = if (step % 2 == 0) 1 else 0
                } else {
                    adjust = 0
                }
                state.position = base + adjust
                val keyB = seedB
                // The helper cached under -2088176149 gets state, seed, seedB and builder and
                // returns a StringBuilder. After it returns, state.current is appended to that
                // builder and becomes previous, giving the first character.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = keyB
                    args[1] = seed
                    args[0] = state
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.loadClass(36
                                - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                1115 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()) as Class<*>
                        val first = (keyBytes!![0] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(first, first.toInt(), first.toInt(), nameOut)
                        // The lookup asks for the signature (Object, int, int, Object), so a
                        // static method with exactly those parameter types must exist on the
                        // loaded class.
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        val step = branchCounterB + 87
                        branchCounterA = step % 128
                        decoded[i] = (table[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                // hasByteTable records whether byteTable is present, which decides between byte
                // reads and short reads in the loop.
                val hasByteTable = if (table != null) 1 else 0
                state.index = 1
                // index starts at 1 because the first character is already appended, so length
                // characters are produced in all. Each new character is previous.code + ((value +
                // shift), cut to the table's width, XOR mask). For example, previous 'A' (65),
                // value 3, shift 2 and mask 0 give 70, 'F'. Each character therefore depends on
                // every character before it.
                while (state.index < length) {
                    val step = branchCounterA + 15
                    branchCounterB = step % 128
                    if (step % 2 != 0) {
                        if (hasByteTable == 0) {
                            val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                            state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                            state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                    } else {
                        // always throws ArithmeticException
                        82 / 0
                        if (hasByteTable == 0) {
                            val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                            state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                            state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // out[0] gets the whole text built so far.
            out[0] = builder.toString()
        }

        // Rebuilds a reflective method name from keyBytes; the result goes to out[0]
        private fun decodeMethodName(count: Byte, base: Int, start: Int, out: Array<Any?>) {
            // Bytes are read from keyBytes starting at start * 2 + 4. The output has 1 - count * 3
            // bytes, so count must be zero or negative: for example, count -2 gives 7 bytes. The
            // first byte is 109 - base, and each later byte adds the next keyBytes value.
            var index = start * 2 + 4
            val source = keyBytes
            val size = 1 - count * 3
            var value = 109 - base
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // When keyBytes is null, only a one-byte result can be built, because any later step
            // reads source!!.
            if (source == null) {
                value = last + index
                index++
            }
            while (true) {
                // Values are cut to a byte when stored. The loop stops right after filling
                // position last, so it writes size bytes and reads size - 1 deltas.
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // In ISO-8859-1 each byte maps to exactly one char, so the name has size
                    // characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![index]
                index++
                position = next
                value += delta
            }
        }
    }
}
