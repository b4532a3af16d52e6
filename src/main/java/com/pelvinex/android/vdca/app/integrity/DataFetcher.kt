/*
 * Sends a VerifyTokenRequest, serialized to JSON, as the body of a DELETE through the inherited
 * dataProvider, and returns the response parsed as an untyped value. One header is added to the
 * default headers, and its name and value come from decode. decode makes two passes over the
 * characters. The first pass turns each character into a Long through a reflectively found helper
 * and XORs it with a mask. The second pass narrows each Long back to a character. A second helper
 * advances the shared DecodeState index in both passes.
 */
package com.pelvinex.android.vdca.app.integrity

import android.graphics.ImageFormat
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.attestation.VerifyTokenRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The dataProvider, environmentConfig and defaultHeaders used below all come from RequestHeaders.
 */
class DataFetcher(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {
    /**
     * Gson's TypeToken captures its generic type only through a subclass, hence this named
     * subclass.
     */
    class DataTypeToken : TypeToken<Any>()

    /**
     * Produces a data request that fetches result.
     */
    suspend fun fetchResult(
        verifyTokenRequest: VerifyTokenRequest,
    ) = requestResult(verifyTokenRequest)

    private suspend fun requestResult(
        verifyTokenRequest: VerifyTokenRequest,
    ): ApiResponse<Any> {
        return dataProvider.executeDelete<Any>(
            endpoint = Endpoint(environmentConfig.baseUrl + ""),
            request = defaultHeaders.builder().header(
                decode("", KeyEvent.getDeadChar(0, 0) + 18313).intern(),
                decode("", 12097 - (Process.myTid() shr 22)).intern(),
            ).build(),
            body = Content2(JsonHelper.toJson(verifyTokenRequest)),
            type = DataTypeToken().type,
        )
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        const val NAME_CODE = 245

        private const val DECODE_KEY = -6860249211918250684L

        // Decodes a protected string; the reflective helpers advance the state's index.
        private fun decode(text: String, key: Int): String {
            val chars = text.toCharArray()
            // The helpers receive this state, so the key and index set here are their inputs.
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Captured before the helper calls because the second helper changes state.index.
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1289,
                            (61007 - View.getDefaultSize(0, 0)).toChar(),
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = holder.getMethod(
                            methodName(first.toShort(), second.toInt(), second),
                            Int::class.java,
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The mask is DECODE_KEY XORed with a fixed constant, and it is applied to every
                // value.
                values[position] = value xor (DECODE_KEY xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.loadClass(
                            (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 34,
                            Process.getGidForName("") + 1888,
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // toInt().toChar() keeps the low 16 bits, so a value of 0x10041 becomes the character
            // 0x41.
            val result = CharArray(length)
            // The index is reset because the first pass left it at the end.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // This uses the same cache key as the first pass, which has already run
                    // whenever the string is non-empty, so the fallback lookup here runs only if
                    // that entry is absent.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val bitsOffset = 34 - ImageFormat.getBitsPerPixel(0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            bitsOffset,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1887,
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds the name of a reflectively called helper method from the name bytes.
        private fun methodName(offset: Short, count: Int, seed: Byte): String {
            // Called with offset -1, count 0 and seed 0, size is 1 and current is 114, so one byte
            // is returned without reading source.
            val size = count * 3 + 1
            val source = nameBytes
            var index = offset + 4
            var current = seed * 3 + 114
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                current = last + current
            }
            while (true) {
                position++
                bytes[position] = current.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // The index starts at offset + 4 and is incremented before each read, so the first
                // byte read is at offset + 5.
                index++
                current += source!![index]
            }
        }
    }
}
