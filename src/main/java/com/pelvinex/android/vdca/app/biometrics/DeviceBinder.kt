/*
 * Sends a device-user bind request to the configured app's bind endpoint and returns the typed
 * response. bindDevice builds the path from the app build and gets the method, header name and
 * content type from decodeString. It builds the request through createHttpRequest and passes the
 * body, endpoint and Gson type to dataProvider.execute. decodeString rebuilds each text from a
 * character table, an index offset and a key, calling helper methods found by reflection and
 * cached in ReflectionCache. The companion counters belong to the class, not an instance, so every
 * call on every DeviceBinder writes the same fields.
 */
package com.pelvinex.android.vdca.app.biometrics

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model3.BindDeviceUserRequest
import com.pelvinex.android.vdca.app.model3.BindDeviceUserResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class DeviceBinder(
    config: EnvironmentConfiguration,
    http: HttpConfiguration
) : RequestHeaders(config, http) {

    // Binds the app device user through the bind endpoint of the configured app.
    suspend fun bindDevice(request: BindDeviceUserRequest): ApiResponse<BindDeviceUserResponse> {
        // This local TypeToken subclass captures BindDeviceUserResponse, so its type can be passed
        // to execute with the generic information intact.
        class ResponseType : TypeToken<BindDeviceUserResponse>()

        // The offset is getFadingEdgeLength() shifted right by 16, plus 127, so any length from 0
        // to 65535 gives exactly 127; intern() returns the pooled String instance.
        val contentType =
            decodeString("", null, null, (ViewConfiguration.getFadingEdgeLength() shr 16) + 127).intern()

        // The path embeds environmentConfig.appBuild and is used twice: as the request target and
        // appended to baseUrl for the Endpoint.
        val endpointPath = "/dps/vapps/" + environmentConfig.appBuild + "/appdeviceusers/bind"

        val scrollFriction = ViewConfiguration.getScrollFriction()
        // methodOffset is 128 minus the sign of the scroll friction: positive friction gives 127,
        // zero gives 128 and negative gives 129.
        val methodOffset = 128 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        val requestMethod = decodeString("", null, null, methodOffset).intern()

        // The request from createHttpRequest is copied through newBuilder so one header can be
        // added; that header's value is the same contentType sent with the body.
        val requestHeaders = createHttpRequest(requestMethod, endpointPath).newBuilder().apply {
            val threadTime = SystemClock.currentThreadTimeMillis()
            // headerOffset is 126 plus a sign-like step of the thread CPU time: any time of 0 or
            // more gives 127, exactly -1 gives 126 and lower values give 125.
            val headerOffset = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 126
            header(decodeString("", null, null, headerOffset).intern(), contentType)
        }.build()

        // execute receives the full URL, the built headers, the request serialized by JsonHelper
        // tagged with contentType, and the captured response type.
        val response = dataProvider.execute<BindDeviceUserResponse>(
            endpoint = Endpoint(environmentConfig.baseUrl + endpointPath),
            request = requestHeaders,
            body = Content2(
                body = JsonHelper.toJson(request),
                type = contentType
            ),
            type = ResponseType().type
        )
        val step = bindStep + 93
        bindToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 25

        /**
         * These counters are kept modulo 128 and rewritten inside decodeString and bindDevice;
         * their parity picks branches in those methods.
         */
        private var decodeStep = 0
        private var decodeToggle = 1
        private var bindStep = 0
        private var bindToggle = 1
        /**
         * decodeString checks decodeFromBytes first, then decodeFromChars, and reads the int codes
         * only when both are false.
         */
        private var decodeFromBytes = true
        private var decodeFromChars = true
        /**
         * This seed is passed to a reflected method, and the Int it returns is subtracted from
         * every decoded character.
         */
        private var decodeKey = 904479274
        /**
         * The table is indexed by offset-adjusted inputs; when non-null, each entry is first
         * mapped through a reflected Int-to-Char method into a copy local to the call.
         */
        private var decodeTable: CharArray? = charArrayOf()

        // Rebuilds an obfuscated string constant from the lookup table, shifted by offset and the decoded key.
        private fun decodeString(text: String?, codes: IntArray?, charText: String?, offset: Int): String {
            val chars = charText?.toCharArray()
            var bytes: ByteArray? = null
            // ISO-8859-1 turns each character of text into a single byte, so the byte path sees
            // one input per character.
            if (text != null) {
                val step = decodeToggle + 3
                decodeStep = step % 128
                if (step % 2 != 0) {
                    text.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                bytes = text.toByteArray(Charsets.ISO_8859_1)
            }
            // state carries index and length, and the reflected per-character helper receives it
            // as both of its arguments.
            val state = DecodeState6()
            var table = decodeTable
            if (table != null) {
                val step = decodeStep + 59
                decodeToggle = step % 128
                val length = table.size
                val mapped = CharArray(length)
                var index = if (step % 2 == 0) 1 else 0
                while (index < length) {
                    val original = table[index]
                    mapped[index] = try {
                        val arguments = arrayOf<Any?>(original.code)
                        // Each reflected Method is looked up once per cache key and stored in
                        // ReflectionCache; later calls only invoke it.
                        var cached = ReflectionCache.cache.get(759987564)
                        if (cached == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            // The loadClass arguments are built from platform return values rather
                            // than literals, and the result is cast to Class before the method
                            // lookup.
                            val holder = ReflectionCache.loadClass(
                                36 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                1570 - (ViewConfiguration.getTouchSlop() shr 8),
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            // With all three arguments zero, size is 1 and last is 0, so
                            // decodeMethodName's loop never runs and methodNameBytes is not read.
                            cached = holder.getMethod(
                                decodeMethodName(zero, zero, zero.toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(759987564, cached)
                        }
                        (cached as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // invoke wraps exceptions from the target in InvocationTargetException;
                        // rethrowing the cause surfaces the original exception, and failures
                        // without a cause are rethrown as they are.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    index++
                }
                table = mapped
            }
            // The key is resolved once per call, so every output character has the same keyValue
            // subtracted.
            val key = decodeKey
            val keyValue = try {
                val arguments = arrayOf<Any?>(key)
                var cached = ReflectionCache.cache.get(-395127224)
                if (cached == null) {
                    cached = (ReflectionCache.loadClass(
                        34 - KeyEvent.keyCodeFromString(""),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1783,
                        (Color.rgb(0, 0, 0) + 16777216).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, cached)
                }
                (cached as Method).invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // bytes!! throws when text was null while this flag is set. Input is read backwards:
            // for bytes [a, b], output 0 uses b and output 1 uses a. Bytes are signed, so a value
            // above 127 lowers the index before offset is added.
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                // state.index is not incremented in this loop; it relies on the reflected helper,
                // which receives state, to advance it.
                while (state.index < state.length) {
                    decoded[state.index] = table!![bytes[state.length - 1 - state.index] + offset] - keyValue
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var cached = ReflectionCache.cache.get(864139522)
                        if (cached == null) {
                            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            cached = (ReflectionCache.loadClass(
                                36 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1),
                                1851 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, cached)
                        }
                        (cached as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                return String(decoded)
            }
            // The char path reverses its input like the byte path, but it subtracts offset from
            // each char code instead of adding it; chars!! requires charText to be non-null.
            if (decodeFromChars) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] = table!![chars[state.length - 1 - state.index].code - offset] - keyValue
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var cached = ReflectionCache.cache.get(864139522)
                        if (cached == null) {
                            cached = (ReflectionCache.loadClass(
                                Color.alpha(0) + 35,
                                Color.blue(0) + 1852,
                                KeyEvent.keyCodeFromString("").toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, cached)
                        }
                        (cached as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                return String(decoded)
            }
            // The fallback reads the int codes in reverse, subtracts offset and advances
            // state.index itself instead of through a reflected helper; codes must be non-null.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val step = decodeStep + 105
                decodeToggle = step % 128
                decoded[state.index] = table!![codes[state.length - 1 - state.index] - offset] - keyValue
                state.index++
            }
            return String(decoded)
        }

        // Builds the name of the reflectively looked-up character mapping method from methodNameBytes.
        private fun decodeMethodName(first: Byte, second: Byte, third: Int): String {
            // Each unit of second moves the read start back by two, each unit of first adds two
            // output bytes, and each unit of third lowers the first value by four. For example,
            // first=1, second=0 and third=0 give start 4 and size 3, so source bytes 4 and 5 are
            // read.
            val start = 4 - second * 2
            val size = first * 2 + 1
            val source = methodNameBytes
            var value = 71 - third * 4
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            var sourceIndex: Int
            // With a null source, only size 1 completes, because the loop reads source whenever
            // last is above zero.
            if (source == null) {
                sourceIndex = start + 1
                value = last + start
            } else {
                sourceIndex = start
            }
            result[index] = value.toByte()
            // Each later byte is the running sum of the previous value and the next source byte,
            // truncated by toByte(); ISO-8859-1 then turns each byte into one char.
            while (index != last) {
                val next = source!![sourceIndex]
                index++
                sourceIndex++
                value += next
                result[index] = value.toByte()
            }
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
