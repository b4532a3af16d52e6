/*
 * Fetches the unload fees for one payment instrument of one user. fetchUnloadFees builds the
 * endpoint path from the environment configuration and gets the first argument for
 * createHttpRequest by calling decryptText. It then passes the URL, the request, the query
 * parameters and the Gson type of UnloadFundFee to dataProvider.execute and returns that
 * ApiResponse. decryptText shifts each character and passes it through a reflectively loaded
 * helper, then may rotate and reverse the result; decodeName builds helper method names from
 * methodNameTable. Reflected methods are cached in ReflectionCache.methodCache under fixed integer
 * keys, and companion counters change on each call.
 */
package com.pelvinex.android.vdca.app.payments

import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundFee
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import java.lang.reflect.Method

/**
 * This repository facilitates interaction with the API at: /unloadFees
 */
class UnloadFundFeeRepository(
        environmentConfig: EnvironmentConfiguration,
        httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Suspends until dataProvider.execute finishes. userId and instrumentId are placed in the path
     * as given, and queryParams is passed on unchanged.
     */
    @Suppress("UNUSED_VARIABLE")
    suspend fun fetchUnloadFees(
            userId: String,
            instrumentId: String,
            queryParams: Map<String, String>
    ): ApiResponse<UnloadFundFee> {
        // This path has no baseUrl in front of it and is reused as the second argument of
        // createHttpRequest, while url carries the full address.
        val endpoint = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId/unloadFees"
        val url = Endpoint("${environmentConfig.baseUrl}$endpoint")
        // The first argument of the request builder is stored encoded and decoded at runtime
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // decryptText returns through this one-slot array, and slot 0 receives the String it
        // builds.
        val decoded = arrayOfNulls<Any>(1)
        // The offset, length and rotation arguments are worked out from runtime values (the
        // maximum key code, the sign of the elapsed time, the thread id) rather than from
        // literals.
        decryptText(
                (KeyEvent.getMaxKeyCode() shr 16) + 143,
                elapsedRealtimeNanos.compareTo(0L) + 2,
                3 - (Process.myTid() shr 22),
                true,
                "",
                decoded
        )
        // intern() swaps the decoded text for the pooled canonical String instance.
        val httpRequest = createHttpRequest((decoded[0] as String).intern(), endpoint)
        // The explicit Type from UnloadFeeTypeToken tells the provider which model to build from
        // the response body.
        val response = dataProvider.execute<UnloadFundFee>(
                endpoint = url,
                request = httpRequest,
                params = queryParams,
                type = UnloadFeeTypeToken().type
        )
        // fetchResult becomes fetchSeed plus 27, taken modulo 128; with fetchSeed 0 it is 27.
        val fetchStep = fetchSeed + 27
        fetchResult = fetchStep % 128
        val fetchParity = fetchStep % 2
        return response
    }

    /**
     * Subclassing TypeToken keeps UnloadFundFee in the generic supertype, so Gson can read the
     * full Type at runtime.
     */
    class UnloadFeeTypeToken : TypeToken<UnloadFundFee>()

    companion object {
        /**
         * decodeName reads this table as the amounts it subtracts to produce each following byte.
         */
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()
        const val METHOD_NAME_SEED = 210

        /**
         * These counters live in the companion, so every instance and every call shares them.
         */
        private var stepResult = 0
        private var stepSeed = 1
        private var fetchSeed = 0
        private var fetchResult = 1
        /**
         * Passed as the second argument to the reflected character helper for each character.
         */
        private var charKey = 324602507

        /**
         * Builds length characters. Each source character is shifted by offset and passed with
         * charKey to a reflected static helper. The output is rotated left when rotation is
         * positive and reversed when reverse is true, and the String is stored in result[0].
         */
        @Suppress("UNUSED_VARIABLE")
        private fun decryptText(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, result: Array<Any?>) {
            var step = stepSeed
            val firstStep = step + 95
            stepResult = firstStep % 128
            val firstParity = firstStep % 2
            val source: CharArray?
            if (encoded != null) {
                step += 67
                stepResult = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                // source must be non-null whenever length is positive, because the loop reads it
                // with !!.
                source = encoded.toCharArray()
            } else {
                source = null
            }
            // CipherState holds the index, the current character and the rotation. It is handed to
            // a reflected helper, and the loop ends only because that call moves state.index
            // forward.
            val state = CipherState()
            var output = CharArray(length)
            state.index = 0
            // Each character is shifted, transformed by a reflected helper, and the index is advanced reflectively
            while (state.index < length) {
                state.current = source!![state.index]
                // The sum is turned back into a Char, which keeps only 16 bits; code 65 with
                // offset 2 gives 67.
                output[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = output[position]
                val key = charKey
                val transformed = try {
                    // The helper is looked up once and cached under this key, so later characters
                    // and calls reuse it.
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                                AndroidCharacter.getMirror('0').code - 13,
                                1747 - packedPosition.compareTo(0L),
                                (40781 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, shifted.code, key) as Char
                } catch (e: Throwable) {
                    // invoke wraps the helper's own exception, so rethrowing the cause brings out
                    // the first failure.
                    throw e.cause ?: e
                }
                output[position] = transformed
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                                42 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                341 - AndroidCharacter.getMirror('0').code,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        // decodeName supplies the method name that getMethod needs.
                        decodeName(0, 0, 0, methodName)
                        method = owner.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab. A
            // rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                System.arraycopy(copy, 0, output, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, output, 0, length - state.rotation)
            }
            // Copies output from back to front into reversed, and the same cached helper moves
            // state.index forward.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    if (state.index >= length) {
                        val endStep = stepSeed + 117
                        stepResult = endStep % 128
                        val endParity = endStep % 2
                        output = reversed
                        break
                    }
                    // With length 3, index 0 takes output[2] and index 2 takes output[0].
                    reversed[state.index] = output[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                    42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    293 - (ViewConfiguration.getTapTimeout() shr 16),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, methodName)
                            method = owner.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Whatever array output refers to at this point, reversed or not, becomes the result.
            result[0] = String(output)
        }

        // Builds a name from the byte table; each byte is widened as with a zero high byte
        private fun decodeName(base: Int, length: Int, start: Int, result: Array<Any?>) {
            // size is length times 4 plus 1, and the loop writes exactly size bytes before it
            // returns.
            var index = 3 - start * 4
            var value = base * 2 + 121
            val size = length * 4 + 1
            val table = methodNameTable
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // Without a table the first value comes from last minus index instead of from base.
            if (table == null) {
                value = last + -index
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    // Masking with 0xff maps each signed byte into 0..255, so byte -1 becomes char
                    // 255.
                    result[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each next byte is the previous value minus the table entry at index; a value of
                // 100 with entry 3 gives 97, cut to a byte when stored.
                value += -table!![index]
            }
        }
    }
}
