/*
 * Handles a Samsung Pay push-provisioning status event: when card information exists and a status
 * check passes, it starts SpinnerActivity for that card, and otherwise it logs a message. handle
 * picks a bit mask, launchSpinnerWithDefaults turns the set bits into default arguments, and
 * launchSpinner hands the result to the activity. The companion holds counters that every instance
 * shares; most methods advance them mod 128, and their parity selects branches. It also holds
 * decode and methodName, which rebuild strings from stored char and byte tables through helper
 * methods found by reflection and cached by integer key.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.os.Process
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.callbacks.ProvisionEvent
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.source.StatusProvisionSource
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.ui.headless.SpinnerActivity
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

class SamsungPayProvisionHandler : ProvisionHandler<ProvisionEvent, StatusProvisionSource> {

    /**
     * Does nothing at all when ProvisioningState has no card information.
     */
    override suspend fun handle(source: StatusProvisionSource) {
        val information = ProvisioningState.getCardInformation()
        if (information != null) {
            // The parity of sequence + 67 flips the sense of the status check. Example: sequence 0
            // gives 67, which is odd, so provisioning goes ahead only when status equals
            // SamsungPayPushProvision; an even sum would instead require any other status.
            val first = sequence + 67
            sequenceAlt = first % 128
            val provision = if (first % 2 == 0) {
                source.status != c.SamsungPayPushProvision
            } else {
                source.status == c.SamsungPayPushProvision
            }
            if (provision) {
                val second = sequence + 21
                sequenceAlt = second % 128
                // Both masks leave bit 2 clear, so the provision type name is always passed on. 20
                // (bits 4 and 16) nulls primaryExtra and empties trailingText, while 28 also nulls
                // secondaryExtra. Example: sequence 0 gives 21, which is odd, so the mask is 28.
                val mask = if (second % 2 == 0) 20 else 28
                launchSpinnerWithDefaults(information, c.SamsungPayPushProvision.name, null, null, null, mask)
                return
            }
            // Reached when card information exists but the status check fails; the text comes from
            // decode and is interned.
            HttpLogger.log(decode("", true, intArrayOf()).intern())
        }
    }

    // Each set bit of mask replaces the matching argument by its default value.
    private fun launchSpinnerWithDefaults(
        information: PushProvisioningModels.CardInformation,
        provisionType: String?,
        primaryExtra: String?,
        secondaryExtra: String?,
        trailingText: String?,
        mask: Int
    ) {
        // Bit 2 controls provisionType, 4 primaryExtra, 8 secondaryExtra and 0x10 trailingText;
        // bit 1 is never read. Example: mask 20 (binary 10100) nulls primaryExtra and empties
        // trailingText but passes type and secondary through unchanged.
        val type = if ((mask and 2) != 0) null else provisionType
        val primary: String?
        if ((mask and 4) != 0) {
            val step = sequence + 87
            sequenceAlt = step % 128
            primary = null
        } else {
            primary = primaryExtra
        }
        val secondary: String?
        if ((mask and 8) != 0) {
            val step = sequenceAlt + 99
            sequence = step % 128
            // With bit 8 set, an odd sequenceAlt + 99 ends the call with NullPointerException
            // before any spinner is started.
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            secondary = null
        } else {
            secondary = secondaryExtra
        }
        var trailing = trailingText
        if ((mask and 0x10) != 0) {
            val step = sequence + 57
            sequenceAlt = step % 128
            // Trailing text defaults to the empty string, whereas the other three arguments
            // default to null.
            trailing = ""
        }
        launchSpinner(information, type, primary, secondary, trailing)
    }

    private fun launchSpinner(
        information: PushProvisioningModels.CardInformation,
        provisionType: String?,
        primaryExtra: String?,
        secondaryExtra: String?,
        trailingText: String?
    ) {
        // The context comes from the VisaSdkManager singleton, and orEmpty turns a null trailing
        // text into "" before it reaches the activity.
        val step = sequence + 33
        sequenceAlt = step % 128
        SpinnerActivity.start(
            VisaSdkManager.getInstance().getContext(),
            information,
            provisionType,
            primaryExtra,
            secondaryExtra,
            trailingText.orEmpty()
        )
    }

    companion object {
        /**
         * Byte table read by methodName; it starts as an empty but non-null array and is never
         * reassigned here, so the null branch in methodName is not taken.
         */
        private var cipherBytes: ByteArray? = byteArrayOf()
        val keyOffset = 171

        /**
         * Each update takes one counter of a pair plus a constant, reduces it mod 128 and stores
         * it in the other, so values stay in 0..127. Because they live in the companion, all
         * handler instances share them.
         */
        private var nextIndex = 0
        private var stepIndex = 1
        private var sequence = 0
        private var sequenceAlt = 1
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * params must hold at least four entries: [0] start offset into the char table, [1] output
         * length, [2] amount subtracted from each char, [3] rotation count.
         */
        private fun decode(source: String?, reverse: Boolean, params: IntArray): String {
            // ISO-8859-1 yields one byte per char, so bytes[i] lines up with chars[i]; source must
            // be at least length chars long.
            val bytes = source?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val ch = table[i]
                    val mappedChar = try {
                        // The Method is looked up once, cached under this integer key and reused
                        // on later calls; every table char is mapped through it.
                        var method: Any? = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val cls = ReflectionCache.lookupMethodClass(
                                View.MeasureSpec.getMode(0) + 35,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 575,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            method = cls.getMethod(methodName(-1, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (x: Throwable) {
                        // Reflection wraps an exception thrown by the invoked method in
                        // InvocationTargetException; rethrowing its cause surfaces the original
                        // exception.
                        throw x.cause ?: x
                    }
                    mapped[i] = mappedChar
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset, so offset + length must fit inside the
            // table.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val counter = stepIndex + 23
                nextIndex = counter % 128
                val decoded = CharArray(length)
                state.index = 0
                var previous = if (counter % 2 != 0) '\u0001' else '\u0000'
                while (state.index < length) {
                    val step = nextIndex + 83
                    stepIndex = step % 128
                    // The byte at the same index picks the helper: one method when the byte equals
                    // 1, a different one otherwise, both taking (current, previous).
                    if (bytes[state.index].toInt() != 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val result = try {
                            var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val cls = ReflectionCache.lookupMethodClass(
                                    35 - View.MeasureSpec.getSize(0),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 138,
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                ) as Class<*>
                                method = cls.getMethod(
                                    methodName(-1, 0, 5),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (x: Throwable) {
                            throw x.cause ?: x
                        }
                        decoded[position] = result
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val result = try {
                            var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val cls = ReflectionCache.lookupMethodClass(
                                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 41,
                                    (ViewConfiguration.getTouchSlop() shr 8) + 463,
                                    (AndroidCharacter.getMirror('0').code - 48).toChar()
                                ) as Class<*>
                                method = cls.getMethod(
                                    methodName(-1, 0, 6),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (x: Throwable) {
                            throw x.cause ?: x
                        }
                        decoded[position] = result
                    }
                    previous = decoded[state.index]
                    // Advances the shared position of the state.
                    try {
                        // No other statement in this loop moves state.index, so the loop ends only
                        // through this call.
                        var method: Any? = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val cls = ReflectionCache.lookupMethodClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                505 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (63367 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>
                            method = cls.getMethod(methodName(-1, 0, 2), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (x: Throwable) {
                        throw x.cause ?: x
                    }
                }
                chars = decoded
            }
            var index = 0
            // rotation must not exceed length, or the copies below run out of bounds.
            if (rotation > 0) {
                val counter = stepIndex + 55
                nextIndex = counter % 128
                if (counter % 2 != 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 1, copy, 0, length)
                    System.arraycopy(copy, 1, chars, length * rotation, rotation)
                    System.arraycopy(copy, rotation, chars, 0, length % rotation)
                } else {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    // Rotates left by rotation. Example: length 5, rotation 2 turns "abcde" into
                    // "cdeab".
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
            }
            // Reverses the order of chars, so "abc" becomes "cba".
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    state.index = index
                    if (state.index >= length) {
                        break
                    }
                    val step = stepIndex + 113
                    nextIndex = step % 128
                    reversed[state.index] = chars[length - state.index - 1]
                    index = state.index + 1
                }
                chars = reversed
            }
            // Subtracts params[2] from every char code. Example: 'd' (100) with shift 3 becomes
            // 'a' (97); results below zero wrap around through toChar.
            if (shift > 0) {
                val step = nextIndex + 125
                stepIndex = step % 128
                var position = 0
                while (true) {
                    state.index = position
                    if (state.index >= length) {
                        break
                    }
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    position = state.index + 1
                }
            }
            return String(chars)
        }

        /**
         * Builds a string of 1 - count*4 chars. The first byte is seed + 110, plus position when
         * cipherBytes is null. Each later byte is the running value plus the next cipherBytes
         * entry, read from index start + 5 onward. With count 0 the size is 1, so it returns after
         * the first byte without reading cipherBytes.
         */
        private fun methodName(start: Short, count: Short, seed: Int): String {
            var position = start + 4
            var value = seed + 110
            val source = cipherBytes
            val size = 1 - count * 4
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (source == null) {
                value = position + value
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                index++
                value = source!![position] + value
            }
        }
    }
}
