/*
 * Fetches transfer fees for one account of a card. fetchTransferFees builds the fees path from
 * configuration and the three ids, and decodes a string with the companion's decode. It then
 * builds a request from that string and the path through RequestFactory. Endpoint, request, the
 * caller's fromView map and the TransferFeesType Type all go to dataProvider.execute. decode works
 * in two passes: first it mixes each input character into a Long through a reflected method, then
 * it narrows those values back to characters. Counters, the stream key and the name table sit in
 * the companion and are shared by all instances.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferFundsResponse
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

class TransferFeesFetcher(environmentConfiguration: EnvironmentConfiguration,
                          httpConfiguration: HttpConfiguration) :
        RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchTransferFees(userId : String,
                          cardId : String,
                          accountId :  String,
                          fromView : MutableMap<String, String>) : ApiResponse<TransferFundsResponse> {

        // The three ids are placed into the path unencoded, so a slash or query character in any
        // of them changes the path.
        val endpointPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$cardId/fees/$accountId"
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointPath)
        // makeMeasureSpec(0, 0) packs size 0 with mode 0, which gives 0, so seed is 50329.
        val seed = 50329 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val decoded = arrayOfNulls<Any>(1)
        // decoded[0] is null until decode returns, so the cast on the next line depends on this
        // call running first.
        decode("", seed, decoded)
        val apiRequest = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), endpointPath)
        val type: Type = TransferFeesType().type

        // fromView is passed on to execute as is; this method does not read it.
        val result = dataProvider.execute<TransferFundsResponse>(endpoint, apiRequest, fromView, type)
        // The modulo keeps requestState in 0..127.
        requestState = (requestCounter + 25) % 128
        return result
    }

    companion object {
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 241

        private var flowCounter = 0
        private var flowState = 1
        private var requestState = 0
        private var requestCounter = 1
        /**
         * streamKey is combined with a fixed constant before the XOR with each mixed value.
         * Neither changes during decode, so every character sees the same combined mask.
         */
        private var streamKey = -2903254768044227580L

        // Decodes an obfuscated string into out[0] using a keyed character stream.
        private fun decode(encoded: String, seed: Int, out: Array<Any?>) {
            val step = flowCounter + 89
            flowState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val source = encoded.toCharArray()
            val state = StreamCipherState()
            // The seed goes into the state object that every reflected call below receives.
            state.seed = seed
            val length = source.size
            // Each source character gets one Long, and the first pass fills them all before any
            // character is produced.
            val values = LongArray(length)
            state.index = 0
            // The first pass runs until the index reaches the input size. That branch performs the
            // second pass and returns, so only it or an exception leaves the loop.
            while (true) {
                if (state.index >= source.size) {
                    val result = CharArray(length)
                    state.index = 0
                    while (state.index < source.size) {
                        flowState = (flowCounter + 47) % 128
                        // toInt().toChar() keeps only the low 16 bits of each value.
                        result[state.index] = values[state.index].toInt().toChar()
                        // After each character in both passes, a second reflected method runs with
                        // the state twice. This function never increments state.index itself, so
                        // that call must advance it, or the loop does not end.
                        try {
                            var method = ReflectionCache.methodCache[1192222371]
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                        1887 - KeyEvent.keyCodeFromString(""), TextUtils.indexOf("", "").toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[1192222371] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    val decoded = String(result)
                    val endStep = flowCounter + 73
                    flowState = endStep % 128
                    if (endStep % 2 == 0) {
                        throw NullPointerException()
                    }
                    out[0] = decoded
                    return
                }
                // The position is saved first because the advancing call at the end of this pass
                // changes state.index.
                val position = state.index
                val current = source[state.index]
                val mixed = try {
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.resolveClass((if (packedPosition < 0L) -1
                                else if (packedPosition == 0L) 0 else 1) + 35, 1289 - TextUtils.getTrimmedLength(""),
                                (61007 - Drawable.resolveOpacity(0, 0)).toChar()) as Class<*>
                        val low: Byte = 0
                        val high = low
                        val name = arrayOfNulls<Any>(1)
                        methodName(low.toInt(), high.toInt(), high, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[position] = mixed xor (streamKey xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1887 - Color.red(0), Color.alpha(0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        // Builds a reflective method name from nameTable into out[0].
        private fun methodName(first: Int, second: Int, third: Byte, out: Array<Any?>) {
            // The only call passes second as 0, so size is 1. The single byte is computed from
            // third, then written and returned without reading nameTable.
            val size = 1 - second * 2
            var position = 4 - first * 4
            val table = nameTable
            var value = third * 4 + 114
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                // With a null table, the start value is replaced by position minus last, and
                // position moves on by one.
                value = position++ - last
            }
            while (true) {
                // The end check follows the write, so size must be at least 1. Each later byte is
                // the previous value minus the next table entry, read from index 4 - first * 4
                // onward.
                bytes[index] = value.toByte()
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val current = table!![position]
                index++
                position++
                value += -current
            }
        }
    }

}
