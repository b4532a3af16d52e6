/*
 * Reports a failed push-provisioning API response. It maps the failure to a VPError, logs a
 * transaction event using two strings produced by a local decoder, and then tells the provider's
 * push client that provisioning was cancelled. The companion object holds the decoder. It copies a
 * slice of a shared char table, passes each char through methods found by reflection and cached in
 * ReflectionCache, and then can rotate, reverse and shift the result. decodeBytes builds the
 * method names used for those lookups from encodedBytes, and plain static counters are updated by
 * both the reporting path and the decoder.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps one API response and the provider whose push client receives the cancellation.
 */
internal class ProvisioningErrorReporter2(
    private val pushResult: ApiResponse<PushProvisioningModels.ProvisioningResponse>,
    private val provider: LegacyPushProvisioningImpl
) {

    /**
     * Does its work in a fixed order (map the error, log the event, notify cancellation),
     * surrounded by arithmetic that only moves the companion counters modulo 128.
     */
    suspend fun invokeOnScope(scope: CoroutineScope) {
        // Counter updates are part of the string-decoding scheme
        var step = counterC + 21
        counterD = step % 128
        step = counterC + 63
        counterD = step % 128
        step = counterC + 67
        counterD = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        step = counterC + 81
        counterD = step % 128

        // The response is cast to ApiResponse.Failure without a check, so a non-failure response
        // throws ClassCastException here, and callers must pass only failures.
        val error: VPError = ErrorMapper.mapApiFailure(
            ProvisioningError.ApiError,
            (pushResult as ApiResponse.Failure<PushProvisioningModels.ProvisioningResponse>).result
        )
        // decodeString returns nothing and writes its result into slot 0 of a one-element array,
        // which is then cast to String and interned.
        val eventIdOut = arrayOfNulls<Any>(1)
        decodeString(null, true, intArrayOf(), eventIdOut)
        val eventId = (eventIdOut[0] as String).intern()
        val categoryOut = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), categoryOut)

        // The event carries the event id, the category, the mapped error's description, the code
        // extracted from the failure result as text, and the mapped error's code.
        EventTracker.logTransactionEvent(
            eventId,
            (categoryOut[0] as String).intern(),
            error.type.description,
            StringDecoder.extractCode((pushResult as ApiResponse.Failure<PushProvisioningModels.ProvisioningResponse>).result).toString(),
            error.type.code
        )
        // The event is logged first, so it is recorded before the client callback runs, even if
        // that callback throws.
        provider.pushClient.onCancelled(provider, error)

        // After the report, the counters are advanced again, and each value stays in 0..127
        // because of the modulo.
        step = counterD + 93
        counterC = step % 128
        step = counterC + 93
        counterD = step % 128
        step = counterD + 61
        counterC = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * All of this state is static, so every reporter instance shares the same counters, table and
     * byte source.
     */
    companion object {
        var seed: Int = 72
        private var counterA: Int = 0
        private var counterB: Int = 1
        /**
         * Source bytes for decodeBytes, which reads from index length*4+4 onward and subtracts
         * each byte from a running value.
         */
        var encodedBytes: ByteArray? = byteArrayOf()
        private var counterC: Int = 1
        /**
         * When this table is non-null, each of its chars is remapped through a reflective
         * one-argument method before decodeString takes its slice.
         */
        private var decodeTable: CharArray? = charArrayOf()
        private var counterD: Int = 0

        /**
         * params holds offset, count, shift and mode at indices 0 to 3. The method takes count
         * chars from the table, decodes them one by one when input is non-null, rotates them by
         * mode, reverses them if asked, subtracts shift, and stores the String in out[0].
         */
        @JvmStatic
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            try {
                // ISO_8859_1 gives one byte per char, so input must be at least count chars long;
                // each byte selects the decode branch for one position.
                val bytes = input?.toByteArray(Charsets.ISO_8859_1)
                val decodeState = DecodeState2()
                val offset = params[0]
                val count = params[1]
                val shift = params[2]
                val mode = params[3]
                var decoded = decodeTable
                if (decoded != null) {
                    val table = decoded
                    val r = CharArray(table.size)
                    for (i in table.indices) {
                        val ch = table[i]
                        val decodedChar = try {
                            // Each lookup is cached under a fixed integer key, so the class is
                            // resolved and the name built only the first time.
                            var method = ReflectionCache.methodCache[423229220]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    575 - View.combineMeasuredStates(0, 0),
                                    TextUtils.getCapsMode("", 0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), (zero.toInt() or 6).toByte(), zero.toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[423229220] = method
                            }
                            (method as Method).invoke(null, ch.code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps failures in InvocationTargetException, so
                            // rethrowing the cause surfaces the real exception.
                            throw e.cause ?: e
                        }
                        r[i] = decodedChar
                    }
                    decoded = r
                }
                // offset plus count must lie within the table, or arraycopy throws.
                var result = CharArray(count).also { System.arraycopy(decoded, offset, it, 0, count) }
                if (bytes != null) {
                    val parity = counterB + 41
                    counterA = parity % 128
                    val r = CharArray(count)
                    decodeState.index = 0
                    var prev = if (parity % 2 != 0) '\u0001' else '\u0000'

                    while (decodeState.index < count) {
                        counterB = (counterA + 85) % 128
                        // A flag byte of exactly 1 selects one two-argument method, and any other
                        // value selects a different one.
                        if (bytes[decodeState.index].toInt() == 1) {
                            counterA = (counterB + 23) % 128
                            val index = decodeState.index
                            val current = result[decodeState.index]
                            val decodedChar = try {
                                var method = ReflectionCache.methodCache[-1905454141]
                                if (method == null) {
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val cls = ReflectionCache.resolveClass(
                                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 41,
                                        463 - View.getDefaultSize(0, 0),
                                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(zero.toShort(), zero, zero.toShort(), nameOut)
                                    method = cls.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache[-1905454141] = method
                                }
                                (method as Method).invoke(null, current.code, prev.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            r[index] = decodedChar
                        } else {
                            val index = decodeState.index
                            val current = result[decodeState.index]
                            val decodedChar = try {
                                var method = ReflectionCache.methodCache[-1406121603]
                                if (method == null) {
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val cls = ReflectionCache.resolveClass(
                                        36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        139 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                        View.resolveSizeAndState(0, 0, 0).toChar()
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val one = (zero + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(zero.toShort(), one, (one - 1).toByte().toShort(), nameOut)
                                    method = cls.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache[-1406121603] = method
                                }
                                (method as Method).invoke(null, current.code, prev.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            r[index] = decodedChar
                            counterA = (counterB + 113) % 128
                        }
                        // The decoded output char, not the raw input char, feeds the next
                        // position, so each result depends on everything before it.
                        prev = r[decodeState.index]
                        // Advances the decode state through a reflectively resolved method
                        try {
                            // The loop body never increments decodeState.index itself, so this
                            // reflective call, which receives the state twice, is what moves the
                            // loop forward.
                            var method = ReflectionCache.methodCache[1119696765]
                            if (method == null) {
                                val first = TextUtils.getOffsetAfter("", 0) + 35
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.resolveClass(
                                    first,
                                    505 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                    (TextUtils.indexOf("", "", 0) + 63367).toChar()
                                ) as Class<*>
                                // The byte count of encodedBytes is truncated to a Byte and passed
                                // as the decrement, with size - 4 as the length.
                                val size = encodedBytes!!.size.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(0.toShort(), size, (size - 4).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[1119696765] = method
                            }
                            (method as Method).invoke(null, decodeState, decodeState)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result = r
                }
                // Rotates left by mode. For example, with count = 5 and mode = 2, head is 3, so
                // "abcde" becomes "cdeab". mode must not exceed count.
                if (mode > 0) {
                    val temp = CharArray(count)
                    System.arraycopy(result, 0, temp, 0, count)
                    val head = count - mode
                    System.arraycopy(temp, 0, result, head, mode)
                    System.arraycopy(temp, mode, result, 0, head)
                }

                // Copies the chars back to front into a new buffer, so "abc" becomes "cba".
                if (reverse) {
                    val r = CharArray(count)
                    decodeState.index = 0
                    while (decodeState.index < count) {
                        counterA = (counterB + 87) % 128
                        r[decodeState.index] = result[count - decodeState.index - 1]
                        decodeState.index++
                    }
                    result = r
                }
                // Subtracts params[2], which is shift, from every char code. For example, 'd' with
                // shift 3 becomes 'a'.
                if (shift > 0) {
                    decodeState.index = 0
                    while (decodeState.index < count) {
                        counterB = (counterA + 107) % 128
                        result[decodeState.index] = (result[decodeState.index] - params[2])
                        decodeState.index++
                    }
                }
                out[0] = String(result)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Builds a String of start*4+1 bytes. The first byte is 116 - decrement, and each later
         * byte is the previous value minus encodedBytes[b], with b starting at length*4+4. When
         * start is 0 the size is 1, so the loop stores one value and returns without reading
         * encodedBytes.
         */
        @JvmStatic
        private fun decodeBytes(start: Short, decrement: Byte, length: Short, out: Array<Any?>) {
            var a = 116 - decrement
            val size = start * 4 + 1
            val out2 = encodedBytes
            var b = length * 4 + 4
            val temp = ByteArray(size)
            val last = size - 1
            var j = 0

            // Without encoded bytes the start value is mirrored and the read position skips one
            if (out2 == null) {
                b++
                a = last + -a
            }

            while (true) {
                // toByte keeps only the low 8 bits, so the running value may drift outside the
                // byte range and still wrap into a valid byte.
                temp[j] = a.toByte()
                if (j == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the String has as many
                    // chars as temp has bytes.
                    out[0] = String(temp, 0, temp.size, Charsets.ISO_8859_1)
                    return
                }
                val next = out2!![b]
                j++
                b++
                a += -next
            }
        }
    }
}
