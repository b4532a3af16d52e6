/*
 * Builds the parameter map for one analytics screen event. A Builder collects screen name, flow
 * name, label and config, and build() passes it to the private constructor, which hands screen and
 * flow to AnalyticsParamBuilder. toParameterMap() merges the superclass map with one extra
 * key/value pair, both produced by the companion's decode routine. decode copies a window of a
 * shared char table, maps every char through static methods looked up by reflection and cached in
 * ReflectionCache.methodCache, then optionally rotates, reverses and shifts the chars. Method
 * names come from decodeMethodName reading keyBytes10, so the companion init must fill the key
 * bytes and table before any decode.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging.MapUtil as MapUtils
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.EventLabel as GsmLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

/**
 * Instances come only from Builder.build(), because the constructor is private.
 */
internal class ScreenEvent2 private constructor(builder: Builder) : AnalyticsParamBuilder(
    builder.screenName, builder.flowName
) {
    /**
     * Exposed as a public var, but equality and hashing are defined on Builder, not on the event.
     */
    var builder: Builder = builder
    private var gsmLabel: GsmLabel?

    init {
        // The label is read from the builder once here, so reassigning builder later does not
        // change gsmLabel.
        gsmLabel = builder.gsmLabel
    }

    /**
     * Decodes a key, then a value, interns both and adds the pair only if it is non-null. It then
     * joins the inherited map with that pair.
     */
    override fun toParameterMap(): Map<String, Any> {
        val extraParams: MutableMap<String, Any> = LinkedHashMap()
        val objArr = arrayOfNulls<Any>(1)
        decode("", false, intArrayOf(), objArr)
        val retStr = objArr[0] as String
        val intern = retStr.intern()
        val objArr2 = arrayOfNulls<Any>(1)
        decode("", false, intArrayOf(), objArr2)
        MapUtils.putIfNotNull(extraParams, intern, (objArr2[0] as String).intern())
        // With Kotlin's Map plus, a key present in both maps takes the right-hand value, so the
        // decoded pair overrides any same-named entry from the superclass.
        val parameterMap = super.toParameterMap() + extraParams
        val nextIndex = stateSeed + 73
        // Only advances the shared companion state, kept in 0..127; the returned map does not
        // depend on it.
        stateIndex = nextIndex % 128
        val parity = nextIndex % 2
        return parameterMap
    }

    class Builder(
        screenName: ScreenName? = null,
        flowName: FlowName? = null,
        gsmLabel: GsmLabel? = null,
        @JvmField var analyticsConfig: AnalyticsConfig? = null
    ) {
        var screenName: ScreenName? = screenName
            private set
        var flowName: FlowName? = flowName
            private set
        val gsmLabel: GsmLabel? = gsmLabel

        fun setScreenName(screenName: ScreenName?): Builder {
            this.screenName = screenName
            return this
        }

        fun setFlowName(flowName: FlowName?): Builder {
            this.flowName = flowName
            return this
        }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?): Builder {
            this.analyticsConfig = analyticsConfig
            return this
        }

        fun build(): ScreenEvent2 {
            return ScreenEvent2(this)
        }

        /**
         * screenName, flowName and gsmLabel must be the very same instances (!==), while
         * analyticsConfig is compared with equals. So two builders whose screen names are equal
         * but distinct objects are unequal.
         */
        override fun equals(other: Any?): Boolean {
            var b = false
            if (this === other) {
                var r9 = true
                return r9
            }
            if (other !is Builder) {
                var r4 = false
                return r4
            }
            if (screenName !== other.screenName) {
                var r5 = false
                return r5
            }
            if (flowName !== other.flowName) {
                var r6 = false
                return r6
            }
            if (gsmLabel !== other.gsmLabel) {
                val r7 = false
                return r7
            }
            if (analyticsConfig != other.analyticsConfig) {
                return b
            }
            b = true
            return b
        }

        /**
         * Folds the four hashes with multiplier 31, using 0 for null. With only screenName set and
         * its hash 1, the result is ((1*31+0)*31+0)*31+0 = 29791. Int overflow simply wraps.
         */
        override fun hashCode(): Int {
            return (((((if (this.screenName == null) {
                0
            } else this.screenName!!.hashCode()) * 31) + (if (flowName == null) 0 else flowName.hashCode())) * 31) + (if (gsmLabel == null) 0 else gsmLabel.hashCode())) * 31 + (if (analyticsConfig == null) 0 else analyticsConfig.hashCode())
        }

        /**
         * Each field is rendered by string templates, so a null field prints as "null".
         */
        override fun toString(): String {
            val screen = screenName
            val flow = flowName
            val label = gsmLabel
            val config = analyticsConfig
            return "Builder(screenName=$screen, flowName=$flow, gsmLabel=$label, analyticsConfig=$config)"
        }
    }

    /**
     * The fields below are shared by every instance and by every decode call, with no
     * synchronization around them.
     */
    companion object {
        /**
         * Source of the char window that decode copies from; decode maps a local copy and never
         * writes this array back.
         */
        private var charTable: CharArray = CharArray(0)
        private var counterA = 0
        private var counterB = 0
        /**
         * Read by decodeMethodName as a running list of differences, and its length also feeds one
         * method-name lookup.
         */
        var keyBytes10 = ByteArray(0)
        var keyOffset = 0
        private var stateIndex = 0
        private var stateSeed = 0

        init {
            // Key bytes are set before the char table and counters, so later reflective name
            // lookups have their bytes ready.
            initKeyBytes()
            counterA = 0
            counterB = 1
            stateIndex = 0
            stateSeed = 1
            initCharTable()
            val nextIndex = stateSeed + 31
            stateIndex = nextIndex % 128
            if (nextIndex % 2 != 0) {
                val crashValue = 64 / 0
            }
        }

        // Decodes an obfuscated string into outResult[0], using reflectively resolved char transforms.
        private fun decode(encodedValue: String?, shouldReverse: Boolean, xorKeys: IntArray, outResult: Array<Any?>) {
            // ISO-8859-1 turns each char up to 0xFF into one byte, so the bytes line up with
            // positions and act as per-position flags. A null input skips the whole per-char
            // stage.
            val charsetBytes = encodedValue?.toByteArray(charset("ISO-8859-1"))
            val decodeState = DecodeState2()
            // Layout of xorKeys: [0] is the start in the table, [1] the output length, [2] gates
            // and sets the subtraction stage, [3] the rotation amount.
            val offset = xorKeys[0]
            val totalLength = xorKeys[1]
            val sparseCount = xorKeys[2]
            val xorShift = xorKeys[3]
            var tableCopy: CharArray? = charTable
            if (tableCopy != null) {
                val step = counterB + 123
                counterA = step % 128
                val parity = step % 2
                val length = tableCopy.size
                val mapped = CharArray(length)
                var tableIndex = 0
                // Each table char passes through a static one-int method and the results replace
                // tableCopy locally.
                while (tableIndex < length) {
                    val source = tableCopy[tableIndex]
                    val charValue = try {
                        val args = arrayOf<Any?>(source.code)
                        // The Method is resolved on the first miss and stored under this fixed
                        // key, so later calls skip the class load and name lookup.
                        var method: Any? = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            // complexToFloat(0) is 0.0, so the first argument is 35, and
                            // resolveSizeAndState(0, 0, 0) gives 0, so the second is 575.
                            val loadedClass = ReflectionCache.loadClass(
                                35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                575 - View.resolveSizeAndState(0, 0, 0),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toInt(), (zero.toInt() or 6).toByte().toInt(), zero.toShort(), nameOut)
                            method = loadedClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (thrown: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the target's
                        // own exception.
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                    mapped[tableIndex] = charValue
                    tableIndex++
                }
                tableCopy = mapped
            }
            var resultArray = CharArray(totalLength)
            // Takes chars offset until offset+totalLength. arraycopy throws
            // IndexOutOfBoundsException if that window runs past the table.
            System.arraycopy(tableCopy, offset, resultArray, 0, totalLength)

            if (charsetBytes != null) {
                val decoded = CharArray(totalLength)
                decodeState.index = 0
                var previousChar = '\u0000'
                while (decodeState.index < totalLength) {
                    // A flag byte of 1 picks one two-int method and any other value picks the
                    // other. Both receive the current char and the previous output char, so each
                    // result depends on the one before it. The encoded string must be at least
                    // totalLength long.
                    if (charsetBytes[decodeState.index].toInt() == 1) {
                        val position = decodeState.index
                        val current = resultArray[decodeState.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previousChar.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val first = 41 - android.os.Process.getGidForName("")
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val loadedClass = ReflectionCache.loadClass(
                                    first,
                                    464 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                    (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val same: Byte = zero
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(zero.toInt(), same.toInt(), same.toShort(), nameOut)
                                method = loadedClass.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (thrown: Throwable) {
                            val cause = thrown.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw thrown
                        }
                        decoded[position] = charValue
                    } else {
                        val position = decodeState.index
                        val current = resultArray[decodeState.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previousChar.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val loadedClass = ReflectionCache.loadClass(
                                    TextUtils.getOffsetAfter("", 0) + 35,
                                    View.combineMeasuredStates(0, 0) + 138,
                                    (android.os.Process.myTid() shr 22).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val one = (zero + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(zero.toInt(), one.toInt(), (one - 1).toByte().toShort(), nameOut)
                                method = loadedClass.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (thrown: Throwable) {
                            val cause = thrown.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw thrown
                        }
                        decoded[position] = charValue
                    }
                    previousChar = decoded[decodeState.index]
                    try {
                        // The loop body never changes decodeState.index itself, so moving to the
                        // next position relies on this call receiving the state object.
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method: Any? = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val loadedClass = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionChild(0L) + 36,
                                504 - MotionEvent.axisFromString(""),
                                (TextUtils.indexOf("", "") + 63367).toChar()
                            ) as Class<*>
                            // The name for this method is derived from the key table's length, so
                            // changing keyBytes10 changes which method is looked up.
                            val keyLength = keyBytes10.size.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, keyLength.toInt(), (keyLength - 4).toByte().toShort(), nameOut)
                            method = loadedClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (thrown: Throwable) {
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                }
                resultArray = decoded
            }

            // Rotates left by xorShift. For totalLength 5, xorShift 2 and "abcde", the first copy
            // puts "ab" at positions 3..4 and the second puts "cde" at 0..2, giving "cdeab".
            // xorShift must not exceed totalLength.
            if (xorShift > 0) {
                val backup = CharArray(totalLength)
                System.arraycopy(resultArray, 0, backup, 0, totalLength)
                System.arraycopy(backup, 0, resultArray, totalLength - xorShift, xorShift)
                System.arraycopy(backup, xorShift, resultArray, 0, totalLength - xorShift)
            }

            if (shouldReverse) {
                val reversed = CharArray(totalLength)
                decodeState.index = 0
                while (decodeState.index < totalLength) {
                    // counterB is only ever set to 1 in the companion init, so step is 50, which
                    // is even, and the else branch runs.
                    val step = counterB + 49
                    counterA = step % 128
                    val nextPosition: Int
                    if (step % 2 != 0) {
                        reversed[decodeState.index] = resultArray[totalLength / decodeState.index + 0]
                        nextPosition = decodeState.index - 0
                    } else {
                        // Mirror copy: "cdeab" becomes "baedc".
                        reversed[decodeState.index] = resultArray[totalLength - decodeState.index - 1]
                        nextPosition = decodeState.index + 1
                    }
                    decodeState.index = nextPosition
                    val nextStep = counterB + 3
                    counterA = nextStep % 128
                    val parity = nextStep % 2
                }
                resultArray = reversed
            }

            if (sparseCount > 0) {
                var nextPosition = 0
                while (true) {
                    decodeState.index = nextPosition
                    if (decodeState.index >= totalLength) {
                        break
                    }
                    // With counterB at 1, flagShift is 80, which is even, so each char is lowered
                    // by xorKeys[2].
                    val flagShift = counterB + 79
                    counterA = flagShift % 128
                    if (flagShift % 2 != 0) {
                        resultArray[decodeState.index] = (resultArray[decodeState.index].code % xorKeys[3]).toChar()
                        nextPosition = decodeState.index % 1
                        continue
                    }
                    // For example 'e' (101) minus 3 gives 'b' (98). Int.toChar keeps the low 16
                    // bits, so going below zero wraps to high code points.
                    resultArray[decodeState.index] = (resultArray[decodeState.index].code - xorKeys[2]).toChar()
                    nextPosition = decodeState.index + 1
                }
            }
            // The result comes back through the one-slot array and callers cast it to String.
            outResult[0] = String(resultArray)
        }

        // Builds a reflective method name from keyBytes10 into out[0].
        private fun decodeMethodName(first: Int, second: Int, third: Short, out: Array<Any?>) {
            // Start index, first byte and output length come from the three arguments. For
            // first=0, second=6 and third=0, that gives start 4, first byte 110 and length 1, so
            // one byte is stored and the method returns before reading keyBytes10.
            var position = 4 - first * 3
            var value = 116 - second
            val length = 1 - third * 2
            val bytes = keyBytes10
            val result = ByteArray(length)
            var written: Int
            if (bytes == null) {
                value = -value + length
                position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                // The byte is stored before the length check, so a length of 1 writes only the
                // starting value.
                result[written] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char in 0..255, so the name has
                    // exactly length chars.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus the next key byte: a running
                // difference over keyBytes10 starting at position.
                value = -bytes[position] + value
                position++
                written = next
            }
        }

        private fun initCharTable() {
            // Called from the companion init to set the table that decode copies from.
            charTable = CharArray(0)
        }

        private fun initKeyBytes() {
            // Called first in the companion init, before the table and counters are set.
            keyBytes10 = byteArrayOf()
            keyOffset = 196
        }
    }
}
