/*
 * Represents an analytics event built from a Builder's screen name, flow name, event label, error
 * code and config, and adds its own query parameters to those of the base event. The private
 * constructor hands screen, flow and config to the base constructor, and the init block then
 * copies the label and error code. collectParams decodes its parameter keys and some values with
 * decodeString. decodeString turns cipherChars into text through methods found by reflection and
 * cached in ReflectionCache, and decodeMethodName builds those method names from nameTable. The
 * companion counters are shared mutable state that every collectParams and decodeString call
 * updates, with no locking.
 */
package com.pelvinex.android.vdca.app.tracking

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2 as BaseAnalyticsEvent
import java.lang.reflect.Method

/**
 * Specific [BaseAnalyticsEvent] which aggregate the specific action and the error
 *
 * @param builder Builder
 */
class AnalyticsEvent private constructor(builder: Builder) : BaseAnalyticsEvent(
    screenName = builder.getScreenName(),
    flowName = builder.getFlowName(),
    analyticsConfig = builder.getAnalyticsConfig()
) {
    /**
     * Runs after the base constructor, which takes only screen, flow and config, so eventLabel and
     * errorCode are assigned here from the same Builder.
     */
    init {
        eventLabel = builder.getEventLabel()
        errorCode = builder.getErrorCode()
    }

    /**
     * Uses a LinkedHashMap so the added entries keep their insertion order. In the final
     * `super.collectParams() + queryParams`, entries from queryParams replace base entries that
     * have the same key.
     */
    override fun collectParams(): Map<String, Any?> {
        val queryParams: MutableMap<String, Any?> = LinkedHashMap()
        val labelKey = decodeString("", false, intArrayOf()).intern()
        // The error code takes precedence for the label entry. Only when errorCode is null does
        // the value fall back to eventLabel, so an event with both set reports the error code.
        var labelValue = errorCode
        if (labelValue == null) {
            // Advances the shared counter modulo 128. With the starting paramsCounterNext of 1,
            // step is 28, paramsCounter becomes 28 and the even branch is taken.
            val step = paramsCounterNext + 27
            paramsCounter = step % 128
            if (step % 2 == 0) {
                labelValue = eventLabel
            } else {
                labelValue = eventLabel
                val unreachable = 40 / 0
            }
        }
        // The label entry is inserted first, so it comes first among the entries this class adds.
        addParam(queryParams, labelKey, labelValue)
        val fixedKey = decodeString("", true, intArrayOf()).intern()
        // The value is decoded with a null input, so decodeString skips its per-character mixing
        // pass for it.
        addParam(queryParams, fixedKey, decodeString(null, true, intArrayOf()).intern())
        val extraKey = decodeString("", false, intArrayOf()).intern()
        addParam(queryParams, extraKey, decodeString("", true, intArrayOf()).intern())
        // The screen name from the Builder is stored under a decoded key, beside the base class's
        // own parameters.
        addParam(queryParams, decodeString("", false, intArrayOf()).intern(), screenName)
        val params = super.collectParams() + queryParams
        // Updates the partner counter from the first one. After the trace above, 28 + 67 = 95, so
        // paramsCounterNext becomes 95.
        val step = paramsCounter + 67
        paramsCounterNext = step % 128
        step % 2
        return params
    }

    /**
     * Mutable holder for the event fields, with chainable setters that return the same instance
     * through apply. build hands the Builder to the private constructor, which reads every value
     * during construction, so changing the Builder afterwards does not affect an event already
     * built.
     */
    class Builder(
        private var screenName: String? = null,
        private var flowName: String? = null,
        private var eventLabel: String? = null,
        private var errorCode: String? = null,
        private var analyticsConfig: AnalyticsConfig? = null
    ) {

        fun getScreenName(): String? = this.screenName

        fun getFlowName(): String? = this.flowName

        fun getEventLabel(): String? = this.eventLabel

        fun getErrorCode(): String? = this.errorCode

        fun getAnalyticsConfig(): AnalyticsConfig? = this.analyticsConfig

        fun setScreenName(screenName: String?) = apply {
            this.screenName = screenName
        }

        fun setFlowName(flowName: String?) = apply {
            this.flowName = flowName
        }

        fun setEventLabel(eventLabel: String?) = apply {
            this.eventLabel = eventLabel
        }

        fun setErrorCode(errorCode: String?) = apply {
            this.errorCode = errorCode
        }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply {
            this.analyticsConfig = analyticsConfig
        }

        /**
         * This is the only way to create an AnalyticsEvent, because the class constructor is
         * private.
         */
        fun build() = AnalyticsEvent(this)

        /**
         * Compares structurally over all five fields, so two Builders with equal contents are
         * equal even when they are different instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (screenName != other.screenName) return false
            if (flowName != other.flowName) return false
            if (eventLabel != other.eventLabel) return false
            if (errorCode != other.errorCode) return false
            if (analyticsConfig != other.analyticsConfig) return false

            return true
        }

        /**
         * Combines the same five fields that equals uses, with multiplier 31 and 0 for null, so
         * equal Builders always produce equal hash codes.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventLabel?.hashCode() ?: 0)
            result = 31 * result + (errorCode?.hashCode() ?: 0)
            result = 31 * result + (analyticsConfig?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, errorCode=$errorCode, analyticsConfig=$analyticsConfig)"
        }
    }

    /**
     * Holds the decoding tables and counters that every instance shares.
     */
    companion object {
        /**
         * Read by decodeMethodName as a table of byte increments. It is exposed as a plain static
         * field through JvmField.
         */
        @JvmField
        var nameTable: ByteArray? = null

        /**
         * Set by initTables. The shown code does not read it.
         */
        @JvmField
        var nameTableKey: Int = 0

        /**
         * The counters are always reduced modulo 128, so each stays within 0..127. Each update
         * reads one counter of a pair and writes the other.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        private var paramsCounter = 0
        private var paramsCounterNext = 1
        /**
         * Source text for decodeString. It starts as an empty array, and the null check in
         * decodeString skips the conversion pass when it is null.
         */
        private var cipherChars: CharArray? = charArrayOf()

        /**
         * Fills nameTable when the companion is initialized, so decodeMethodName finds a non-null
         * table on its first use.
         */
        init {
            initTables()
        }

        /**
         * Resets nameTable to an empty array and sets nameTableKey.
         */
        internal fun initTables() {
            nameTable = byteArrayOf()
            nameTableKey = 184
        }

        /**
         * Decodes a string from [cipherChars]: params holds offset, length, shift and rotation;
         * [input] bytes select the per-char transform, [reversed] reverses the result.
         */
        private fun decodeString(input: String?, reversed: Boolean, params: IntArray): String {
            // ISO-8859-1 gives one byte per character, so inputBytes lines up with the output
            // positions. It must have at least count bytes, or the mixing loop indexes past its
            // end.
            val inputBytes = input?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // params must hold at least four values: offset, count, shift and rotation, in that
            // order.
            val offset = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            // The first pass maps every character of cipherChars through a reflected method that
            // takes one int, and uses the resulting array as the source from then on.
            var source = cipherChars
            if (source != null) {
                val sourceLength = source.size
                val converted = CharArray(sourceLength)
                val startStep = decodeCounter + 91
                decodeCounterNext = startStep % 128
                startStep % 2
                var charIndex = 0
                while (charIndex < sourceLength) {
                    val loopStep = decodeCounterNext + 47
                    decodeCounter = loopStep % 128
                    // Both branches look up and invoke the same cached method under the key
                    // 423229220.
                    if (loopStep % 2 != 0) {
                        val current = source[charIndex]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(current.code)
                            // On a cache miss, the method's class is loaded through
                            // ReflectionCache.loadClass. The method is then found by a name built
                            // by decodeMethodName, with one primitive int parameter, and stored in
                            // the cache so later calls skip the lookup.
                            var method: Any? = ReflectionCache.cache[423229220]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    Gravity.getAbsoluteGravity(0, 0) + 575,
                                    Color.red(0).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                method = owner.getMethod(
                                    decodeMethodName(first.toInt(), second.toInt(), second),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[423229220] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Reflection wraps the callee's exception, so the cause is rethrown
                            // when there is one, and callers see the original error.
                            throw e.cause ?: e
                        }
                        converted[charIndex] = charValue
                        charIndex %= 0
                    } else {
                        val current = source[charIndex]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(current.code)
                            var method: Any? = ReflectionCache.cache[423229220]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    Color.green(0) + 35,
                                    575 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                method = owner.getMethod(
                                    decodeMethodName(first.toInt(), second.toInt(), second),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[423229220] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[charIndex] = charValue
                        charIndex++
                    }
                    val endStep = decodeCounterNext + 105
                    decodeCounter = endStep % 128
                    endStep % 2
                }
                source = converted
            }
            // Copies count characters starting at offset, which requires offset + count to be at
            // most the source length.
            var chars = CharArray(count)
            System.arraycopy(source, offset, chars, 0, count)
            if (inputBytes != null) {
                val mixed = CharArray(count)
                state.index = 0
                var previous = '\u0000'
                while (state.index < count) {
                    val step = decodeCounter + 11
                    decodeCounterNext = step % 128
                    step % 2
                    if (inputBytes[state.index].toInt() == 1) {
                        val innerStep = decodeCounter + 5
                        decodeCounterNext = innerStep % 128
                        innerStep % 2
                        val target = state.index
                        val current = chars[state.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            // Each of the two mixing methods has its own cache key, so the two
                            // lookups never overwrite each other.
                            var method: Any? = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    42 - ExpandableListView.getPackedPositionType(0L),
                                    Color.alpha(0) + 463,
                                    KeyEvent.getDeadChar(0, 0).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                method = owner.getMethod(
                                    decodeMethodName(first.toInt(), (first.toInt() and 6).toByte().toInt(), 0.toByte()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1905454141] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed[target] = charValue
                    } else {
                        val target = state.index
                        val current = chars[state.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val first = 35 - View.resolveSizeAndState(0, 0, 0)
                                val second = 138 - Color.red(0)
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    first,
                                    second,
                                    (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val start: Byte = -1
                                val base = (start.toInt() and 5).toByte()
                                method = owner.getMethod(
                                    decodeMethodName(start.toInt(), base.toInt(), (base - 5).toByte()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1406121603] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed[target] = charValue
                    }
                    // Chains the output: the next character is combined with this result, not with
                    // the unmixed source character.
                    previous = mixed[state.index]
                    // Nothing else in the loop increments state.index, so the loop ends only if
                    // this reflected call, given the state object twice, advances it.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0) + 35,
                                505 - Drawable.resolveOpacity(0, 0),
                                (63367 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                            ) as Class<*>
                            val start: Byte = -1
                            val base = (start + 3).toByte()
                            method = owner.getMethod(
                                decodeMethodName(start.toInt(), base.toInt(), (base - 2).toByte()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = mixed
            }
            var position: Int
            // Rotates left by rotation, which requires rotation to be at most count. For example,
            // "abcde" with rotation 2 gives split 3, and the copies produce "cdeab".
            if (rotation > 0) {
                val step = decodeCounterNext + 107
                decodeCounter = step % 128
                step % 2
                val copy = CharArray(count)
                position = 0
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                position = 0
            }
            // Reverses the characters in place of the rotated result. Continuing the example,
            // "cdeab" becomes "baedc".
            if (reversed) {
                val reversedChars = CharArray(count)
                while (true) {
                    state.index = position
                    if (state.index >= count) {
                        break
                    }
                    reversedChars[state.index] = chars[count - state.index - 1]
                    position = state.index + 1
                }
                chars = reversedChars
            }
            // Subtracts the shift, read again as params[2], from each character code. For example,
            // with shift 3, 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                var shiftIndex = 0
                while (true) {
                    state.index = shiftIndex
                    if (state.index >= count) {
                        break
                    }
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    shiftIndex = state.index + 1
                }
            }
            // The passes always run in the same order: convert, copy, mix, rotate, reverse, shift.
            return String(chars)
        }

        /**
         * Builds a reflection member name by accumulating bytes of [nameTable].
         */
        private fun decodeMethodName(start: Int, base: Int, lengthSeed: Byte): String {
            // Produces lengthSeed * 2 + 1 bytes. The first byte is base + 110, and each later byte
            // is the previous value plus nameTable[position], with the first read at index start +
            // 5. Each byte keeps only the low 8 bits of the running sum.
            var position = start + 4
            val table = nameTable
            var value = base + 110
            // With a lengthSeed of 0, as in the single-int lookup, the size is 1, and the loop
            // returns after writing the first byte without reading the table.
            val size = lengthSeed * 2 + 1
            val bytes = ByteArray(size)
            var written: Int
            if (table == null) {
                value += size
                written = 0
            } else {
                written = 0
            }
            while (true) {
                bytes[written] = value.toByte()
                written++
                position++
                if (written == size) {
                    // ISO-8859-1 turns each byte into exactly one character, so the name is
                    // exactly size characters long.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = table!![position] + value
            }
        }
    }
}
