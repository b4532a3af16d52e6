package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

abstract class Token private constructor(val name: String) {

    class Custom(private val name3: String) : Token(name3) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            val that = other as? Custom ?: return false
            return name3 == that.name3
        }

        override fun hashCode(): Int = name3.hashCode()

        override fun toString(): String = "${name3}"
    }

    class StringDecoder private constructor() : Token(decodeName()) {
        companion object {
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            private var key: Int = 0
            private var cursor: Int = 0
            private var step: Int = 0
            private var counter: Int = 0
            private var index: Int = 0
            @JvmField
            val INSTANCE: StringDecoder

            init {
                initTable()
                cursor = 0
                step = 1
                counter = 0
                index = 1
                initKey()
                INSTANCE = StringDecoder()
                val next = index + 3
                counter = next % 128
                if (next % 2 != 0) {
                    val trap = 43 / 0
                }
            }

            private fun decodeName(): String {
                val out = arrayOfNulls<Any>(1)
                decodeChars(163 - KeyEvent.getModifierMetaStateMask().toByte(), TextUtils.lastIndexOf("", '0') + 7, (ViewConfiguration.getScrollBarSize() shr 8) + 6, true, "", out)
                return (out[0] as String).intern()
            }

            private fun decodeChars(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
                val source = encoded?.toCharArray()
                val state = DecodeState3()
                var chars = CharArray(length)
                state.pos = 0
                // the reflected advance call moves state.pos forward
                while (state.pos < length) {
                    val next = step + 33
                    cursor = next % 128
                    val parity = next % 2
                    state.value = source!![state.pos]
                    chars[state.pos] = (shift + state.value.code).toChar()
                    val position = state.pos
                    val current = chars[position]
                    val currentKey = key
                    val decoded = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = currentKey
                        args[0] = current.code
                        var method = ReflectionCache.methodCache.get(1538736514)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                    1748 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    ((ViewConfiguration.getJumpTapTimeout() shr 16) + 40782).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1538736514, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chars[position] = decoded
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val classId = 42 - TextUtils.getTrimmedLength("")
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(classId,
                                    294 - java.lang.Long.signum(elapsedRealtimeNanos),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first, second, second.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val after = step + 59
                    cursor = after % 128
                    val afterParity = after % 2
                }
                if (rotation > 0) {
                    state.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                    System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
                }
                if (reverse) {
                    val cs2 = CharArray(length)
                    state.pos = 0
                    while (state.pos < length) {
                        val next = cursor + 87
                        step = next % 128
                        val parity = next % 2
                        cs2[state.pos] = chars[length - state.pos - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.loadClass(42 - (if (quarterDegrees > 0.0) 1 else if (quarterDegrees == 0.0) 0 else -1),
                                        293 - Gravity.getAbsoluteGravity(0, 0),
                                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(first, second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        val after = cursor + 119
                        step = after % 128
                        val afterParity = after % 2
                    }
                    chars = cs2
                }
                out[0] = String(chars)
            }

            private fun initKey() {
                key = 324602611
            }

            private fun decodeName(first: Byte, second: Byte, seed: Int, out: Array<Any?>) {
                val bytes = table
                val count = second * 4 + 1
                var value = 121 - seed * 2
                var source = first + 4
                val result = ByteArray(count)
                var pos: Int
                if (bytes == null) {
                    pos = 0
                    value = count + value
                } else {
                    pos = 0
                }
                while (true) {
                    val nextPos = pos + 1
                    result[pos] = value.toByte()
                    source++
                    if (nextPos == count) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    val delta = bytes!![source]
                    pos = nextPos
                    value = delta + value
                }
            }

            private fun initTable() {
                table = ByteArray(0)
                offset = 115
            }
        }
    }

    class LongKeyDecoder private constructor() : Token(decodeText()) {
        companion object {
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            private var mask: Long = 0L
            private var cursor: Int = 0
            private var step: Int = 0
            private var shift: Int = 0
            private var factor: Int = 0
            @JvmField
            val INSTANCE: LongKeyDecoder

            init {
                initTable()
                cursor = 0
                step = 1
                shift = 0
                factor = 1
                initMask()
                INSTANCE = LongKeyDecoder()
                val next = factor + 73
                shift = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            private fun decodeText(): String {
                val length = TextUtils.lastIndexOf("", '0', 0) + 1
                val out = arrayOfNulls<Any>(1)
                decodeShortText("", length, out)
                return (out[0] as String).intern()
            }

            private fun decodeShortText(encoded: String?, length: Int, out: Array<Any?>) {
                val source = encoded?.toCharArray()
                val state = DecodeState4()
                val chars = DecodeState4.xorBlocks(mask xor 0xa4845e707fd12647uL.toLong(), source, length)
                state.pos = 4
                val start = step + 35
                cursor = start % 128
                val startParity = start % 2
                // the reflected advance call moves state.pos forward
                while (true) {
                    if (state.pos >= chars.size) {
                        val text = String(chars, 4, chars.size - 4)
                        val end = cursor + 5
                        step = end % 128
                        if (end % 2 != 0) {
                            out[0] = text
                            return
                        }
                        val trap = 12 / 0
                        out[0] = text
                        return
                    }
                    val next = step + 61
                    cursor = next % 128
                    val parity = next % 2
                    state.keyIndex = state.pos - 4
                    val position = state.pos
                    val mixed = (chars[state.pos].code xor chars[state.pos % 4].code).toLong()
                    val keyIndex = state.keyIndex.toLong()
                    val currentMask = mask
                    val decoded = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = currentMask
                        args[1] = keyIndex
                        args[0] = mixed
                        var method = ReflectionCache.methodCache.get(95825501)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(-16777180 - Color.rgb(0, 0, 0),
                                    (Process.myPid() shr 22) + 1534,
                                    (-1 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second.toShort(), second.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String,
                                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(95825501, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chars[position] = decoded
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(184394216)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val classId = java.lang.Long.signum(packedPositionForChild) + 36
                            val classOffset = 540 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(classId, classOffset,
                                    (java.lang.Long.signum(elapsedRealtimeNanos) - 1).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(184394216, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
            }

            private fun initMask() {
                mask = -6212391891370472441L
            }

            private fun decodeBytes(first: Short, second: Short, third: Short, out: Array<Any?>) {
                var source = second * 3 + 4
                var value = 119 - third
                val count = 1 - first * 3
                val bytes = table
                val result = ByteArray(count)
                val last = count - 1
                var pos: Int
                if (bytes == null) {
                    pos = 0
                    source++
                    value = last + -value
                } else {
                    pos = 0
                }
                while (true) {
                    result[pos] = value.toByte()
                    if (pos == last) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    pos++
                    val delta = bytes!![source]
                    source++
                    value += -delta
                }
            }

            private fun initTable() {
                table = ByteArray(0)
                offset = 150
            }
        }
    }

    class CharDecoder private constructor() : Token(decodeString()) {
        companion object {
            @JvmField
            var table: ByteArray? = null
            @JvmField
            var offset: Int = 0
            private var keyB: Char = '\u0000'
            private var keyC: Char = '\u0000'
            private var keyD: Char = '\u0000'
            private var keyE: Char = '\u0000'
            private var cursor: Int = 0
            private var step: Int = 0
            private var index: Int = 0
            private var limit: Int = 0
            @JvmField
            val INSTANCE: CharDecoder

            init {
                initTable()
                cursor = 0
                step = 1
                index = 0
                limit = 1
                initKeys()
                INSTANCE = CharDecoder()
                val next = limit + 77
                index = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            private fun decodeString(): String {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val length = java.lang.Long.signum(elapsedRealtime) + 9
                val out = arrayOfNulls<Any>(1)
                decodeString("", length, out)
                return (out[0] as String).intern()
            }

            private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
                val start = cursor + 63
                step = start % 128
                val startParity = start % 2
                val source = encoded?.toCharArray()
                val state = DecodeState5()
                val result = CharArray(source!!.size)
                state.pos = 0
                val pair = CharArray(2)
                // the reflected advance call moves state.pos forward
                while (state.pos < source.size) {
                    pair[0] = source[state.pos]
                    pair[1] = source[state.pos + 1]
                    var sum = 58224
                    var round = 0
                    while (true) {
                        if (round >= 16) {
                            result[state.pos] = pair[0]
                            result[state.pos + 1] = pair[1]
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = ReflectionCache.methodCache.get(665901706)
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val owner = ReflectionCache.loadClass((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                                            1498 - MotionEvent.axisFromString(""),
                                            (17037 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(first.toInt(), second, (second + 1).toByte().toInt(), nameOut)
                                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(665901706, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            break
                        }
                        val next = cursor + 121
                        step = next % 128
                        val parity = next % 2
                        val low = pair[1]
                        val high = pair[0]
                        val mixedHigh = (high.code + sum) xor
                                ((high.code shl 4) + (keyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val shiftedHigh = high.code ushr 5
                        val currentB = keyB
                        val decodedLow = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = currentB.code
                            args[2] = shiftedHigh
                            args[1] = mixedHigh
                            args[0] = low.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.loadClass(36 - java.lang.Long.signum(elapsedRealtimeNanos),
                                        1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                        (Color.blue(0) + 17037).toChar()) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[1] = decodedLow
                        val currentHigh = pair[0]
                        val mixedLow = (decodedLow.code + sum) xor
                                ((decodedLow.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val shiftedLow = decodedLow.code ushr 5
                        val currentD = keyD
                        val decodedHigh = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = currentD.code
                            args[2] = shiftedLow
                            args[1] = mixedLow
                            args[0] = currentHigh.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        1499 - TextUtils.indexOf("", "", 0, 0),
                                        (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second, second.toInt(), nameOut)
                                method = owner.getMethod(nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[0] = decodedHigh
                        sum -= 40503
                        round++
                    }
                }
                out[0] = String(result, 0, length)
            }

            private fun initKeys() {
                keyD = '\u3d2f'
                keyC = '\ud6e1'
                keyB = '\uf3c0'
                keyE = '\ub068'
            }

            private fun decodeBytes(first: Int, second: Byte, third: Int, out: Array<Any?>) {
                val bytes = table
                var value = 104 - third
                var source = 4 - second * 3
                val count = 1 - first * 4
                val result = ByteArray(count)
                var pos: Int
                if (bytes == null) {
                    value = source + count
                    pos = 0
                    source++
                } else {
                    pos = 0
                }
                while (true) {
                    val nextPos = pos + 1
                    result[pos] = value.toByte()
                    if (nextPos == count) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    value += bytes!![source]
                    pos = nextPos
                    source++
                }
            }

            private fun initTable() {
                table = ByteArray(0)
                offset = 79
            }
        }
    }
}
