/*
 * Sends a PUT that replaces the transaction controls of one payment instrument and returns the
 * server's TransactionControlDetails. The controls are serialized to JSON and sent unencrypted in
 * a Content2 body. The request key comes from decodeString, which makes two passes over its input.
 * In the first pass, a reflectively resolved function maps each char to a Long that is masked with
 * streamKey. In the second pass, each masked Long is cut back to a char. Both passes move a shared
 * StreamCursor with a reflectively resolved advance method, while decodeName supplies a method
 * name and ReflectionCache holds the resolved methods.
 */
package com.pelvinex.android.vdca.app.payments

import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.StreamCursor
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class TransactionControlRequest(environmentConfiguration: EnvironmentConfiguration, headerConfig: HttpConfiguration) : RequestHeaders(environmentConfiguration, headerConfig) {
    suspend fun updateTransactionControls(userId: String, paymentInstrumentId: String, transactionControl: TransactionControlDetails): ApiResponse<TransactionControlDetails> {
        // The path is the instrument resource itself; the trailing "" adds nothing. Ids "u" and
        // "i" give ".../users/u/paymentInstruments/i".
        val endpoint = "/"+environmentConfig.apiProductPath+"/apps/"+environmentConfig.externalAppId+"/users/"+userId+"/paymentInstruments/"+paymentInstrumentId+""
        val urlEndpoint = environmentConfig.baseUrl+endpoint
        val endpointObj = Endpoint(urlEndpoint)
        val dataProvider = this.dataProvider
        val keyOut = arrayOfNulls<Any>(1)
        // The second argument becomes cursor.seed before any char is processed.
        decodeString("", 54559-(ViewConfiguration.getFadingEdgeLength() shr 16), keyOut)
        val key = keyOut[0] as String
        // Unlike PinRequest, this builds the request through RequestFactory.createHttpRequest with
        // the interned key.
        val request = RequestFactory.createHttpRequest(this, key.intern(), endpoint)
        val response = dataProvider.executePut<TransactionControlDetails>(endpointObj, request, Content2(JsonHelper.toJson(transactionControl)), object : TypeToken<TransactionControlDetails>() {}.type)
        // callCounter is never reassigned here, so next is 46 and callState becomes 46.
        val next = callCounter + 45
        callState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val nameKey: Int = 183
        private var decodeCounter = 0
        private var decodeState = 1
        private var callState = 0
        private var callCounter = 1
        /**
         * This is XORed with a second 64-bit constant to form the mask applied to every stream
         * value.
         */
        private var streamKey = -5067628815038130461L

        // Each char is turned into a key-stream value by a reflectively resolved function, then masked.
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            val entry = decodeCounter + 53
            decodeState = entry % 128
            val source: Any?
            if (encoded != null) {
                source = encoded.toCharArray()
                val inner = decodeCounter + 35
                decodeState = inner % 128
            } else {
                source = encoded
            }
            val chars = source as CharArray
            val cursor = StreamCursor()
            cursor.seed = seed
            val length = chars.size
            // stream holds one masked Long per input char, filled by the first pass and read by
            // the second.
            val stream = LongArray(length)
            cursor.position = 0
            while (true) {
                // After the cursor passes the last char, the second pass resets the position and
                // converts the stored values.
                if (cursor.position >= chars.size) {
                    val decoded = CharArray(length)
                    cursor.position = 0
                    while (cursor.position < chars.size) {
                        val step = decodeCounter + 5
                        decodeState = step % 128
                        // toInt().toChar() keeps only the low 16 bits of each masked value.
                        decoded[cursor.position] = stream[cursor.position].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var advance = ReflectionCache.cache.get(1192222371)
                            if (advance == null) {
                                advance = (ReflectionCache.loadClass(KeyEvent.getModifierMetaStateMask().toByte()
                                        + 36, 1887 - TextUtils.getOffsetAfter("", 0),
                                        KeyEvent.normalizeMetaState(0).toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(1192222371, advance)
                            }
                            (advance as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val after = decodeCounter + 3
                        decodeState = after % 128
                    }
                    // The full-length array becomes the result, with no truncation as in
                    // PinRequest.
                    out[0] = String(decoded)
                    return
                }
                val index = cursor.position
                val current = chars[cursor.position]
                // The stream function receives the char code and the cursor twice, and its Long
                // result is cached under 459106349.
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = cursor
                    args[1] = cursor
                    args[0] = current.code
                    var next = ReflectionCache.cache.get(459106349)
                    if (next == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass((if (complexToFloat > 0.0f) 1
                                else if (complexToFloat == 0.0f) 0 else -1) + 35, TextUtils.lastIndexOf("", '0', 0) + 1290,
                                (61007 - KeyEvent.getDeadChar(0, 0)).toChar()) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero, zero, zero.toShort(), nameOut)
                        next = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(459106349, next)
                    }
                    (next as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each value is stored at the position captured before the advance call, so a
                // cursor move inside the call cannot misplace it.
                stream[index] = value xor (streamKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    // Both passes share the advance method cached under 1192222371.
                    var advance = ReflectionCache.cache.get(1192222371)
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                1886 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, advance)
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        private fun decodeName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
            // Called as decodeName(0, 0, 0), this gives size 1 and start 114, so the result is a
            // single byte and the table is never read.
            var index = second * 3 + 4
            val start = third * 4 + 114
            val size = first * 3 + 1
            val table = nameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var pos: Int
            var value: Int
            // Without a table, the first byte becomes last plus index, and index is then
            // incremented.
            if (table == null) {
                pos = 0
                value = last + index++
            } else {
                pos = 0
                value = start
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                val step = table!![index]
                index++
                value = step + value
            }
        }
    }

}
