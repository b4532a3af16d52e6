/*
 * Fetches a user's payment instruments from a remote endpoint and converts the wrapped response
 * body into PresentationData. fetchPaymentInstruments hands off to loadPaymentInstruments, which
 * builds the path from environmentConfig, builds headers from a string made by decryptString, runs
 * the request through the inherited dataProvider and rewraps each ApiResponse case. decryptString
 * builds that string from the companion's encodedChars in a fixed series of steps, calling static
 * helper methods it finds by reflection. Each helper Method is stored in ReflectionCache.cache
 * under a fixed integer key and reused on later calls. decodeName builds the helper method names
 * from stringKeyBytes.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.PresentationData
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Builds on RequestHeaders, which supplies the environmentConfig and dataProvider used below; its
 * only mutable state lives in the companion.
 */
class PaymentInstrumentRepository(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Adds nothing to loadPaymentInstruments, so callers get that method's result unchanged.
     */
    suspend fun fetchPaymentInstruments(userId: String): ApiResponse<PresentationData> {
        return loadPaymentInstruments(userId)
    }

    private suspend fun loadPaymentInstruments(userId: String): ApiResponse<PresentationData> {
        // The path is kept apart from the full URL because createHttpRequest also takes it, next
        // to the header string.
        val endpointPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointPath)
        // intern() returns the pooled instance of the string that decryptString builds.
        val headers = createHttpRequest(decryptString("", false, intArrayOf()).intern(), endpointPath)

        // Gson's TypeToken subclass keeps the generic type available at runtime despite erasure.
        val responseType = ResponseTypeToken().type

        // The when covers all three ApiResponse cases and every branch yields an
        // ApiResponse<PresentationData>.
        val paymentInstruments = when (val result = this.dataProvider.execute<EncryptedDataModel>(endpoint, headers, responseType)) {
            is ApiResponse.Success -> {
                // A Success body is treated as an EncryptedDataModel; any other type fails this
                // cast with ClassCastException.
                val encryptedWrapper = result.body as EncryptedDataModel
                val cryptoClient = CryptoClientRegistry.getClient()
                val presentationType = PaymentInstrumentTypeToken().type
                // The client parses encryptedData into PresentationData using the captured type.
                val cardData: PresentationData = cryptoClient.fromJson(encryptedWrapper.encryptedData, presentationType)

                ApiResponse.Success(result.statusCode, result.requestType, cardData)
            }

            is ApiResponse.Error -> {
                // Only the status code and request type carry over; the failed body is dropped.
                ApiResponse.Error(result.statusCode,result.requestType)
            }

            is ApiResponse.Failure -> {
                ApiResponse.Failure(result.result)
            }
        }

        return paymentInstruments
    }

    /**
     * params is read as offset, length, shift and rotation, so it needs at least four entries. The
     * steps run in a fixed order, each on the previous output: map every stored char, copy a
     * window, mix with the key if key is non-null, rotate, reverse, then remove the shift. Any
     * Throwable is passed through rethrow.
     */
    private fun decryptString(key: String?, reverse: Boolean, params: IntArray): String {
        try {
            // ISO_8859_1 gives one byte per char, so keyBytes[i] lines up with result[i].
            val keyBytes = key?.toByteArray(Charsets.ISO_8859_1)

            val state = DecodeState2()

            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            // Map every stored char through a reflectively resolved helper
            var sourceChars = encodedChars
            val mapped = CharArray(sourceChars.size)
            for (position in sourceChars.indices) {
                val current = sourceChars[position]
                val mappedChar: Char
                try {
                    // The first call resolves the helper class and a one-int method and then
                    // stores it, so later chars reuse the same Method.
                    var method = ReflectionCache.cache[423229220]
                    if (method == null) {
                        val first = 35 - View.getDefaultSize(0, 0)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val helperClass = ReflectionCache.resolveClass(
                            first,
                            elapsedCpuTime.sign + 574,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                        ) as Class<*>
                        method = helperClass.getMethod(decodeName(6, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.cache[423229220] = method
                    }
                    // A null target means a static method; its return value is cast to Char.
                    mappedChar = (method as Method).invoke(null, current.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps helper exceptions in InvocationTargetException, so the
                    // cause is thrown instead.
                    throw e.cause ?: e
                }
                mapped[position] = mappedChar
            }
            sourceChars = mapped

            var result = CharArray(length)
            // offset + length must not exceed the stored char count, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(sourceChars, offset, result, 0, length)

            // Mix each char with the previous output, choosing the helper by the key byte
            if (keyBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                // The first char is mixed with NUL because no earlier output exists.
                var previous = '\u0000'

                while (state.index < length) {
                    // A key byte of 1 picks one two-int helper and any other value picks a second
                    // one; both receive the current char and the previous output.
                    if (keyBytes[state.index] == 1.toByte()) {
                        val position = state.index
                        val current = result[state.index]
                        val mixedChar: Char
                        try {
                            var method = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val helperClass = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 42,
                                    463 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    Color.argb(0, 0, 0, 0).toChar(),
                                ) as Class<*>
                                method = helperClass.getMethod(
                                    decodeName(0, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                                ReflectionCache.cache[-1905454141] = method
                            }
                            mixedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = mixedChar
                    } else {
                        val position = state.index
                        val current = result[state.index]
                        val mixedChar: Char
                        try {
                            var method = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val helperClass = ReflectionCache.resolveClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                    138 - (android.os.Process.myPid() shr 22),
                                    Color.argb(0, 0, 0, 0).toChar(),
                                ) as Class<*>
                                // Masking with 3 keeps seed in 0..3, and start is one less.
                                val seed = (nameSeed and 3).toByte()
                                val start = (seed - 1).toByte()
                                method = helperClass.getMethod(
                                    decodeName(seed.toInt(), start.toInt(), start),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                                ReflectionCache.cache[-1406121603] = method
                            }
                            mixedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = mixedChar
                    }

                    // Each output feeds the mix of the next position, so every char depends on all
                    // the chars before it.
                    previous = decoded[state.index]

                    // The helper advances state.index
                    try {
                        // The loop has no increment of its own, so it only ends if this call moves
                        // state.index forward.
                        var method = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val helperClass = ReflectionCache.resolveClass(
                                View.resolveSize(0, 0) + 35,
                                TextUtils.getCapsMode("", 0, 0) + 505,
                                (63366 - TextUtils.indexOf("", '0')).toChar(),
                            ) as Class<*>
                            // The name seed comes from the size of stringKeyBytes, and start is
                            // four less.
                            val seed = stringKeyBytes.size.toByte()
                            val start = (seed - 4).toByte()
                            method = helperClass.getMethod(
                                decodeName(seed.toInt(), start.toInt(), start),
                                Any::class.java,
                                Any::class.java,
                            )
                            ReflectionCache.cache[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = decoded
            }

            // Rotate the characters
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)

                // Rotates left by rotation: with length 5 and rotation 2, split is 3 and "abcde"
                // becomes "cdeab".
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }

            // For example, "abc" becomes "cba".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    state.index++
                }
                result = reversed
            }

            // Undo the character shift
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Subtracts the shift from each char code, so 'e' with shift 2 becomes 'c'.
                    result[state.index] = result[state.index] - params[2]
                    state.index++
                }
            }
            return String(result)
        } catch (t: Throwable) {
            // rethrow always throws itself; its return type only lets the call sit inside a throw
            // expression.
            throw rethrow(t)
        }
    }

    // Builds a helper method name from the running sum over stringKeyBytes
    private fun decodeName(seed: Int, start: Int, count: Byte): String {
        // Writes count * 3 + 1 bytes. The first is 116 - seed, and each later byte adds the next
        // stringKeyBytes entry, read from index 4 - start * 2 onward. For example, count 2 and
        // start 0 read entries 4..9.
        var index = 4 - start * 2
        var value = 116 - seed
        val size = count * 3 + 1
        val source: ByteArray? = stringKeyBytes
        val out = ByteArray(size)
        val last = size - 1
        var position: Int
        // With no source, the starting value rises by last and the read index by one.
        if (source == null) {
            value += last
            index++
            position = 0
        } else {
            position = 0
        }
        while (true) {
            // toByte keeps the low 8 bits, so the running sum wraps modulo 256.
            out[position] = value.toByte()
            if (position == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            position++
            value += source!![index]
            index++
        }
    }

    private fun rethrow(t: Throwable): RuntimeException {
        throw t
    }

    companion object {
        /**
         * Shared by decodeName and by the seed for the index-advancing helper.
         */
        val stringKeyBytes: ByteArray = byteArrayOf()
        val nameSeed: Int = 0xED
        /**
         * Source chars for decryptString; every call maps all of them, not just the window it
         * copies out.
         */
        private var encodedChars = charArrayOf()
    }
}
