/*
 * Builds a screen analytics event whose property map is the base class's device information plus
 * one label entry. Callers fill a Builder and call build. The private constructor passes screen
 * and flow to DeviceInfoCollector and keeps the labels. collectDeviceInfo gets its property key
 * from decrypt. decrypt transforms characters through methods invoked by reflection and cached by
 * integer key, and names those methods with decodeMethodName, which reads the shared encodedBytes
 * table. The companion's counters, table and key array are static, so every instance and call
 * shares them.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.extensions.putIfNotNull
import java.lang.reflect.Method

/**
 * Only build() can create an instance, since the constructor is private; the builder it came from
 * stays reachable through this field.
 */
class ScreenEvent2 private constructor(@JvmField val builder: Builder) : DeviceInfoCollector(
    builder.getScreenName(),
    builder.getFlowName()
) {
    /**
     * Copied from the builder once at construction, so later setter calls on the same Builder do
     * not change it; when null, collectDeviceInfo falls back to the event label.
     */
    private val stringLabel: String?

    init {
        // setEventLabel is not declared in this class, so it comes from the base class; storing
        // the builder's label there is what lets getEventLabel return it later.
        setEventLabel(builder.getEventLabel())
        stringLabel = this.builder.getStringLabel()
    }

    companion object {


        /**
         * Byte table read by decodeMethodName as a running sum of deltas; initEncodedBytes sets
         * it.
         */
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var tableOffset: Int = 0
        /**
         * decrypt rewrites stringCounter and stringSeed as (other + constant) % 128, so both stay
         * within 0..127; the parity of some of these steps chooses a branch.
         */
        private var stringCounter: Int = 0
        private var stringSeed: Int = 0
        /**
         * collectDeviceInfo updates labelCounter the same way, from labelSeed.
         */
        private var labelCounter: Int = 0
        /**
         * Source characters for decrypt; each is first mapped through a one-argument reflective
         * transform, then a slice is cut from the mapped copy.
         */
        private var keyChars: CharArray? = null
        private var labelSeed: Int = 0

        /**
         * Runs from the companion init, before the counters are seeded.
         */
        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            tableOffset = 89
        }

        /**
         * Runs once when the companion is first used, so decrypt and decodeMethodName always see a
         * seeded table and counters.
         */
        init {
            initEncodedBytes()
            stringCounter = 0
            stringSeed = 1
            labelCounter = 0
            labelSeed = 1
            keyChars = charArrayOf()
        }


        // Decodes an obfuscated string and stores it in output[0]; the char transforms are
        // looked up by reflection and cached in ReflectionCache.methodCache.
        private fun decrypt(input: String?, reverse: Boolean, params: IntArray, output: Array<Any?>) {
            if (input.isNullOrEmpty() && keyChars.let { it == null || it.isEmpty() }) { output[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // ISO-8859-1 turns each input char into exactly one byte; a byte equal to 1 at a
            // position selects the first of the two transforms for that character.
            val decoded = input?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // params holds offset, length, shift and rotation in that order; the later steps apply
            // transform, rotation, reversal, then shift.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var charArray = keyChars
            if (charArray != null) {
                val size = charArray.size
                val newKey = CharArray(size)
                var i = 0
                while (i < size) {
                    // These modulo updates only move the shared counters; the mapped character
                    // comes solely from the reflective call.
                    val step = stringSeed + 101
                    stringCounter = step % 128
                    val ch = charArray[i]
                    val result: Char
                    try {
                        val args = arrayOf<Any?>(ch.code)
                        // Each Method is looked up once under a fixed cache key and reused, so
                        // later calls skip loadClass and name decoding.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val target = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                574 - TextUtils.lastIndexOf("", '0', 0),
                                View.MeasureSpec.getSize(0).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            // With third 0 the name size is 1, so decodeMethodName stores one byte
                            // and returns before it indexes the table.
                            decodeMethodName(zero.toShort(), zero.toShort(), zero, name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        result = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // An exception from inside the invoked method arrives wrapped; rethrowing
                        // its cause lets callers see the transform's own exception.
                        throw e.cause ?: e
                    }
                    // Results go into a new array, so the shared keyChars keeps its original
                    // characters for the next call.
                    newKey[i] = result
                    i++
                }
                charArray = newKey
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset; if offset + length exceeds the key size,
            // arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(charArray, offset, chars, 0, length)
            if (decoded != null) {
                val step = stringCounter + 113
                stringSeed = step % 128
                // The parity of step sets the start index: for example stringCounter 15 gives 128,
                // which is even, so decoding starts at 1 and position 0 keeps the zero char; an
                // odd step starts at 0.
                val currentArray: CharArray = if (step % 2 == 0) {
                    CharArray(length).also {
                        state.index = 1
                    }
                } else {
                    CharArray(length).also {
                        state.index = 0
                    }
                }
                // prevChar chains each output into the next transform, so the character at
                // position i depends on every earlier output; it starts as the zero char.
                var prevChar = '\u0000'
                while (state.index < length) {
                    val loopStep = stringCounter + 53
                    stringSeed = loopStep % 128
                    // decoded is indexed by the same positions as chars, so it must hold at least
                    // length bytes.
                    if (decoded[state.index] == 1.toByte()) {
                        val branchStep = stringSeed + 59
                        stringCounter = branchStep % 128
                        val position = state.index
                        val current = chars[state.index]
                        val result: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prevChar.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val target = ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 43,
                                    463 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    Color.green(0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(6, zero.toShort(), zero, name)
                                method = target.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            result = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        currentArray[position] = result
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val result: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prevChar.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val target = ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                    139 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                ) as Class<*>
                                val base: Byte = 5
                                val zero = (base - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(base.toShort(), zero.toShort(), zero, name)
                                method = target.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            result = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        currentArray[position] = result
                    }
                    // Taken from currentArray, the transformed value, not from the source slice.
                    prevChar = currentArray[state.index]
                    // Advances the decode state
                    try {
                        // The same DecodeState is passed as both arguments; nothing else in this
                        // loop increments state.index, so the loop advances only through this
                        // call.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val target = ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                506 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                (63367 - KeyEvent.normalizeMetaState(0)).toChar()
                            ) as Class<*>
                            val base: Byte = 2
                            val zero = (base - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(base.toShort(), zero.toShort(), zero, name)
                            method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = currentArray
            }
            // When step is even the chars rotate left by rotation places: with length 5 and
            // rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                val step = stringSeed + 61
                stringCounter = step % 128
                if (step % 2 == 0) {
                    val tempArray = CharArray(length)
                    System.arraycopy(chars, 0, tempArray, 0, length)
                    val split = length - rotation
                    System.arraycopy(tempArray, 0, chars, split, rotation)
                    System.arraycopy(tempArray, rotation, chars, 0, split)
                } else {
                    val tempArray = CharArray(length)
                    System.arraycopy(chars, 1, tempArray, 1, length)
                    System.arraycopy(tempArray, 0, chars, length.ushr(rotation), rotation)
                    System.arraycopy(tempArray, rotation, chars, 1, length.times(rotation))
                }
            }
            // Reversal follows rotation, so abcde rotated by 2 and then reversed ends as baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val step = stringCounter + 11
                    stringSeed = step % 128
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // The last step lowers every char code by params[2]; shift 3 turns d into a.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }
            output[0] = String(chars)
        }

        // Builds a method name from encodedBytes and stores it in output[0].
        private fun decodeMethodName(first: Short, second: Short, third: Byte, output: Array<Any?>) {
            val table = encodedBytes
            // Name length is 1 - 2 * third: third 0 gives one byte, third -1 gives three, and a
            // positive third makes the size negative, so ByteArray throws.
            val size = 1 - third * 2
            // Table reads begin at index 2 * second + 4; each further byte is the previous one
            // plus table[index], truncated to a byte when stored.
            var index = second * 2 + 4
            var value = first + 110
            val nameBytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // With a null table the first byte is raised by the starting index and the read index
            // moves one place on.
            if (table == null) {
                value = index + value
                index++
                position = -1
            }
            while (true) {
                position++
                nameBytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so the
                    // name has exactly size characters.
                    output[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                value += table!![index]
                index++
            }
        }
    }

    /**
     * Setters mutate this instance and return it for chaining; as a data class, equals, hashCode
     * and copy cover all four fields.
     */
    data class Builder(
        private var screenName: ScreenName? = null,
        private var flowName: FlowName? = null,
        private var eventLabel: EventLabel? = null,
        private var stringLabel: String? = null,
    ) {



        fun getStringLabel(): String? {
            return stringLabel
        }
        fun setScreenName(screenName: ScreenName?): Builder = apply {
            this.screenName = screenName
        }
        fun setEventLabel(eventLabel: EventLabel?): Builder = apply {
            this.eventLabel = eventLabel
        }
        fun getScreenName(): ScreenName? {
            return screenName
        }
        @Deprecated("This will be removed in future")
        fun setStringLabel(stringLabel: String?): Builder = apply {
            this.stringLabel = stringLabel
        }
        fun getFlowName(): FlowName? {
            return flowName
        }
        fun setFlowName(flowName: FlowName?): Builder = apply {
            this.flowName = flowName
        }
        fun getEventLabel(): EventLabel? {
            return eventLabel
        }

        /**
         * modalName, pageName and setScreen only forward to the setters above.
         */
        fun modalName(modalName: EventLabel?): Builder = setEventLabel(modalName)

        fun pageName(pageName: ScreenName?): Builder = setScreenName(pageName)

        fun setScreen(screen: ScreenName?): Builder = setScreenName(screen)

        /**
         * Builds the label from the event's name, lowercased with the root locale and underscores
         * turned to spaces: PAGE_OPEN gives page open; a null event clears the label.
         */
        fun setEvent(event: EventName?): Builder = apply {
            this.stringLabel = event?.name?.lowercase(java.util.Locale.ROOT)?.replace('_', ' ')
        }

        /**
         * Passes this Builder itself, so the event and the caller share the same object; the
         * labels are read from it in the constructor.
         */
        fun build(): ScreenEvent2 {
            return ScreenEvent2(builder = this)
        }

    }

    /**
     * Adds the label (the string label, or else the event label's value) to the base properties
     * @return the combined properties
     */
    public override fun collectDeviceInfo(): Map<String, Any?> {
        val properties = mutableMapOf<String, Any>()
        val keyHolder = arrayOfNulls<Any>(1)
        decrypt("", true, intArrayOf(), keyHolder)
        // intern makes every equal key share one String instance.
        val key = (keyHolder[0] as String).intern()
        // A string label set on the builder wins over the event label.
        var eventLabel = stringLabel
        if (eventLabel == null) {
            val step = labelSeed + 97
            labelCounter = step % 128
            eventLabel = null
            if (step % 2 != 0) {
                getEventLabel()
                throw NullPointerException()
            }
            // Falls back to the value of the event label held by the base class; if that is also
            // null, eventLabel stays null.
            val visaEventLabel = getEventLabel()
            if (visaEventLabel != null) {
                eventLabel = visaEventLabel.value
                val nextStep = labelSeed + 113
                labelCounter = nextStep % 128
            }
        }
        properties.putIfNotNull(key, eventLabel)
        // Map plus returns a new map in which the label entry replaces any base entry with the
        // same key.
        return super.collectDeviceInfo() + properties
    }

}
