/*
 * Sends a VTDGenerationRequest to a URL made of the environment's base URL and external app id,
 * adding to the default headers two headers whose names, and the key passed to buildSignedHeader,
 * are produced at run time by decodeChars. The body is encryptResponse(model), and the reply is
 * read as EncryptedDataModel through VtdResponseTypeToken, then cast to VTDGenerationResponse.
 * decodeChars and buildString in the companion share the byte table and key, and decodeChars finds
 * two helper methods by reflection once, keeping them in ReflectionCache.methodCache for later
 * calls.
 */
package com.pelvinex.android.vdca.app.validation5

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationResponse
import java.lang.reflect.Method

class VtdGenerationClient(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {
    /**
     * Each decodeChars call fills a one-slot array that is read and cast to String right after, so
     * a call that throws leaves the request unbuilt.
     */
    suspend fun fetchVtd(model: VTDGenerationRequest): ApiResponse<VTDGenerationResponse> {
        val path = "" + environmentConfig.externalAppId + ""
        val dataProvider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val builder = defaultHeaders.newBuilder()
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val nameOut = arrayOfNulls<Any>(1)
        // The offset is the sign of the timeout minus one: a positive timeout such as 500 gives 1
        // - 1 = 0, and a zero timeout gives -1.
        decodeChars("", (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) - 1, nameOut)
        val decoded = (nameOut[0] as String).intern()
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val keyOut = arrayOfNulls<Any>(1)
        // The offset is one minus the sign of the CPU time: a positive time gives 1 - 1 = 0.
        decodeChars("", 1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1), keyOut)
        val headerBuilder = builder.addHeader(decoded, buildSignedHeader((keyOut[0] as String).intern(), path))
        val sessionOut = arrayOfNulls<Any>(1)
        decodeChars("", KeyEvent.keyCodeFromString(""), sessionOut)
        val request = headerBuilder.addHeader((sessionOut[0] as String).intern(), environmentConfig.dfpSessionProvider()).build()
        // The response type comes from the TypeToken subclass, so the raw result is an
        // EncryptedDataModel that castResult turns into VTDGenerationResponse.
        return castResult(dataProvider.executeDelete(endpoint, request,
            encryptResponse(model), VtdResponseTypeToken().getType()), VTDGenerationResponse::class.java)
    }

    companion object {
        @JvmStatic
        public val tableBytes: ByteArray = byteArrayOf()
        const val tableSize = 63
        /**
         * The same key is mixed into the StringDecoder seed and passed to the per-character helper
         * on every step.
         */
        private var key = -8502163464906611973L

        // Decodes an obfuscated string into value[0] using reflectively loaded helper methods.
        private fun decodeChars(encoded: String?, offset: Int, value: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val decoded = StringDecoder()
            // The first four chars of the result act as a mask, and the loop rewrites every char
            // after them.
            val decodeBytes = StringDecoder.decode(key xor -0x5b7ba18f802ed9b9L, chars, offset)
            decoded.index = 4
            // Nothing in the loop body changes decoded.index except the second reflective call,
            // which receives decoded, so the loop ends only if that call advances it.
            while (decoded.index < decodeBytes.size) {
                decoded.offset = decoded.index - 4
                val target = decoded.index
                // Each char is XORed with one of the four mask chars chosen by index % 4; for
                // example, index 6 uses mask char 2.
                val mixed = (decodeBytes[decoded.index].code xor decodeBytes[decoded.index % 4].code).toLong()
                val position = decoded.offset.toLong()
                val call: Char = try {
                    // The method is looked up once per process and then reused from the cache
                    // under this id.
                    var method = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val holder = ReflectionCache.loadClass(
                            36 - View.resolveSizeAndState(0, 0, 0),
                            1534 - TextUtils.getOffsetAfter("", 0),
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val start = (count - 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        // With count 0 the buffer holds one byte, so buildString writes start +
                        // 118 = 1 + 118 = 119 and returns without reading the table.
                        buildString(count, start.toInt(), (-start).toByte(), methodName)
                        method = holder.getMethod(methodName[0] as String,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache[95825501] = method
                    }
                    (method as Method).invoke(null, mixed, position, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the helper's own exception, so its cause is rethrown to
                    // keep the original error type.
                    throw e.cause ?: e
                }
                decodeBytes[target] = call
                try {
                    // The second helper is found the same way; here buildString gets start + 1 =
                    // 0, which gives the single byte 118.
                    var method = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 540,
                            (48 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val start = (count - 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        buildString(count, start.toInt(), (start + 1).toByte(), methodName)
                        method = holder.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, decoded, decoded)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four mask chars are dropped, and only the rewritten chars form the result.
            value[0] = String(decodeBytes, 4, decodeBytes.size - 4)
        }

        // Builds a lookup name from the byte table into value[0].
        private fun buildString(count: Byte, offset: Int, start: Byte, value: Array<Any?>) {
            // Each later byte is the previous one minus the next table entry, and index starts at
            // offset + 4, so table[offset + 5] is the first entry read.
            var current: Int = start + 118
            val table: ByteArray = tableBytes
            var index: Int = offset + 4
            val bytes = ByteArray(count * 2 + 1)
            val last: Int = bytes.size - 1
            var position = 0
            while (true) {
                bytes[position] = current.toByte()
                if (position == last) {
                    // This String constructor takes a high byte of 0, so each byte becomes one
                    // char with its unsigned value.
                    value[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                position++
                current += -table[index]
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at run time, so getType() reports
     * EncryptedDataModel.
     */
    class VtdResponseTypeToken : TypeToken<EncryptedDataModel>()
}
