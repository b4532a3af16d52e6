/*
 * Requests an SDK payload for one user's payment instrument, sending an encrypted body and
 * decrypting the encrypted reply into an EncryptedPayloadResponse2. fetchSdkPayload builds the
 * path from the API path and the two ids and signs that path into one header. It adds a second
 * header holding the DFP session value, encrypts the body with encryptResponse and sends
 * everything through dataProvider.executeDelete. Header names and one signature argument come from
 * the companion's decode, which rebuilds strings from charTable through methods found by
 * reflection and cached in ReflectionCache.methodCache. The companion's counters and tables are
 * shared by every instance and every call.
 */
package com.pelvinex.android.vdca.app.ui3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as buildRequestSignature
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadRequest2
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadResponse2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Uses environmentConfig, defaultHeaders and dataProvider, none of which it declares; both
 * constructor arguments go straight to RequestHeaders.
 */
internal class PaymentPayloadRequest(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    /**
     * Suspends until the data provider returns, then maps its Success, Error or Failure onto the
     * same variant typed for EncryptedPayloadResponse2.
     */
    internal suspend fun fetchSdkPayload(
        userId: String,
        paymentInstrumentId: String,
        request: EncryptedPayloadRequest2,
    ): ApiResponse<EncryptedPayloadResponse2?> {
        // Example: with apiPath() "/api", userId "u1" and paymentInstrumentId "p1", path is
        // "/api/users/u1/paymentInstruments/p1/sdkPayload"; this string, without the base URL, is
        // what gets signed below.
        val path = "${environmentConfig.apiPath()}/users/$userId/paymentInstruments/$paymentInstrumentId/sdkPayload"
        // baseUrl and path are joined with nothing between them, so any separator must already end
        // baseUrl or start path.
        val endpoint = Endpoint(environmentConfig.baseUrl + path)

        // Header names are rebuilt by decode on every call, with key, length and offset computed
        // from platform calls at run time. The first value is a signature over path, so it changes
        // whenever userId or paymentInstrumentId changes.
        val apiRequest = defaultHeaders.newBuilder()
            .addHeader(
                decode(
                    (59400 - Drawable.resolveOpacity(0, 0)).toChar(),
                    SystemClock.elapsedRealtimeNanos().compareTo(0L) + 12,
                    ViewConfiguration.getWindowTouchSlop() shr 8,
                ),
                buildRequestSignature(
                    decode(
                        (TextUtils.getCapsMode("", 0, 0) + 56404).toChar(),
                        Color.alpha(0) + 4,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 13,
                    ),
                    path,
                ),
            )
            .addHeader(
                decode(
                    (1 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toChar(),
                    12 - (ViewConfiguration.getTapTimeout() shr 16),
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 17,
                ),
                environmentConfig.getDfpSessionProvider(),
            )
            .build()
        // The encrypted result, not request itself, becomes the body that is sent.
        val payloadRequest = encryptResponse(
            data = request,
        )
        // The TypeToken tells the data provider to parse the reply as EncryptedDataModel. The when
        // is an expression with no else, so its three branches must cover every ApiResponse
        // subtype.
        return when (
            val payloadResponse = dataProvider.executeDelete<EncryptedDataModel>(
                endpoint,
                apiRequest,
                payloadRequest,
                object :
                    TypeToken<EncryptedDataModel>() {}.getType(),
            )
        ) {
            is ApiResponse.Success -> {
                // Only the encryptedData field is parsed, by the client from
                // CryptoClientRegistry.getClient(); the cast relies on the success body being the
                // EncryptedDataModel requested above, and status code and request type pass
                // through unchanged.
                ApiResponse.Success<EncryptedPayloadResponse2?>(
                    statusCode = payloadResponse.statusCode,
                    requestType = payloadResponse.requestType,
                    body = CryptoClientRegistry
                        .getClient()
                        .fromJson<EncryptedPayloadResponse2>(
                            (payloadResponse.body as EncryptedDataModel).encryptedData,
                            object :
                                TypeToken<EncryptedPayloadResponse2>() {}.getType()),
                )
            }

            is ApiResponse.Error -> {
                // Error keeps status code and request type but carries no body.
                ApiResponse.Error<EncryptedPayloadResponse2?>(
                    statusCode = payloadResponse.statusCode,
                    requestType = payloadResponse.requestType,
                )
            }

            is ApiResponse.Failure -> {
                // Failure forwards only its result.
                ApiResponse.Failure<EncryptedPayloadResponse2?>(
                    result = payloadResponse.result,
                )
            }
        }
    }

    /**
     * Mutable state read and written by decode on each call, shared across all
     * PaymentPayloadRequest instances.
     */
    companion object {
        private var keyOffset27: Int = 75
        private var sequence: Int = 1
        /**
         * Characters decodeString reads, starting from its offset argument.
         */
        private var charTable: CharArray = CharArray(0)
        /**
         * Bytes decodeName subtracts from its running value; it is nullable, and decodeName tests
         * for null once, before its loop.
         */
        private var keyBytes: ByteArray? =
            ByteArray(0)
        /**
         * Passed unchanged as the third long argument of the second reflected method for every
         * character.
         */
        private var seedValue: Long = 255770707300259900L
        private var stateIndex: Int = 0
        private var counterA: Int = 0
        /**
         * Example trace: counterB 1 gives step 12, so counterA becomes 12 and the even branch
         * runs; the second loop sets counterB to (12 + 91) % 128 = 103, so the next call's step is
         * 114. With length 0 neither loop runs and no counter changes.
         */
        private var counterB: Int = 1

        /**
         * Interning makes equal decoded strings share one instance; length 0 gives an empty string
         * because neither loop runs.
         */
        private fun decode(key: Char, length: Int, offset: Int): String {
            val out = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, out)
            return (out[0] as String).intern()
        }

        // Rethrows the cause of a failed reflective call instead of its wrapper.
        private inline fun <T> unwrapped(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // A Throwable with no cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Decodes `length` characters of charTable starting at `offset`, using cipher methods resolved by reflection.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // No statement here increments state.index inside either loop; in each pass the only
            // thing that receives state is the last reflected call, passed it as both arguments.
            val state = CipherState()
            // One decoded long per output character, all filled by position before any char is
            // built.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The parity of counterB + 11 picks the branch; counterB does not change in this
                // loop, so every character of one call takes the same branch.
                val step = counterB + 11
                counterA = step % 128
                if (step % 2 != 0) {
                    val position = state.index
                    // This branch reads at offset shifted left by the index, where the other reads
                    // at offset plus the index.
                    val encoded = charTable[offset shl state.index]
                    val charValue = unwrapped {
                        // Each reflected method is looked up once under a fixed integer key and
                        // reused; the class-loading arguments are evaluated only on a cache miss.
                        // decodeName with shift 0 names this method and with shift 1 the next.
                        var method = ReflectionCache.methodCache[999228525]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                Color.green(0) + 35,
                                1499 - View.combineMeasuredStates(0, 0),
                                (17038 - elapsedCpuTime.compareTo(0L)).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            ReflectionCache.methodCache[999228525] = method
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    }
                    val index = state.index.toLong()
                    val decoded = unwrapped {
                        var method = ReflectionCache.methodCache[-527659451]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                TextUtils.getOffsetAfter("", 0) + 138,
                                (1 - zoomControlsTimeout.compareTo(0L)).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Long::class.java,
                                Long::class.java,
                                Long::class.java,
                                Int::class.java,
                            )
                            ReflectionCache.methodCache[-527659451] = method
                        }
                        (method as Method).invoke(null, charValue, index, seedValue, key.code) as Long
                    }
                    values[position] = decoded
                    unwrapped {
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            // The third method takes two Object parameters; it is cached under its
                            // own key like the other two.
                            method = (
                                ReflectionCache.loadClass(
                                    TextUtils.getTrimmedLength("") + 35,
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 1817,
                                    (ExpandableListView.getPackedPositionChild(0L) + 53295).toChar(),
                                ) as Class<*>
                                ).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                } else {
                    val position = state.index
                    // Characters come from a contiguous run: offset 13 and length 4 read indices
                    // 13 to 16.
                    val encoded = charTable[offset + state.index]
                    val charValue = unwrapped {
                        // This branch uses the same cache keys as the odd branch, so whichever
                        // runs first fills the cache for both.
                        var method = ReflectionCache.methodCache[999228525]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                1499 - minVolume.compareTo(0.0f),
                                (17037 - View.combineMeasuredStates(0, 0)).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            ReflectionCache.methodCache[999228525] = method
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    }
                    val index = state.index.toLong()
                    val decoded = unwrapped {
                        var method = ReflectionCache.methodCache[-527659451]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - Drawable.resolveOpacity(0, 0),
                                TextUtils.indexOf("", '0') + 139,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Long::class.java,
                                Long::class.java,
                                Long::class.java,
                                Int::class.java,
                            )
                            ReflectionCache.methodCache[-527659451] = method
                        }
                        (method as Method).invoke(null, charValue, index, seedValue, key.code) as Long
                    }
                    values[position] = decoded
                    unwrapped {
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            method = (
                                ReflectionCache.loadClass(
                                    TextUtils.getCapsMode("", 0, 0) + 35,
                                    1817 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (53342 - AndroidCharacter.getMirror('0').code).toChar(),
                                ) as Class<*>
                                ).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
            }
            // Second pass: each long is cut to Int and then to Char, so only its low 16 bits reach
            // the string; 65601 becomes char code 65.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Recomputes counterB from counterA once per character, which sets the branch
                // parity of the next decode call.
                val step = counterA + 91
                counterB = step % 128
                chars[state.index] = values[state.index].toInt().toChar()
                unwrapped {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (
                            ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTapTimeout() shr 16),
                                1817 - (KeyEvent.getMaxKeyCode() shr 16),
                                (Color.blue(0) + 53294).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from keyBytes.
        private fun decodeName(seed: Short, lengthKey: Int, shift: Byte, out: Array<Any?>) {
            val source = keyBytes
            // Every call here passes lengthKey 0, giving length 1.
            val length = 1 - lengthKey * 4
            var value = shift * 5 + 117
            var sourceIndex = 3 - seed * 2
            val result = ByteArray(length)
            var resultIndex = -1
            val last = length - 1
            // When keyBytes is null, value becomes last minus value before the loop.
            if (source == null) {
                value = last + -value
            }
            // With length 1 the first pass writes the single byte and returns before source is
            // ever read.
            while (true) {
                resultIndex++
                sourceIndex++
                result[resultIndex] = value.toByte()
                if (resultIndex == last) {
                    // The hibyte-0 String constructor turns each byte into a char whose high 8
                    // bits are zero.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Later bytes subtract successive keyBytes entries; sourceIndex starts at 3 - 2 *
                // seed and is incremented before use, so seed 0 first reads index 4.
                value += -source!![sourceIndex]
            }
        }
    }
}
