/*
 * Sends an app clip validation request and returns the parsed reply. validateAppClip builds the
 * endpoint from baseUrl and externalAppId and copies the default headers. It adds a signed header
 * from RequestFactory.buildSignedHeader and a session header from the environment configuration,
 * then serializes the request with Gson and sends it through dataProvider.executeDelete. Both
 * header names come from decodeString, which works through its data one character at a time using
 * four static helpers that it finds by reflection and caches. Counters and masks live in the
 * companion object, so every instance shares them.
 */
package com.pelvinex.android.vdca.app.ui3

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadRequest
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadResponse
import java.lang.reflect.Method

class AppClipValidator(config: EnvironmentConfiguration, factory: HttpConfiguration):
    RequestHeaders(config, factory) {

    /**
     * A subclass of TypeToken keeps the full generic type of the response at runtime despite
     * erasure, and its type is what the data provider gets to parse the reply.
     */
    class ResponseTypeToken : TypeToken<BindEncryptPayloadResponse?>()

    suspend fun validateAppClip(request: BindEncryptPayloadRequest?): ApiResponse<BindEncryptPayloadResponse?> {
        /**
         * The same url string serves as the endpoint path and as the input to the signed header,
         * so both always see the same value.
         */
        val url: String = "" + environmentConfig.externalAppId + ""
        val oem = Endpoint(environmentConfig.baseUrl + url)

        val builder = defaultHeaders.newBuilder()
        /**
         * Each header name is rebuilt on every call from a mask and a shift, then interned so that
         * repeated equal names share one String instance.
         */
        val signatureMask = (View.MeasureSpec.getSize(0) + 28114).toChar()
        val signatureShift = -1807874252 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val signatureOut = arrayOfNulls<Any>(1)
        decodeString("", signatureMask, signatureShift, "\u0000\u0000\u0000\u0000", "", signatureOut)
        val signatureName = (signatureOut[0] as String).intern()
        val signedMask = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 31587).toChar()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        /**
         * The nested ifs give the sign of elapsedRealtime as -1, 0 or 1. Since it counts up from
         * boot and is positive, the sign is 1 and the shift works out to 0.
         */
        val signedShift = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1
        val signedOut = arrayOfNulls<Any>(1)
        decodeString("", signedMask, signedShift, "\u0000\u0000\u0000\u0000", "", signedOut)
        val signedBuilder = builder.header(signatureName,
            RequestFactory.buildSignedHeader(this, (signedOut[0] as String).intern(), url))
        val sessionMask = Color.argb(0, 0, 0, 0).toChar()
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        /**
         * The same sign trick applies here: a positive timeout gives 1, so sessionShift is 1 - 1 =
         * 0.
         */
        val sessionShift = 1 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)
        val sessionOut = arrayOfNulls<Any>(1)
        decodeString("", sessionMask, sessionShift, "\u0000\u0000\u0000\u0000", "", sessionOut)
        var headers = signedBuilder.header((sessionOut[0] as String).intern(), environmentConfig.getDfpSessionProvider())
            .build()
        val json = GsonBuilder().disableHtmlEscaping().create().toJson(request)
        val sttBody = Content2(json)

        /**
         * The body is sent with the DELETE call, and the TypeToken's Type tells the provider to
         * parse the reply into a nullable BindEncryptPayloadResponse.
         */
        val response = dataProvider.executeDelete<BindEncryptPayloadResponse?>(oem, headers, sttBody, ResponseTypeToken().type)
        // Integrity counter; the branch is only taken for an odd step
        val step = requestCounter + 15
        requestGuard = step % 128
        if (step % 2 != 0) {
            val unused = 44 / 0
        }
        return response
    }

    companion object {
        /** Offsets added up to rebuild reflective method names. */
        @JvmField
        val nameDeltas: ByteArray = byteArrayOf()

        @JvmField
        val nameBase: Int = 174

        // Counters kept by the string decoder and the request call
        private var decodeCounter = 0
        private var decodeGuard = 1
        private var requestGuard = 0
        private var requestCounter = 1

        // Masks mixed into every decoded character
        private var maskLong = 5467871839742809528L
        private var maskInt = 1571580113
        private var maskChar = '\u55b8'

        /**
         * Decodes [data] with [seed] and [key] through reflectively resolved helpers and stores
         * the text in out[0].
         */
        private fun decodeString(seed: String, seedMask: Char, keyShift: Int, key: String, data: String,
                                 out: Array<Any?>) {
            val dataChars = data.toCharArray()
            val keyChars = key.toCharArray()
            var step = decodeCounter + 13
            decodeGuard = step % 128
            val seedChars = seed.toCharArray()
            step = decodeCounter + 29
            decodeGuard = step % 128
            // Each call gets a fresh DecodeState, so concurrent decodes never share a position or
            // a current value.
            val state = DecodeState7()
            // The loop writes into these working arrays, while dataChars is only read.
            val seedCopy = CharArray(seedChars.size)
            val keyCopy = CharArray(keyChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
            // keyShift is cut to 16 bits before it is added, so the addition wraps. For example, a
            // shift of -1 becomes 65535, and adding that to a character code c and truncating
            // gives c - 1, modulo 65536.
            keyCopy[2] = (keyCopy[2].code + keyShift.toChar().code).toChar()
            val result = CharArray(dataChars.size)
            state.position = 0
            while (state.position < dataChars.size) {
                step = decodeCounter + 31
                decodeGuard = step % 128
                val keyIndex = try {
                    // Each helper is looked up once and stored in ReflectionCache.methods under a
                    // fixed integer key. Later characters and later calls reuse the cached Method.
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16) + 35,
                            540 - Gravity.getAbsoluteGravity(0, 0), View.MeasureSpec.getSize(0).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        // The helper is a static method taking one Object. It is invoked with a
                        // null receiver, and its Int result is used as an index into keyCopy.
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause brings back the helper's own exception, and errors
                    // raised by the lookup itself are rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The second helper gives the index that selects which slot of seedCopy and
                // keyCopy this character reads and then overwrites.
                val seedIndex = try {
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - Color.blue(0),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1852,
                            (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Position cycles through seed slots 0 to 3. For instance, a slot holding code 2
                // gives 2 * 32718 = 65436.
                val mixed = seedCopy[state.position % 4].code * 32718
                val mixKeyChar = keyCopy[keyIndex]
                // The third helper's return value is ignored, so it is called only for its effect
                // on state.
                try {
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val owner = ReflectionCache.loadClass(
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1008,
                            KeyEvent.keyCodeFromString("").toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixed, mixKeyChar.code)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // This is the same product as mixed, but taken from the slot picked by seedIndex
                // instead of from position modulo 4.
                val product = seedCopy[seedIndex].code * 32718
                val nextKeyChar = keyCopy[keyIndex]
                // The fourth helper combines the product and the key character into the Char that
                // replaces that key slot.
                val updated = try {
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 34,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 69,
                            (TextUtils.indexOf("", '0', 0, 0) + 54459).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, product, nextKeyChar.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                keyCopy[seedIndex] = updated
                // state.current is read only after the helpers have run on state, and it becomes
                // the seed value that the next line XORs with the data.
                seedCopy[seedIndex] = state.current
                val position = state.position
                val dataChar = dataChars[state.position]
                // The seed and data characters are XORed together with the three masks, each mask
                // first XORed with the same constant. The final toInt().toChar() keeps only the
                // low 16 bits, so the higher bits of the long terms do not reach the output.
                result[position] = ((seedCopy[seedIndex].code xor dataChar.code).toLong() xor
                        (maskLong xor 0x4be1c877dd3b55b8L) xor
                        (maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // The loop stops once position reaches the data length, so result gets exactly one
                // character per input character.
                state.position++
            }
            out[0] = String(result)
        }

        /** Rebuilds a reflective method name from [nameDeltas] and stores it in out[0]. */
        private fun decodeName(base: Short, offsetIndex: Int, lengthIndex: Int, out: Array<Any?>) {
            // offsetIndex picks a block of four bytes, and the first delta read for offsetIndex 0
            // is at index 4. length is 1 when lengthIndex is 0. Any lengthIndex above 0 gives a
            // negative length, and ByteArray then throws NegativeArraySizeException.
            var position = offsetIndex * 4 + 4
            val length = 1 - lengthIndex * 4
            val deltas: ByteArray? = nameDeltas
            // The first byte is 98 minus base. Each later byte adds the next delta to the one
            // before it, so the deltas form a running sum.
            var value = 98 - base
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            if (deltas == null) {
                val start = position
                position++
                value = start + last
            }
            while (true) {
                bytes[index] = value.toByte()
                // When length is 1, last is 0, so one byte is stored and the method returns before
                // it reads any delta.
                if (index == last) {
                    // Each byte becomes one character with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = deltas!![position]
                index++
                position++
                value += delta
            }
        }
    }
}
