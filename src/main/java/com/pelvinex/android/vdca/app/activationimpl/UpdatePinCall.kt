/*
 * Sends a card PIN change. It uses the same versioned card/pin path as PIN creation, an encrypted
 * pinUpdateRequestBody, and a PUT through the inherited dataProvider with a Unit response type.
 * The string passed to createHttpRequest is decoded at run time by decode, which runs a
 * per-character step resolved through reflection and cached in ReflectionCache. A second reflected
 * helper then advances the shared StringDecoder state. methodName builds the reflected method
 * names from NAME_DATA.
 */
package com.pelvinex.android.vdca.app.activationimpl

import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.UpdatePinRequest
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Method

internal class UpdatePinCall constructor(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration), SuspendMapper<UpdatePinRequest, Unit> {


    override suspend fun execute(request: UpdatePinRequest): ApiResponse<Unit> {
        return postPinUpdate(request)
    }

    /**
     * Unlike PIN creation, no header is added after createHttpRequest, so the request goes out as
     * built.
     */
    private suspend fun postPinUpdate(request: UpdatePinRequest): ApiResponse<Unit> {
        val apiPath = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/card/pin/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + apiPath)
        val requestContent = RequestFactory.encryptResponse(this, request.pinUpdateRequestBody)
        return dataProvider.executePut(endpoint,
                RequestFactory.createHttpRequest(this,
                        decode("", View.MeasureSpec.getSize(0)).intern(),
                        apiPath,
                        accessToken = request.accessToken),
                requestContent,
                object : TypeToken<Unit>() {}.getType())
    }

    companion object {
        /**
         * The seed is xored with a second constant to set up the buffer and is passed unchanged to
         * every per-character step.
         */
        private const val SEED = -399683263817220879L
        private val NAME_DATA: ByteArray? = byteArrayOf()

        // Decodes a protected string; the per-character step is resolved by reflection and cached.
        private fun decode(encoded: String?, offset: Int): String {
            val chars = encoded?.toCharArray()
            val state = StringDecoder()
            val buffer = StringDecoder.prepare(SEED xor -0x5b7ba18f802ed9b9L, chars, offset)
            // The first four buffer chars act as a prefix: each later char is xored with
            // buffer[index % 4], for example index 5 with buffer[1], and the prefix is dropped
            // from the result.
            state.index = 4
            while (state.index < buffer.size) {
                // position is the char's index in the returned string; for example, buffer index 4
                // becomes position 0.
                state.position = state.index - 4
                val target = state.index
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val decoded = try {
                    var method: Any? = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val classId = 36 - View.getDefaultSize(0, 0)
                        val classOffset = (Process.myPid() shr 22) + 1534
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(classId, classOffset,
                                ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar()) as Class<*>
                        method = type.getMethod(methodName(0, 0, 1), Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.cache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, position, SEED) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buffer[target] = decoded
                // This helper receives the decoder state twice and is the only code that moves
                // state.index, so it must advance the index for the loop to end.
                try {
                    var method: Any? = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.loadClass(36
                                - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                                KeyEvent.normalizeMetaState(0) + 540, View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>
                        method = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four prefix chars.
            return String(buffer, 4, buffer.size - 4)
        }

        // Builds the name of a reflectively resolved method from the embedded byte table.
        private fun methodName(count: Short, start: Int, base: Byte): String {
            // Uses the same delta scheme as CreatePinCall, but with length 1 - count*4 and a start
            // value of base + 118; for count 0 it returns that single byte without reading the
            // table.
            val data = NAME_DATA
            var value = base + 118
            val length = 1 - count * 4
            var index = 4 - start * 4
            val result = ByteArray(length)
            var position: Int
            if (data == null) {
                index++
                position = 0
                // When the table is null, the start value is shifted by length and index moves
                // past its first slot.
                value = length + value
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = data!![index]
                index++
                position = next
                // Each further byte adds the next table entry to the previous byte.
                value += step
            }
        }
    }
}
