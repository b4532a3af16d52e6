/*
 * Sends a 3DS lookup request and returns the decrypted, typed result. lookup builds the URL from
 * environmentConfig, copies defaultHeaders and adds one signed header, encrypts the request, sends
 * it through dataProvider.executeDelete and converts the reply with castResult. Both the header
 * name and the string that gets signed come from decodeString. decodeString reads a run of
 * keyChars and passes each char through two static methods that it loads by reflection and caches
 * in ReflectionCache.methodCache under fixed integer keys. decodeChars supplies the names of those
 * methods, built from stringTable.
 */
package com.pelvinex.android.vdca.app.validation5

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse as ApiResult
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiService as VdcaHttp
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpResponse
import java.lang.reflect.Method
import java.nio.charset.Charset

class VtdLookupService(environmentConfig: EnvironmentConfiguration, config: HttpConfiguration) : RequestHeaders(environmentConfig, config) {

    class LookupResponseType : TypeToken<EncryptedDataModel>()

    suspend fun lookup(request: VTDLookUpRequest): ApiResult<VTDLookUpResponse> {
        val path = "${environmentConfig.externalAppId}/3ds/lookup"
        val requestUrl = environmentConfig.baseUrl + path
        val endpoint = Endpoint(requestUrl)
        val trh = defaultHeaders
        val eh = trh.newBuilder()

        /**
         * The single-element array serves as an out parameter. The arguments are key, length and
         * start offset into keyChars, each computed from platform calls at runtime.
         */
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString((-1 - Process.getGidForName("")).toChar(),
            14 - java.lang.Long.signum(Process.getElapsedCpuTime()),
            ViewConfiguration.getJumpTapTimeout() shr 16, headerNameOut)
        val headerName = (headerNameOut[0] as String).intern()

        val signatureOut = arrayOfNulls<Any>(1)
        decodeString((Color.red(0) + 56080).toChar(),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 4,
            13 - (ViewConfiguration.getFadingEdgeLength() shr 16), signatureOut)
        /**
         * The header value is buildSignedHeader applied to the second decoded string and the path.
         * Both decodes must finish before the headers are built.
         */
        val headers = eh.addHeader(headerName, buildSignedHeader((signatureOut[0] as String).intern(), path)).build()

        val mx: VdcaHttp = dataProvider
        /**
         * The plain request object is encrypted into the body before sending.
         */
        val body = encryptResponse(request)
        val type = LookupResponseType().type
        val v = mx.executeDelete<EncryptedDataModel>(endpoint, headers, body, type)
        /**
         * The raw EncryptedDataModel result is turned into an ApiResult of VTDLookUpResponse here.
         */
        val res = castResult(v, VTDLookUpResponse::class.java)

        return res
    }

    companion object {

        val tableLength: Int = 180

        /**
         * Assigned an empty array in init, so reading it never hits an uninitialised lateinit
         * property.
         */
        lateinit var stringTable: ByteArray

        private var keyChars: CharArray = charArrayOf()

        /**
         * Passed unchanged as the third argument of the mixing call for every character.
         */
        private var seedKey: Long = -5824281983169104298L

        init {
            stringTable = byteArrayOf()
        }

        // Decodes an obfuscated string from keyChars through reflectively resolved helper methods.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // state.index drives both loops, yet neither loop increments it. It moves only through
            // the reflective call cached under -1155208053, so that call must advance it or the
            // loop never ends.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // Requires offset + length <= keyChars.size, or this read throws
                // ArrayIndexOutOfBoundsException.
                val encoded = keyChars[offset + state.index]
                val expanded = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // On a cache miss, the class is loaded, the method name is taken from
                    // decodeChars and the Method is stored. Later characters then reuse it without
                    // further reflection.
                    var method: Any? = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val target = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16) + 35,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                            (TextUtils.getOffsetBefore("", 0) + 17037).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeChars(0, 0, 0, name)
                        method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps InvocationTargetException, so callers see the
                    // invoked method's own exception.
                    throw e.cause ?: e
                }
                val step = state.index.toLong()
                val seed = seedKey
                val mixed = try {
                    // The mixed value depends on the expanded char, its position, seedKey and the
                    // key char's code.
                    val args = arrayOf<Any?>(expanded, step, seed, key.code)
                    var method: Any? = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(35 - (ViewConfiguration.getTapTimeout() shr 16),
                            java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 137,
                            TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeChars(1, 0, 0, name)
                        method = target.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The result is stored at the index captured before any call in this iteration.
                values[position] = mixed
                // advances state.index
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1817,
                            (java.lang.Long.signum(SystemClock.elapsedRealtime()) + 53293).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The second pass narrows each Long to a Char through Int, so only the low 16 bits
            // survive. For example, 0x10041L becomes 65601 and then the char with code 0x41.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                // advances state.index
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(java.lang.Long.signum(SystemClock.uptimeMillis()) + 34,
                            1818 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
                            (Color.blue(0) + 53294).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is handed back through the out array instead of a return value.
            out[0] = String(chars)
        }

        // Builds a short name from running sums over stringTable.
        private fun decodeChars(start: Int, offset: Byte, count: Int, out: Array<Any?>) {
            // With count 0, as both callers pass, length is 1. The loop then writes one byte and
            // returns before stringTable is read.
            val length = count * 4 + 1
            var current0 = 3 - offset * 2
            var current1 = start * 5 + 117

            val bytes0: ByteArray? = stringTable
            val result = ByteArray(length)
            if (bytes0 == null) {
                current1 += length
            }

            var ind = 0
            while (true) {
                // toByte keeps only the low 8 bits of the running sum. For example, 300 is stored
                // as 44.
                result[ind++] = current1.toByte()
                if (ind == length) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so bytes
                    // 128–255 keep their values.
                    out[0] = String(result, Charset.forName("ISO-8859-1"))
                    return
                }
                current0 += 1
                // current0 is incremented before the read, so the first index read is 4 - 2 *
                // offset, which is 4 when offset is 0.
                current1 += bytes0!![current0]
            }
        }
    }
}
