/*
 * Fetches the card balance for one user's payment instrument. It uses the request machinery
 * inherited from RequestHeaders. fetchBalances builds the REST path from the environment
 * configuration and gets a decoded string from the companion's decode routine. It passes both to
 * RequestFactory, then runs the call through dataProvider with a Gson type token so the body
 * parses as CardBalance. The companion's counters, key and byte array are static, so every
 * instance and call shares them, and decode caches the helper methods it resolves by reflection in
 * ReflectionCache under fixed integer ids.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The constructor arguments go straight to RequestHeaders, which supplies environmentConfig and
 * dataProvider used below.
 */
class BalanceQuery(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : RequestHeaders(environmentConfiguration, httpConfig) {

    /**
     * The result is whatever dataProvider.execute returns. For example, apiProductPath "p",
     * externalAppId "a", userId "u" and instrumentId "i" give the path
     * "/p/apps/a/users/u/paymentInstruments/i/balances".
     */
    suspend fun fetchBalances(userId: String, instrumentId: String): ApiResponse<CardBalance> {
        val endpointPath = "/" + environmentConfig.apiProductPath +
            "/apps/" + environmentConfig.externalAppId +
            "/users/" + userId +
            "/paymentInstruments/" + instrumentId +
            "/balances"
        // Endpoint gets the absolute URL (baseUrl plus path), while RequestFactory gets only the
        // relative path, so both values are kept.
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointPath)
        // A platform value shifted right by 16 bits becomes decode's shift, which decode hands to
        // LongDecodeState.prepare.
        val shift = ViewConfiguration.getJumpTapTimeout() shr 16
        // This one-element array is an out parameter: decode writes its result to index 0.
        val decoded = arrayOfNulls<Any>(1)
        decode("", shift, decoded)
        // intern makes equal decoded strings share one String instance.
        val request = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), endpointPath)
        // The token's type carries CardBalance at runtime, because the generic argument of execute
        // is erased.
        val response = dataProvider.execute<CardBalance>(
            endpoint,
            request,
            CardBalanceToken().type,
        )
        // fetchCount becomes (fetchTurn + 51) mod 128; with fetchTurn at 1 that is 52.
        val step = fetchTurn + 51
        fetchCount = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return response
    }

    /**
     * Companion state is static and shared by every BalanceQuery.
     */
    companion object {
        /**
         * decodeName reads this as a sequence of differences between consecutive output bytes.
         */
        var encodedData = ByteArray(0)
        var encodedSeed = 175
        private var decodeCount = 0
        private var decodeTurn = 1
        private var fetchCount = 0
        private var fetchTurn = 1
        /**
         * decodeKey is XORed with a fixed constant before prepare, but the per-character
         * reflective call receives it unmodified.
         */
        private var decodeKey = -9105156346189665547L

        // Rebuilds an obfuscated string and stores it in out[0].
        private fun decode(cipherText: String?, shift: Int, out: Array<Any?>) {
            // Each call advances the decodeTurn/decodeCount pair modulo 128.
            val turn = decodeTurn + 85
            var count = turn % 128
            decodeCount = count
            val chars: CharArray?
            if (cipherText == null) {
                chars = null
            } else {
                count += 93
                decodeTurn = count % 128
                if (count % 2 == 0) {
                    cipherText.toCharArray()
                    throw NullPointerException()
                }
                // A null cipherText leaves chars null, and prepare receives that null.
                chars = cipherText.toCharArray()
                decodeTurn = (decodeCount + 41) % 128
            }
            // state carries position and offset across the reflective calls in the loop.
            val state = LongDecodeState()
            val buffer = LongDecodeState.prepare(decodeKey xor 0xa4845e707fd12647UL.toLong(), chars, shift)
            // Starting at 4 leaves entries 0–3 as a prefix that is only read as the XOR partner
            // via position % 4 and is dropped from the result.
            state.position = 4
            while (state.position < buffer.size) {
                state.offset = state.position - 4
                val target = state.position
                // Each entry is XORed with one prefix entry chosen by position % 4; for example,
                // position 6 pairs with buffer[2].
                val mixed = (buffer[state.position].code xor buffer[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = decodeKey
                val decodedChar: Char = try {
                    val args = arrayOf<Any?>(mixed, offset, key)
                    // The method is resolved once and cached under a fixed id, so later iterations
                    // and calls skip loadClass and getMethod.
                    var method: Any? = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getTapTimeout() shr 16) + 1534,
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                        ) as Class<*>
                        val low: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // With all-zero arguments, decodeName yields a one-byte name, which is
                        // then looked up as a method taking three longs.
                        decodeName(low.toInt(), low.toShort(), low.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException, so the
                    // cause is rethrown to surface the original one.
                    throw e.cause ?: e
                }
                // The decoded char overwrites the buffer in place; positions 0–3 are never
                // written, so the XOR partners stay fixed.
                buffer[target] = decodedChar
                // The loop body never changes state.position itself, so progress through the
                // buffer depends on this second call.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val classIndex = View.MeasureSpec.getMode(0) + 35
                        val classOffset = 540 - View.resolveSizeAndState(0, 0, 0)
                        val length = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                        ) as Class<*>
                        val low: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // This lookup differs from the first only in adjust, which changes
                        // decodeName's starting byte.
                        decodeName(low.toInt(), low.toShort(), (low + 1).toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four prefix entries are skipped, so the result has buffer.size − 4 chars.
            val result = String(buffer, 4, buffer.size - 4)
            val step = decodeTurn + 123
            decodeCount = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // out[0] is written last, so an exception earlier leaves it null and the caller's
            // String cast throws.
            out[0] = result
        }

        // Builds a reflected method name from encodedData and stores it in out[0].
        private fun decodeName(start: Int, half: Short, adjust: Short, out: Array<Any?>) {
            // With start 0 the cursor begins at index 4 of encodedData.
            var cursor = 4 - start * 4
            var value = 119 - adjust
            // With half 0 (as in both calls shown), size is 1: the loop stores the single value
            // byte and returns without reading encodedData.
            val size = 1 - half * 2
            val bytes = encodedData
            val result = ByteArray(size)
            var filled: Int
            if (bytes == null) {
                cursor++
                filled = 0
                value = -size + value
            } else {
                filled = 0
            }
            // Each further byte is the previous byte minus the next encodedData entry, so the
            // array stores differences.
            while (true) {
                val next = filled + 1
                result[filled] = value.toByte()
                if (next == size) {
                    // This String constructor uses 0 as the high byte, so each byte maps to a char
                    // from 0 to 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val step = bytes[cursor]
                cursor++
                filled = next
                value = -step + value
            }
        }
    }
}
