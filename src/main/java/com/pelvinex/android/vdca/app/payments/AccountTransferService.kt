/*
 * Sends an account-transfer call for one user and payment instrument. accountTransfer builds the
 * URL path from the environment configuration and serializes the request to JSON. It then gets a
 * string from decodeString and hands four things to dataProvider.executeDelete: the endpoint, a
 * request built by createHttpRequest from that string and the path, the body, and the Unit type
 * token. decodeString turns its input characters into a string through two helper methods reached
 * by reflection, caching each Method in DynamicLoader.methodCache under a fixed integer key.
 * decodeName supplies one helper's name from NAME_TABLE. The companion counters are shared by
 * every instance and updated on each call.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest as AccountTransferRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.KeyCursor
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider come from RequestHeaders, since the constructor parameters
 * are not properties; instances hold no state of their own because every counter lives in the
 * companion object.
 */
@Suppress("RedundantSuspendModifier")
class AccountTransferService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Returns exactly what executeDelete returns; the counter update afterwards does not touch it.
     * Example: with apiProductPath p, externalAppId a, userId u and paymentInstrumentId i, urlPath
     * is /p/apps/a/users/u/paymentInstruments/i/accountTransfer, and the endpoint is baseUrl
     * followed by that path.
     */
    suspend fun accountTransfer(userId: String, paymentInstrumentId: String, accountTransferRequest: AccountTransferRequest): ApiResponse<Unit> {
        val urlPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/" +
            "$paymentInstrumentId/accountTransfer"
        val body = Content2(JsonHelper.toJson(accountTransferRequest))
        // The fade duration shifted right by 16 is subtracted from 54049, so the seed stays 54049
        // whenever that duration is between 0 and 65535.
        val seed = 54049 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        // decodeString reports through this one-slot array instead of a return value; slot 0 must
        // hold a String before the cast below.
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", seed, decoded)
        // The decoded string is interned and passed with urlPath to createHttpRequest, and the
        // JSON body travels separately as Content2.
        val response = dataProvider.executeDelete<Unit>(Endpoint(
            environmentConfig.baseUrl + urlPath), createHttpRequest((decoded[0] as String).intern(), urlPath), body, AccountTransferTypeToken().type)
        // callResult is kept in 0..127 by the modulo, and neither counter feeds into the response.
        val counter = callCounter + 61
        callResult = counter % 128
        return response
    }

    companion object {
        @JvmField
        val NAME_TABLE: ByteArray? = byteArrayOf()

        @JvmField
        val NAME_SEED = 209

        /**
         * These counters are rewritten by every call to decodeString and accountTransfer; nothing
         * in this file branches on their values.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callResult = 0
        private var callCounter = 1
        /**
         * maskKey is XORed with a fixed constant in decodeString to form the mask applied to each
         * helper result.
         */
        private var maskKey = -3014497436137169769L

        // Rebuilds an obfuscated string; the helper methods it needs are looked up by reflection and cached.
        private fun decodeString(data: String?, seed: Int, out: Array<Any?>) {
            val step = decodeCounterB + 117
            decodeCounterA = step % 128
            val chars: CharArray?
            if (data != null) {
                chars = data.toCharArray()
                val innerStep = decodeCounterB + 77
                decodeCounterA = innerStep % 128
            } else {
                chars = null
            }
            // The cursor carries the seed as its key and the current position, and it is handed to
            // both reflective helpers.
            val state = KeyCursor()
            state.key = seed
            // A null data leaves chars null, so the !! here throws NullPointerException; callers
            // must pass a non-null string.
            val length = chars!!.size
            // One long per input character is filled in the first pass and turned into chars in
            // the second.
            val values = LongArray(length)
            state.position = 0
            // The loop body never increments position itself, so it ends only if the helper called
            // with the cursor moves position forward.
            while (state.position < chars.size) {
                // index is captured before the helpers run, so values is written at the position
                // this character came from.
                val index = state.position
                val source = chars[state.position]
                val longValue = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = source.code
                    // The Method is looked up only when the cache has no entry for this key, then
                    // stored, so later characters and calls reuse it.
                    var method = DynamicLoader.methodCache.get(459106349)
                    if (method == null) {
                        val classId = (android.os.Process.myPid() shr 22) + 35
                        val typeId = 1289 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        // The sign of the elapsed CPU time is mapped to -1, 0 or 1 and added to
                        // 61006 to form the char argument for loadClass.
                        val owner = DynamicLoader.loadClass(classId, typeId,
                            ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 61006).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toInt(), second, name)
                        // The helper takes a primitive int and two Object parameters, and it is
                        // called as a static method because invoke receives null as the receiver.
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Each helper result is XORed with maskKey XOR 0x8cdfb8acae1b65a; only the low 16
                // bits survive the later toInt().toChar() conversion.
                values[index] = longValue xor (maskKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This helper takes the cursor twice and its return value is ignored, so it
                    // acts only through side effects on the cursor.
                    var method = DynamicLoader.methodCache.get(1192222371)
                    if (method == null) {
                        method = (DynamicLoader.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            Color.red(0) + 1887, View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val loopStep = decodeCounterA + 61
                decodeCounterB = loopStep % 128
            }
            val result = CharArray(length)
            // Position is reset for the second pass, which again depends on the helper to advance
            // it.
            state.position = 0
            while (true) {
                if (state.position >= chars.size) {
                    // The output slot is filled only after every position has been converted.
                    out[0] = String(result)
                    return
                }
                // toInt().toChar() keeps the low 16 bits of the stored long.
                result[state.position] = values[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Same cache key as in the first pass, so the Method found there is reused
                    // here.
                    var method = DynamicLoader.methodCache.get(1192222371)
                    if (method == null) {
                        val classId = 35 - Gravity.getAbsoluteGravity(0, 0)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (DynamicLoader.loadClass(classId,
                            1886 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        // Builds the name of a reflective helper method from the name table.
        private fun decodeName(lengthSeed: Short, indexSeed: Int, valueSeed: Byte, out: Array<Any?>) {
            // Writes size = lengthSeed*2+1 bytes read as ISO-8859-1: the first is the starting
            // value, and each later byte adds the next NAME_TABLE entry to the running value. For
            // lengthSeed 2, size is 5 and four entries are read from index indexSeed*3+4 onward.
            var value = valueSeed * 2 + 114
            val table = NAME_TABLE
            var index = indexSeed * 3 + 4
            val size = lengthSeed * 2 + 1
            val result = ByteArray(size)
            var position: Int
            // A null table shifts index by one and adds size to the starting value; any later
            // table read still requires a non-null table.
            if (table == null) {
                index++
                position = 0
                value = size + value
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                // The exit check uses next, so exactly size bytes are written and size-1 table
                // entries are consumed.
                if (next == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                index++
                position = next
                // The signed byte delta is added to an Int, and the later toByte wraps the running
                // value modulo 256.
                value = delta + value
            }
        }
    }
}
