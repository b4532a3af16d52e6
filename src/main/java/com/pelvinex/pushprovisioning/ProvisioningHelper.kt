/*
 * Builds the provisioning controller that callers receive. createController logs a message through
 * HttpLogger and then returns one of two launchers, each wrapping the given result handler: the uc
 * LinkCardLauncher when logEnabled is true, otherwise the linkcard one. The message comes from
 * decodeString, which runs 16 mixing rounds over each two-char block. Its per-round steps are
 * reflective methods that are looked up once, cached in ReflectionCache by integer key and named
 * through buildString. initKeys runs in init, so the key chars are set before any decode, and the
 * private counters are plain mutable fields shared by every path.
 */
package com.pelvinex.pushprovisioning

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.linkcard.LinkCardLauncher
import com.pelvinex.android.vdca.app.uc.LinkCardLauncher as LinkCardLauncher2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provision2.ProvisionConfigHandler
import com.pelvinex.android.vdca.app.provision2.ProvisionResultHandler
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object ProvisioningHelper {

    /**
     * This is the byte source for buildString, which only reads it past the first byte, so the
     * one-byte requests made here never read its contents.
     */
    var keyBytes: ByteArray? = byteArrayOf()
    val keyOffset = 123

    // Flow counters updated along the decoding paths
    private var nextIndexB = 0
    private var nextIndexA = 1
    /**
     * stateIndex and stateValue feed the parity checks in init and createController; starting from
     * stateValue 1, init sets stateIndex to (1 + 15) % 128 = 16.
     */
    private var stateIndex = 0
    private var stateValue = 1

    /**
     * These stay zero until initKeys runs. decodeString folds keyCharB and keyCharC into the round
     * values and passes keyCharA and keyCharD to the reflective step.
     */
    private var keyCharA: Char = '\u0000'
    private var keyCharB: Char = '\u0000'
    private var keyCharC: Char = '\u0000'
    private var keyCharD: Char = '\u0000'

    /**
     * Runs once, when the object is first used, so the keys are set before any decode. With
     * stateValue 1 the step is 16, which is even, so the throw is not taken.
     */
    init {
        initKeys()
        val step = stateValue + 15
        stateIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * With stateIndex 16 from init, step is 139, which is odd, so nothing is thrown and stateValue
     * becomes 139 % 128 = 11. logEnabled defaults to false, which selects the linkcard launcher.
     */
    fun createController(resultHandler: ProvisionResultHandler, logEnabled: Boolean = false): ProvisionConfigHandler {
        val step = stateIndex + 123
        stateValue = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        if (logEnabled) {
            // compareTo yields -1, 0 or 1, so the length passed on lies between 44 and 46.
            // decodeString writes its result into decoded[0], and the cast below needs that to be
            // a String.
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val length = packedPosition.compareTo(0L) + 45
            val decoded = arrayOfNulls<Any>(1)
            decodeString("", length, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            val controller = LinkCardLauncher2(resultHandler)
            // stateIndex is still 16 here, so nextStep is 79, which is odd, and the controller is
            // returned.
            val nextStep = stateIndex + 63
            stateValue = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
            return controller
        }
        // Here the length is 45 minus the touch slop shifted right by 8 bits.
        val length = 45 - (ViewConfiguration.getTouchSlop() shr 8)
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", length, decoded)
        HttpLogger.log((decoded[0] as String).intern())
        return LinkCardLauncher(resultHandler)
    }

    // Decodes the input in two-char blocks, 16 rounds each, through cached reflective helpers
    private fun decodeString(input: String, length: Int, result: Array<Any?>) {
        // The result goes out through result[0] rather than a return value. On the first call
        // nextIndexB is 0, so step is 115, which is odd; the throw is skipped and nextIndexA
        // becomes 115.
        val step = nextIndexB + 115
        nextIndexA = step % 128
        if (step % 2 == 0) {
            input.toCharArray()
            throw NullPointerException()
        }
        if (input.isEmpty()) { result[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        val data = input.toCharArray()

        // state.index walks the input two chars at a time. Nothing in the loop body assigns it;
        // state is only handed to the reflective call at the end of each block.
        val state = DecodeState5()
        val output = CharArray(data.size)
        state.index = 0
        // This is the two-char working block, with index 0 as the left half and index 1 as the
        // right half, and both halves are overwritten each round.
        val cipherText = CharArray(2)

        while (state.index < data.size) {
            val pairStep = nextIndexA + 49
            nextIndexB = pairStep % 128
            if (pairStep % 2 == 0) {
                cipherText[0] = data[state.index]
                cipherText[1] = data[state.index + 1]
            } else {
                cipherText[1] = data[state.index]
                cipherText[1] = data[state.index % 1]
            }

            // sum starts at 58224 and drops by 40503 after each round, giving 17721 in round two
            // and -22782 in round three, so every round mixes a different value.
            var sum = 58224
            var round = 0
            while (round < 16) {
                val roundStep = nextIndexB + 77
                nextIndexA = roundStep % 128

                val right = cipherText[1]
                val left = cipherText[0]
                // keyCharB is XORed with a fixed Long and truncated to a Char, so only its low 16
                // bits enter the sum with the left char shifted left by 4.
                val mixed = (left.code + sum) xor
                    ((left.code shl 4) + (keyCharB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shifted = left.code ushr 5
                val newRight = try {
                    // The step method is fetched from cache key 430886635 and resolved only when
                    // it is missing; later rounds, and both halves of each round, reuse the same
                    // Method.
                    var method = ReflectionCache.methods.get(430886635)
                    if (method == null) {
                        // buildString supplies the method name. Because invoke is called with a
                        // null receiver, the method must be static and take four int parameters.
                        val type = ReflectionCache.loadClass(
                            35 - TextUtils.getOffsetBefore("", 0),
                            1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (17036 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        buildString(zero.toShort(), zero.toInt(), zero + 1, name)
                        method = type.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(430886635, method)
                    }
                    (method as Method).invoke(null, right.code, mixed, shifted, keyCharA.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps whatever the target throws; rethrowing the cause surfaces
                    // the underlying exception, and the wrapper itself is rethrown when there is
                    // no cause.
                    throw e.cause ?: e
                }
                // The right half is replaced before the second half-round starts, and that
                // half-round reads the new value.
                cipherText[1] = newRight

                val leftValue = cipherText[0]
                // This mirrors the first half-round, using keyCharC in the mix and keyCharD as the
                // final argument, and the result replaces the left half.
                val mixed2 = (newRight.code + sum) xor
                    ((newRight.code shl 4) + (keyCharC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shifted2 = newRight.code ushr 5
                val newLeft = try {
                    var method = ReflectionCache.methods.get(430886635)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1498,
                            (ExpandableListView.getPackedPositionType(0L) + 17037).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        buildString(zero.toShort(), zero.toInt(), zero + 1, name)
                        method = type.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(430886635, method)
                    }
                    (method as Method).invoke(null, leftValue.code, mixed2, shifted2, keyCharD.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipherText[0] = newLeft

                sum -= 40503
                round++
            }

            // After 16 rounds, each half of the block is stored at the same position it was read
            // from.
            output[state.index] = cipherText[0]
            output[state.index + 1] = cipherText[1]
            try {
                // A second cached method, under key 665901706, is invoked statically with state
                // passed twice, once per block.
                var method = ReflectionCache.methods.get(665901706)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                        1498 - Process.getGidForName(""),
                        (17037 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    buildString(zero.toShort(), zero.toInt(), zero.toInt(), name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(665901706, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Only the first length chars are kept; a length larger than the input makes the String
        // constructor throw.
        result[0] = String(output, 0, length)
    }

    /**
     * This is called only from init, so all four key chars are set before decodeString reads them.
     */
    private fun initKeys() {
        keyCharD = '\u835f'
        keyCharB = '\uddcb'
        keyCharA = '\u377a'
        keyCharC = '\u5a67'
    }

    /**
     * Builds 1 - index * 3 bytes read as ISO-8859-1. The first byte is offset + 103, and each
     * later byte subtracts a keyBytes entry starting at 4 - length * 4. Every caller passes index
     * 0, so size is 1 and the loop returns before reading keyBytes; an index above 0 makes size
     * negative, and ByteArray throws.
     */
    private fun buildString(index: Short, length: Int, offset: Int, result: Array<Any?>) {
        var currentOffset = 3 - length * 4
        val size = 1 - index * 3
        val data = keyBytes
        var value = offset + 103
        val localArray = ByteArray(size)
        // A null keyBytes replaces the first byte with size minus the start offset, for example 1
        // - 3 = -2 when length is 0.
        if (data == null) {
            value = size + -currentOffset
        }
        var counter = 0
        while (true) {
            currentOffset++
            localArray[counter] = value.toByte()
            if (++counter == size) {
                result[0] = String(localArray, Charsets.ISO_8859_1)
                return
            }
            value += -data!![currentOffset]
        }
    }
}
