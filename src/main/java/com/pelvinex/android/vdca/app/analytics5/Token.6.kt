package com.pelvinex.android.vdca.app.analytics5

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// The Custom value holder and two singletons whose names are decoded at class load
// through reflected helpers.
internal sealed class Token(name: String) {

    data class Custom(private val name: String) : Token(name) {

        override fun toString(): String {
            return "" + name + ""
        }
    }

    class NamesDecoder private constructor() : Token(run {
        val length = View.getDefaultSize(0, 0) + 4
        val result = arrayOfNulls<Any>(1)
        decode("", length, result)
        (result[0] as String).intern()
    }) {

        companion object {
            @JvmField
            var encodedBytes: ByteArray? = null

            @JvmField
            var seed = 0

            private var keyA = '\u0000'
            private var keyB = '\u0000'
            private var keyC = '\u0000'
            private var keyE = '\u0000'
            private var stateA = 0
            private var indexB = 1
            private var indexA = 0
            private var stateB = 1

            @JvmField
            val INSTANCE: NamesDecoder

            init {
                initTables()
                initKeys()
                INSTANCE = NamesDecoder()
                val step = stateB + 15
                indexA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }

            // Decodes the text two chars at a time, 16 rounds per pair, through the reflected round function.
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                val chars: CharArray?
                if (encoded == null) {
                    chars = null
                } else {
                    val entryStep = stateA + 63
                    indexB = entryStep % 128
                    if (entryStep % 2 == 0) {
                        encoded.toCharArray()
                        throw NullPointerException()
                    }
                    chars = encoded.toCharArray()
                }
                val source = chars!!
                val state = DecodeState5()
                val output = CharArray(source.size)
                state.index = 0
                val pair = CharArray(2)
                val step = stateA + 69
                indexB = step % 128
                while (state.index < source.size) {
                    pair[0] = source[state.index]
                    pair[1] = source[state.index + 1]
                    var sum = 58224
                    for (round in 0 until 16) {
                        val roundStep = indexB + 49
                        stateA = roundStep % 128
                        val right = pair[1]
                        val left = pair[0]
                        val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val firstKey = keyB
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = firstKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val helper = ReflectionCache.loadClass(
                                    ImageFormat.getBitsPerPixel(0) + 36,
                                    1499 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()
                                ) as Class<*>
                                val first = encodedBytes!![0]
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), nameOut)
                                method = helper.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        pair[1] = newRight
                        val current = pair[0]
                        val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val secondKey = keyE
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = secondKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val helper = ReflectionCache.loadClass(
                                    34 - Process.getGidForName(""),
                                    1499 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    ((Process.myPid() shr 22) + 17037).toChar()
                                ) as Class<*>
                                val first = encodedBytes!![0]
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toShort(), nameOut)
                                method = helper.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        pair[0] = newLeft
                        sum -= 40503
                    }
                    output[state.index] = pair[0]
                    output[state.index + 1] = pair[1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(665901706)
                        if (method == null) {
                            val first = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35
                            val second = TextUtils.indexOf("", "") + 1499
                            val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val helper = ReflectionCache.loadClass(
                                first,
                                second,
                                (17037 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val firstByte = encodedBytes!![0]
                            val secondByte = firstByte
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(firstByte.toInt(), secondByte.toInt(), secondByte.toShort(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                }
                val text = String(output, 0, length)
                val tail = indexB + 89
                stateA = tail % 128
                if (tail % 2 == 0) {
                    out[0] = text
                    return
                }
                // Faults with ArithmeticException on this path.
                val fault = 23 / 0
                out[0] = text
            }

            internal fun initKeys() {
                keyE = '\ub860'
                keyA = '\uccf9'
                keyB = '\u54f0'
                keyC = '\ue2b9'
            }

            private fun decodeMethodName(start: Int, size: Int, base: Short, out: Array<Any?>) {
                var index = start * 4 + 4
                var value = base + 103
                val length = size * 4 + 1
                val table = encodedBytes
                val bytes = ByteArray(length)
                var position: Int
                if (table == null) {
                    value = length + -index
                    index++
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == length) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    value += -table!![index]
                    index++
                    position = next
                }
            }

            internal fun initTables() {
                encodedBytes = byteArrayOf()
                seed = 185
            }
        }
    }

    class ShiftDecoder private constructor() : Token(run {
        val offset = 221 - KeyEvent.getDeadChar(0, 0)
        val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val length = 15 - (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1)
        val rotation = Drawable.resolveOpacity(0, 0) + 6
        val result = arrayOfNulls<Any>(1)
        decode(offset, length, rotation, false, "", result)
        (result[0] as String).intern()
    }) {

        companion object {
            @JvmField
            var encodedBytes: ByteArray? = null

            @JvmField
            var seed = 0

            private var key = 0
            private var stateA = 0
            private var indexB = 1
            private var indexA = 0
            private var stateB = 1

            @JvmField
            val INSTANCE: ShiftDecoder

            init {
                initTables()
                initKey()
                INSTANCE = ShiftDecoder()
                val step = stateB + 125
                indexA = step % 128
            }

            // Shifts each char by the offset, maps it through the reflected helper, then rotates and optionally reverses.
            private fun decode(
                offset: Int,
                length: Int,
                rotation: Int,
                reverse: Boolean,
                encoded: String?,
                out: Array<Any?>
            ) {
                val chars: CharArray?
                if (encoded != null) {
                    chars = encoded.toCharArray()
                    val entryStep = stateA + 5
                    indexB = entryStep % 128
                } else {
                    chars = null
                }
                val state = ShiftDecodeState()
                var output = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val step = indexB + 125
                    stateA = step % 128
                    state.current = chars!![state.index]
                    output[state.index] = (offset + state.current.code).toChar()
                    val position = state.index
                    val shiftedChar = output[position]
                    val mask = key
                    val mapped = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = mask
                        args[0] = shiftedChar.code
                        var method = ReflectionCache.methodCache.get(1538736514)
                        if (method == null) {
                            val first = KeyEvent.getDeadChar(0, 0) + 35
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                first,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1748,
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 40782).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1538736514, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    output[position] = mapped
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42
                            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val helper = ReflectionCache.loadClass(
                                first,
                                (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 292,
                                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val firstByte = 0.toByte()
                            val secondByte = firstByte
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(firstByte.toShort(), secondByte.toInt(), secondByte.toInt(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                }
                if (rotation > 0) {
                    val step = indexB + 63
                    stateA = step % 128
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(output, 0, copy, 0, length)
                    System.arraycopy(copy, 0, output, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, output, 0, length - state.shift)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = output[length - state.index - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val helper = ReflectionCache.loadClass(
                                    42 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    292 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                ) as Class<*>
                                val firstByte = 0.toByte()
                                val secondByte = firstByte
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(firstByte.toShort(), secondByte.toInt(), secondByte.toInt(), nameOut)
                                method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                    }
                    output = reversed
                }
                out[0] = String(output)
            }

            internal fun initKey() {
                key = 324602547
            }

            private fun decodeMethodName(size: Short, start: Int, offset: Int, out: Array<Any?>) {
                var value = 121 - start * 4
                val length = 1 - size * 3
                var index = 4 - offset * 3
                val table = encodedBytes
                val bytes = ByteArray(length)
                var position: Int
                if (table == null) {
                    position = 0
                    value = length + index
                    index++
                } else {
                    position = 0
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == length) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    val delta = table!![index]
                    index++
                    position = next
                    value = delta + value
                }
            }

            internal fun initTables() {
                encodedBytes = byteArrayOf()
                seed = 85
            }
        }
    }
}
