/*
 * Fetches payments info for one user and payment instrument and returns the parsed BalanceResponse
 * wrapped in an ApiResponse. It builds the path, sends it through the inherited dataProvider, and
 * passes a request built from text produced by decodeText. decodeText changes each seed character
 * through hashG, advances a shared DecodeState through hashG1, then rotates and optionally
 * reverses the result. hashG and hashG1 look up their target methods by reflection once and keep
 * them in ReflectionCache.methodCache under fixed keys. The companion init fills scrambledBytes
 * and byteKey, which decodeMethodName reads, and resets the counters before any instance code
 * runs.
 */
package com.pelvinex.android.vdca.app.payments

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class PaymentsInfoService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchPaymentsInfo(userId: String, instrumentId: String): ApiResponse<BalanceResponse> {
        // userId and instrumentId go into the path exactly as given, with no encoding.
        val urlPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId/paymentsInfo"
        // The same urlPath also goes to buildHttpRequest, so the endpoint and the request must be
        // built from one value.
        val endpoint = Endpoint("${environmentConfig.baseUrl}$urlPath")

        // PaymentsInfoType().type keeps the generic BalanceResponse type, which a plain class
        // literal would lose to erasure; errors from execute are not caught here.
        val response = dataProvider.execute<BalanceResponse>(
                endpoint,
                this.buildHttpRequest(decodeText(216, 3, 1, false, "").intern(), urlPath),
                PaymentsInfoType().type
        )
        // tempIndex starts at 0 and this class never changes it, so this sets stateIndex to 77 on
        // every call.
        stateIndex =
                (tempIndex + 77) % 128
        return response
    }

    /**
     * These counters are shared by every instance and are updated without locking.
     */
    companion object {
        @JvmField
        var scrambledBytes: ByteArray? = null

        @JvmField
        var byteKey = 0
        /**
         * decodeText reads and writes sequenceA and sequenceB, so their values carry over from one
         * call to the next.
         */
        private var sequenceA = 0
        private var sequenceB = 1
        private var tempIndex = 0
        private var stateIndex = 1
        /**
         * Passed to hashG as the second argument for every character.
         */
        private var hashSeed = 324602432

        init {
            // Runs before the counter resets, so scrambledBytes and byteKey are ready before any
            // decode call.
            initKeyData()
            sequenceA =
                    0
            sequenceB =
                    1
            tempIndex =
                    0
            stateIndex =
                    1
            hashSeed =
                    324602432
        }

        private fun initKeyData() {
            scrambledBytes =
                    byteArrayOf()
            // hashG1 turns this into nameSeed = byteKey - 3, so the value 3 gives a seed of 0.
            byteKey =
                    3
        }
    }

    // Shifts each char of the seed by aStart and maps it through hashG, then rotates by aRotate and optionally reverses
    private fun decodeText(aStart: Int, aPeriod: Int, aRotate: Int, aSwap: Boolean, aSeed: String): String {
        sequenceA =
                (sequenceB + 55) % 128
        // Throws when the value is odd; starting from sequenceB = 1, the value is 56, so the first
        // call goes on.
        if (sequenceA % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        // aSeed must have at least aPeriod characters, or newString[state.index] throws.
        val newString = aSeed.toCharArray()
        val state = DecodeState3()
        var accum = CharArray(aPeriod)
        state.index =
                0
        // The loop never increments state.index itself and ends only when hashG1 moves the index
        // forward.
        while (state.index < aPeriod) {
            state.current =
                    newString[state.index]
            // The character code is shifted by aStart, so aStart 216 with code 65 gives 281; hashG
            // then replaces that value.
            accum[state.index] =
                    (aStart + state.current.code).toChar()
            val position = state.index
            accum[position] =
                    hashG(accum[position].code,
                            hashSeed)
            hashG1(state)
        }
        // Rotates left by aRotate: with aPeriod 3 and aRotate 1, "abc" becomes "bca"; aRotate
        // above aPeriod makes arraycopy throw.
        if (aRotate > 0) {
            sequenceA =
                    (sequenceB + 109) % 128
            state.rotation =
                    aRotate
            val accumCopy = CharArray(aPeriod)
            System.arraycopy(accum, 0, accumCopy, 0, aPeriod)
            System.arraycopy(accumCopy, 0, accum, aPeriod - state.rotation, state.rotation)
            System.arraycopy(accumCopy, state.rotation, accum, 0, aPeriod - state.rotation)
            sequenceB =
                    (sequenceA + 43) % 128
        }
        // Reverses the buffer into a new array, so "abc" becomes "cba".
        if (aSwap) {
            val accumCopy = CharArray(aPeriod)
            state.index =
                    0
            while (state.index < aPeriod) {
                accumCopy[state.index] =
                        accum[aPeriod - state.index - 1]
                hashG1(state)
                sequenceB =
                        (sequenceA + 93) % 128
            }
            accum = accumCopy
        }
        return String(accum)
    }

    // Maps a char code through a method resolved by reflection and cached under its key
    private fun hashG(aIndex: Int, aSeed: Int): Char {
        try {
            // The first call resolves the method and stores it, and later calls reuse it;
            // TransactionControlService uses the same key.
            var method = ReflectionCache.methodCache[1538736514]
            if (method == null) {
                method = (ReflectionCache.resolveClass(35, 1748, 40782.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[1538736514] = method
            }
            // The receiver is null, so the resolved method must be static.
            return (method as Method).invoke(null, aIndex, aSeed) as Char
        } catch (e: Throwable) {
            // Rethrows the invoked method's own exception when there is a cause, otherwise the
            // original throwable.
            throw e.cause ?: e
        }
    }

    // Moves the decode state to the next position through a method resolved by reflection and cached under its key
    private fun hashG1(state: DecodeState3) {
        try {
            var method = ReflectionCache.methodCache[1430869367]
            if (method == null) {
                val owner = ReflectionCache.resolveClass(42, 293, 0.toChar()) as Class<*>
                // The value is truncated to a byte, so byteKey 3 gives 0 and makes
                // decodeMethodName produce a one-byte name.
                val nameSeed = (byteKey - 3).toByte().toInt()
                method = owner.getMethod(decodeMethodName(nameSeed, nameSeed, nameSeed), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[1430869367] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private fun decodeMethodName(indexSeed: Int, lengthSeed: Int, valueSeed: Int): String {
        val source = scrambledBytes
        // The first byte is written from value before source is read, and each later byte
        // subtracts source[index] from the running value.
        var index = 3 - indexSeed * 4
        // length is 1 - 4 * lengthSeed, so a lengthSeed of 1 gives -3 and ByteArray throws.
        val length = 1 - lengthSeed * 4
        var value = valueSeed * 3 + 121
        val nameBytes = ByteArray(length)
        val last = length - 1
        var position = 0
        // When source is null, the start value is offset by -index.
        if (source == null) {
            value = -index + value
        }
        while (true) {
            nameBytes[position] = value.toByte()
            // With length 1, the method returns right after the first byte and never reads source.
            if (position == last) {
                // each byte becomes the char with the same code
                return String(nameBytes, Charsets.ISO_8859_1)
            }
            index++
            position++
            value = -source!![index] + value
        }
    }

}
