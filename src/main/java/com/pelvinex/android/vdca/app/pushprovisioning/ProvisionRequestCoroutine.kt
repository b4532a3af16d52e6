/*
 * Sends a push provisioning confirmation through the owner's wallet manager and routes the outcome
 * back to the owner: a success resets the owner's session and a failure reports an error with a
 * title, code and detail. runSuspend picks the request shape from tokenId and fallbackId, then
 * passes the response and the chosen path to handleResult. When no fallbackId exists, the error
 * title and detail come from decodeString, which shares mutable key fields, tables and counters in
 * the companion with decodeName. Both helpers resolve static methods by reflection and keep them
 * in ReflectionLoader.methodCache under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a push provisioning confirmation and hands the outcome back to [owner].
 */
class ProvisionRequestCoroutine(
        private var tokenId: String?,
        private val owner: LegacyPushProvisioningImpl,
        private val requestType: PushProvisioningModels.h,
        private val reference: String,
        private val fallbackId: String?
) {

    suspend fun runSuspend(scope: CoroutineScope) {
        // Copying the mutable tokenId into a local gives one read that both the null check and the
        // request use.
        val token = tokenId
        val result: Any?
        val fallbackPath: Boolean

        if (token == null) {
            // With neither a token nor a fallbackId, nothing is sent and handleResult never runs,
            // so the owner gets no callback.
            fallbackId ?: return
            // This request carries a null token and wraps fallbackId in PushProvisioningModels.g;
            // both branches pass the request type's name, the tracker's device id and reference in
            // the same positions.
            result = LegacyPushProvisioningImpl.getWalletManager(owner).postConfirmation(
                    PushProvisioningModels.d(
                            null,
                            requestType.name,
                            PushProvisioningModels.g(fallbackId),
                            LegacyPushProvisioningImpl.getAnalyticsTracker(owner).getDeviceId(),
                            reference
                    )
            )
            // fallbackPath tells handleResult which request was sent, so a failure can be reported
            // in the matching form.
            fallbackPath = true
        } else {
            result = LegacyPushProvisioningImpl.getWalletManager(owner).postConfirmation(
                    PushProvisioningModels.d(
                            token,
                            requestType.name,
                            null,
                            LegacyPushProvisioningImpl.getAnalyticsTracker(owner).getDeviceId(),
                            reference
                    )
            )
            fallbackPath = false
        }

        // result is typed Any?, so only ApiResponse.Success or ApiResponse.Failure values lead to
        // a call on the owner.
        handleResult(result, fallbackPath)
    }

    private fun handleResult(result: Any?, fallbackPath: Boolean) {
        val target = owner
        val fallback = fallbackId

        if (result is ApiResponse.Success<*>) {
            val statusCode = result.statusCode
            val type = result.requestType
            // The cast throws ClassCastException if the body is not PushProvisioningModels.c, and
            // resetSession is then skipped.
            val successBody = result.body as PushProvisioningModels.c
            LegacyPushProvisioningImpl.resetSession(target)
        }

        if (result is ApiResponse.Failure<*>) {
            val error = result.result
            // This branch is reached only after a fallback request, since runSuspend returns early
            // when fallbackId is null; fallbackId fills both the first and the last argument.
            if (fallbackPath && fallback != null) {
                LegacyPushProvisioningImpl.reportError(target, fallback, StringDecoder.extractCode(error).toString(), fallback)
            } else {
                // Only the token request reaches this branch; title and detail reuse fallbackId
                // when it is set, otherwise each is built by decodeString.
                val title = if (fallback == null) {
                    val decoded = arrayOfNulls<Any>(1)
                    val minVolume = AudioTrack.getMinVolume()
                    // The arguments are computed from platform values at call time; decodeString
                    // writes its text into decoded[0], which is cast to String and interned.
                    decodeString(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 93,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toShort(),
                            (63 - (android.os.Process.myPid() shr 22)).toByte(),
                            Color.blue(0) + 1014283312,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 503811659,
                            decoded
                    )
                    (decoded[0] as String).intern()
                } else {
                    fallback
                }
                // The error code is extracted in the same way as on the fallback branch.
                val code = StringDecoder.extractCode(error).toString()
                val detail = if (fallback == null) {
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) - 93,
                            (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toShort(),
                            (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 62).toByte(),
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1014283311,
                            Color.red(0) - 503811659,
                            decoded
                    )
                    (decoded[0] as String).intern()
                } else {
                    fallback
                }
                LegacyPushProvisioningImpl.reportError(target, title, code, detail)
            }
        }
    }

    companion object {
        /**
         * decodeName reads successive bytes of keyBlob as the amounts subtracted between output
         * bytes.
         */
        @JvmField
        val keyBlob: ByteArray? = byteArrayOf()

        @JvmField
        val keyBlobIndex: Int = 150

        /**
         * Both counters are only ever updated as the other counter plus a constant, taken modulo
         * 128, so each stays in 0..127.
         */
        private var decodeCounterA: Int = 0
        private var decodeCounterB: Int = 1
        /**
         * keyG, keyI and keyH feed the reflective calls, or are XORed with XOR_KEY and truncated
         * to give offsets and length adjustments.
         */
        private var keyG: Int = -924602602
        private var keyI: Int = -689692415
        private var keyH: Int = 191425295
        /**
         * byteTable holds the encoded character data when it is non-null; otherwise decodeString
         * reads shortTable.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        private var shortTable: ShortArray? = null

        // 0xb6f9e624c8e3af4a as a signed 64-bit value.
        private const val XOR_KEY = -0x490619db371c50b6L

        /** Decodes an obfuscated string and stores it in out[0]. */
        private fun decodeString(
                lengthSeed: Int,
                charShift: Short,
                charMask: Byte,
                builderSeed: Int,
                offset: Int,
                out: Array<Any?>
        ) {
            // state carries position, current, previous and count through the reflective append
            // call and the character loop.
            val state = DecodeState4()
            val builder = StringBuilder()

            val keyGValue = keyG
            // The length comes from a static method resolved by reflection, called with lengthSeed
            // and keyG; a result of -1 switches to a table-based length.
            var length = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = keyGValue
                args[0] = lengthSeed
                // Caching the Method means the class load and getMethod run only on first use; the
                // same key is reused for the identical call below.
                var method = ReflectionLoader.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionLoader.loadClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1713,
                            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionLoader.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // Method.invoke wraps exceptions thrown by the target, so rethrowing the cause
                // surfaces the original exception; any other failure is rethrown as is.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }

            // useBytes marks the -1 case; besides selecting the table-based length, it later moves
            // the start position up by one.
            val useBytes = if (length == -1) 1 else 0
            if (useBytes != 0) {
                var table = byteTable
                // 93 versus 46 only encodes whether byteTable is non-null.
                if ((if (table != null) 93 else 46) == 93) {
                    val step = decodeCounterA + 115
                    decodeCounterB = step % 128
                    val size = table!!.size
                    val decoded = ByteArray(size)
                    // Each byte goes through a reflective single-int method and is replaced by its
                    // Byte result; the converted copy lives only in the local table, and byteTable
                    // is left unchanged.
                    for (index in 0 until size) {
                        val value = table[index]
                        val converted = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionLoader.methodCache.get(-682599614)
                            if (method == null) {
                                val loaded = ReflectionLoader.loadClass(
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                        172 - KeyEvent.getModifierMetaStateMask().toByte(),
                                        View.getDefaultSize(0, 0).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // decodeName supplies the name passed to getMethod for this
                                // lookup.
                                decodeName(first, second.toInt(), (second - 1).toByte(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionLoader.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        decoded[index] = converted
                    }
                    table = decoded
                }

                // With a table present, the length is read from byteTable at a reflectively
                // computed index; otherwise shortTable is indexed at offset plus keyI XOR XOR_KEY.
                if (table != null) {
                    val source = byteTable
                    val keyIValue = keyI
                    val index = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = keyIValue
                        args[0] = offset
                        var method = ReflectionLoader.methodCache.get(-1761808452)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionLoader.loadClass(
                                    36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    Color.alpha(0) + 1713,
                                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    // The entry is read from byteTable itself, not the converted copy; truncation
                    // to a byte wraps the sum into -128..127, so a negative length skips decoding
                    // entirely.
                    length = ((source!![index].toLong() xor XOR_KEY).toInt().toByte()
                            + (keyG.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                    val step = decodeCounterA + 117
                    decodeCounterB = step % 128
                } else {
                    length = ((shortTable!![offset + (keyI.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                            .toInt().toShort() + (keyG.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less leaves the builder empty, and out[0] receives an empty
            // string.
            if (length > 0) {
                // Entries are read downward from this start. For example, offset 10, length 5 and
                // a key term k give 13 + k, or 14 + k when useBytes is set.
                val start = offset + length - 2 + (keyI.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if ((if (useBytes != 0) 1 else 0) != 1) {
                    extra = 0
                } else {
                    val step = decodeCounterA + 63
                    decodeCounterB = step % 128
                    extra = 1
                }
                state.position = start + extra
                val keyHValue = keyH
                // The reflective call receives state, builderSeed, keyH and the builder; it
                // returns the builder, and state.current is appended to it as the first character.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = keyHValue
                    args[1] = builderSeed
                    args[0] = state
                    var method = ReflectionLoader.methodCache.get(-2088176149)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val loaded = ReflectionLoader.loadClass(
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                                View.MeasureSpec.getSize(0) + 1114,
                                (android.os.Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), second, name)
                        method = loaded.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Any::class.java
                        )
                        ReflectionLoader.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current

                // This XORed copy only decides hasBytes; the loop below reads byteTable directly
                // and applies the XOR per entry.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val step = decodeCounterB + 81
                        decodeCounterA = step % 128
                        decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                val hasBytes = if (table != null) 1 else 0

                state.count = 1
                // The loop runs while count < length; for example, length 4 runs for counts 1, 2
                // and 3, adding three characters after the one appended above.
                while ((if (state.count < length) 0 else 1) != 1) {
                    val step = decodeCounterB + 65
                    decodeCounterA = step % 128
                    if ((if (hasBytes != 0) 40 else 20) != 20) {
                        val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each character is the previous character's code plus ((entry +
                        // charShift) truncated, XOR charMask). For example, previous 'A' (65) with
                        // a truncated sum of 3 and mask 0 gives 68, 'D'.
                        state.current = (state.previous.code
                                + ((value + charShift).toByte().toInt() xor charMask.toInt())).toChar()
                    } else {
                        // The short path applies the same chaining, but truncates to a Short, so
                        // sums keep 16 bits instead of 8.
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code
                                + ((value + charShift).toShort().toInt() xor charMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            val decodedText = builder.toString()
            val step = decodeCounterB + 29
            decodeCounterA = step % 128
            // The result is returned through out[0] instead of a return value.
            out[0] = decodedText
        }

        /** Builds a reflective method name from [keyBlob] and stores it in out[0]. */
        private fun decodeName(offsetSeed: Byte, valueSeed: Int, lengthSeed: Byte, out: Array<Any?>) {
            // The name has 1 - 3 * lengthSeed bytes; for example, lengthSeed -1 gives 4, and a
            // positive lengthSeed makes the size negative, so ByteArray throws
            // NegativeArraySizeException.
            val source = keyBlob
            // The first output byte is 109 - valueSeed; each later byte subtracts keyBlob[index],
            // starting at index offsetSeed * 4 + 4 and advancing by one.
            var value = 109 - valueSeed
            var index = offsetSeed * 4 + 4
            val size = 1 - lengthSeed * 3
            val bytes = ByteArray(size)
            val lastIndex = size - 1
            var position: Int
            // With a null keyBlob, only a one-byte name completes, because every further byte
            // dereferences source.
            if (source == null) {
                index++
                value += -lastIndex
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == lastIndex) {
                    // ISO_8859_1 maps each byte to one character; negative bytes become codes 128
                    // to 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![index]
                position++
                index++
                value += -step
            }
        }
    }

}
