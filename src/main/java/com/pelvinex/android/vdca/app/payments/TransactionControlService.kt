/*
 * Fetches transaction control details for one user and payment instrument through the inherited
 * dataProvider and returns them in an ApiResponse. The request comes from
 * RequestFactory.createHttpRequest, which gets this service, text produced by decodeText, and the
 * path. decodeText changes each seed character through hashG, advances a DecodeState through
 * hashG1, then rotates and reverses. The reflected methods are cached in
 * ReflectionCache.methodCache under the same keys PaymentsInfoService uses, so whichever service
 * runs first resolves them for both.
 */
package com.pelvinex.android.vdca.app.payments

import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class TransactionControlService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchTransactionControls(userId: String, instrumentId: String): ApiResponse<TransactionControlDetails> {
        // This path has no trailing segment after instrumentId, and both IDs are inserted without
        // encoding.
        val urlPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$urlPath")

        val response = dataProvider.execute<TransactionControlDetails>(
                endpoint,
                RequestFactory.createHttpRequest(this, decodeText(214, 3, 2, true, "").intern(), urlPath),
                TransactionControlType().type
        )
        // stateIndex starts at 0 and is not changed in this class, so tempIndex becomes 11, which
        // is odd, and the response is returned.
        tempIndex =
                (stateIndex + 11) % 128
        if (tempIndex % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        @JvmField
        var scrambledBytes: ByteArray? = null

        @JvmField
        var byteKey = 0
        private var sequenceA = 0
        private var sequenceB = 1
        /**
         * These counters are shared by every instance and carry over between decodeText calls.
         */
        private var stateIndex = 0
        private var tempIndex = 1
        private var hashSeed = 324602434

        init {
            initKeyData()
            sequenceA =
                    0
            sequenceB =
                    1
            stateIndex =
                    0
            tempIndex =
                    1
            hashSeed =
                    324602434
        }

        private fun initKeyData() {
            scrambledBytes =
                    byteArrayOf()
            byteKey =
                    24
        }
    }

    // Shifts each char of the seed by aStart and maps it through hashG, then rotates by aRotate and optionally reverses
    private fun decodeText(aStart: Int, aPeriod: Int, aRotate: Int, aSwap: Boolean, aSeed: String): String {
        // Throws when the value is odd; with sequenceB at 1 the value is 18, so the first call
        // goes on.
        sequenceA =
                (sequenceB + 17) % 128
        val newString = aSeed.toCharArray()
        if (sequenceA % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val state = DecodeState3()
        var accum = CharArray(aPeriod)
        state.index =
                0
        // Like the reverse loop below, this loop depends on hashG1 advancing state.index.
        while (state.index < aPeriod) {
            sequenceA =
                    (sequenceB + 67) % 128
            state.current =
                    newString[state.index]
            // The character code is shifted by aStart, so 214 plus code 65 gives 279 before hashG
            // maps it.
            accum[state.index] =
                    (aStart + state.current.code).toChar()
            val position = state.index
            accum[position] =
                    hashG(accum[position].code,
                            hashSeed)
            hashG1(state)
            // On the first call this leaves sequenceA at 30, which the swap step below reads.
            sequenceA =
                    (sequenceB + 29) % 128
        }
        // Rotates left by aRotate: with aPeriod 3 and aRotate 2, "abc" becomes "cab".
        if (aRotate > 0) {
            state.rotation =
                    aRotate
            val accumCopy = CharArray(aPeriod)
            System.arraycopy(accum, 0, accumCopy, 0, aPeriod)
            System.arraycopy(accumCopy, 0, accum, aPeriod - state.rotation, state.rotation)
            System.arraycopy(accumCopy, state.rotation, accum, 0, aPeriod - state.rotation)
        }
        // Reverses after rotating, so the "cab" from above becomes "bac".
        if (aSwap) {
            sequenceB =
                    (sequenceA + 13) % 128
            val accumCopy = CharArray(aPeriod)
            // Starting at 1 would leave accumCopy[0] as a zero char; on the first call sequenceB
            // is 30 + 13 = 43, which is odd, so the copy starts at 0.
            state.index =
                    if (sequenceB % 2 == 0) 1 else 0
            while (state.index < aPeriod) {
                accumCopy[state.index] =
                        accum[aPeriod - state.index - 1]
                hashG1(state)
            }
            accum = accumCopy
        }
        return String(accum)
    }

    // Maps a char code through a method resolved by reflection and cached under its key
    private fun hashG(aIndex: Int, aSeed: Int): Char {
        try {
            var method = ReflectionCache.methodCache[1538736514]
            if (method == null) {
                method = (ReflectionCache.resolveClass(35, 1748, 40782.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[1538736514] = method
            }
            return (method as Method).invoke(null, aIndex, aSeed) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Moves the decode state to the next position through a method resolved by reflection and cached under its key
    private fun hashG1(state: DecodeState3) {
        try {
            var method = ReflectionCache.methodCache[1430869367]
            if (method == null) {
                val owner = ReflectionCache.resolveClass(42, 293, 0.toChar()) as Class<*>
                // All seeds are 0 here, so the name is one byte long and scrambledBytes is never
                // read.
                method = owner.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[1430869367] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private fun decodeMethodName(lengthSeed: Int, valueSeed: Int, indexSeed: Int): String {
        // The parameter order differs from PaymentsInfoService: length, then value, then index,
        // and index steps by 2 per seed instead of 4.
        val length = 1 - lengthSeed * 4
        var value = 121 - valueSeed * 3
        var index = 3 - indexSeed * 2
        val source = scrambledBytes
        val nameBytes = ByteArray(length)
        val last = length - 1
        var position = 0
        if (source == null) {
            value += -index
        }
        while (true) {
            // index is incremented before its byte is read, so the first byte taken from source is
            // at position 4 when indexSeed is 0.
            index++
            nameBytes[position] = value.toByte()
            if (position == last) {
                // each byte becomes the char with the same code
                return String(nameBytes, Charsets.ISO_8859_1)
            }
            // Each later byte is the running value minus source[index], truncated to a byte.
            val next = source!![index]
            position++
            value += -next
        }
    }

}
