/*
 * Builds a labeled analytics event and adds one label entry to the superclass's device info map.
 * Screen and flow names go to the DeviceInfoCollector constructor, the event label goes to the
 * inherited authCredential field, and the string label goes to a private field. When the map is
 * collected, the label falls back from the string label to the value of authCredential and then to
 * the value of primary. The key comes from decode, a 16-round routine over character pairs. Its
 * half-rounds and its position step are static methods found by reflection and cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class LabeledEvent private constructor(eventBuilder: LabeledEventBuilder) :
    DeviceInfoCollector(
        eventBuilder.getScreenName(),
        eventBuilder.getFlowName(),
    ) {

    /**
     * The whole builder is kept, but only the event label and the string label are copied out
     * during init.
     */
    var builder = eventBuilder
    private var stringLabel: String? = null

    init {
        authCredential = builder.getEventLabel()
        stringLabel = builder.getStringLabel()
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        val deviceInfoMap = mutableMapOf<String, Any?>()
        // If stringLabel and authCredential are both null, primary's value is used. If all three
        // are null, the entry is null.
        val augmentedLabel = stringLabel ?: authCredential?.value ?: primary?.value
        MapUtil.putIfNotNull(
            deviceInfoMap,
            decode("", 11 - (KeyEvent.getMaxKeyCode() shr 16)).intern(),
            augmentedLabel
        )
        // Entries from this map replace superclass entries that have the same key.
        return super.collectDeviceInfo() + deviceInfoMap
    }



    /**
     * This builder has no setters, so its values come only from the primary constructor
     * parameters.
     */
    data class LabeledEventBuilder(
        private var screenName: ScreenName? = null,
        private var flowName: FlowName? = null,
        private var eventLabel: EventLabel? = null,
        private var stringLabel: String? = null,

        ) {
        fun build(): LabeledEvent = LabeledEvent(this)

        fun getScreenName(): ScreenName? = this.screenName
        fun getFlowName(): FlowName? = this.flowName
        fun getEventLabel(): EventLabel? = this.eventLabel
        fun getStringLabel(): String? = this.stringLabel

        override fun toString(): String =
            "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, stringLabel=$stringLabel)"

    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        var methodNameSeed: Int = 85

        /**
         * The two mix keys pass through mixKey before use, while the two round keys go to the
         * transform as raw character codes.
         */
        private val secondRoundKey: Char = '\u7005'
        private val firstMixKey: Char = '\ua451'
        private val firstRoundKey: Char = '\u88ef'
        private val secondMixKey: Char = '\u716e'

        /**
         * XORs the character code with a 64-bit constant and keeps the low 16 bits, so the result
         * is in the range 0 to 65535.
         */
        private fun mixKey(key: Char): Int = (key.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF

        // Decodes an obfuscated string two characters at a time over 16 rounds;
        // each half-round is computed by a reflectively resolved method.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = BlockCipherState()
            // The result is the same size as the input, and the final return keeps only the first
            // length characters.
            val result = CharArray(chars.size)
            state.position = 0
            val pair = CharArray(2)
            // Input is processed in pairs, so it must have an even length; otherwise the read at
            // position+1 runs past the end.
            while (state.position < chars.size) {
                pair[0] = chars[state.position]
                pair[1] = chars[state.position + 1]
                // sum starts at 58224 and drops by 40503 each round. After 16 rounds it has fallen
                // by 648048 and is negative, which Int arithmetic allows.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // leftMix mixes the left character with sum and with left shl 4 plus a mixed
                    // key. Together with leftShift and the first round key, it lets the transform
                    // compute the new right half.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + mixKey(firstMixKey))
                    val leftShift = left.code ushr 5
                    val updatedRight = try {
                        var transform = ReflectionCache.methodCache[430886635]
                        if (transform == null) {
                            val owner = ReflectionCache.loadClass(
                                (Process.myTid() shr 22) + 35,
                                1498 - ImageFormat.getBitsPerPixel(0),
                                (17037 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                            ) as Class<*>
                            transform = owner.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methodCache[430886635] = transform
                        }
                        (transform as Method).invoke(null, right.code, leftMix, leftShift, firstRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced first, and the second half-round is computed from
                    // this new value, so the two halves cannot be swapped.
                    pair[1] = updatedRight
                    val currentLeft = pair[0]
                    val rightMix = (updatedRight.code + sum) xor ((updatedRight.code shl 4) + mixKey(secondMixKey))
                    val rightShift = updatedRight.code ushr 5
                    val updatedLeft = try {
                        // Both half-rounds share cache key 430886635, so the first lookup loads
                        // the method and every later lookup reuses it.
                        var transform = ReflectionCache.methodCache[430886635]
                        if (transform == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0) + 35,
                                1499 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (17037 - Drawable.resolveOpacity(0, 0)).toChar(),
                            ) as Class<*>
                            transform = owner.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methodCache[430886635] = transform
                        }
                        (transform as Method).invoke(null, currentLeft.code, rightMix, rightShift, secondRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = updatedLeft
                    sum -= 40503
                }
                // After 16 rounds, the transformed pair is written to the same two positions in
                // result.
                result[state.position] = pair[0]
                result[state.position + 1] = pair[1]
                try {
                    var advance = ReflectionCache.methodCache[665901706]
                    if (advance == null) {
                        val owner = ReflectionCache.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1499 - Color.blue(0),
                            (17037 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                        ) as Class<*>
                        // methodNameSeed and 3 is in the range 0 to 3. With the seed 85 it gives
                        // 1, so valueSeed is 1 and lengthSeed is 0, which yields a one-byte name.
                        val valueSeed = (methodNameSeed and 3).toByte()
                        val lengthSeed = (valueSeed - 1).toByte()
                        advance = owner.getMethod(
                            methodName(valueSeed.toShort(), lengthSeed.toShort(), lengthSeed.toInt()),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache[665901706] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result, 0, length)
        }

        // Builds the name of a reflectively invoked method.
        private fun methodName(valueSeed: Short, lengthSeed: Short, indexSeed: Int): String {
            // The name is lengthSeed*3+1 bytes long. It starts from 104 minus valueSeed, and table
            // reads begin at indexSeed*2+4; a length of 1 never touches the table.
            val length = lengthSeed * 3 + 1
            var index = indexSeed * 2 + 4
            var value = 104 - valueSeed
            val bytes = methodNameBytes
            val out = ByteArray(length)
            var position = 0
            if (bytes == null) {
                // With no table, the start value is lowered by the length and index moves one
                // forward.
                value += -length
                index++
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    break
                }
                // Each later byte is the previous value minus the table entry at the current
                // index.
                value += -bytes!![index]
                position = next
                index++
            }
            return String(out, Charsets.ISO_8859_1)
        }
    }
}
