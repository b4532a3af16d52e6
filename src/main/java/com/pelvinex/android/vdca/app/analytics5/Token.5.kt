package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

private sealed class Token private constructor(open val name: String) {

    data class Custom(override val name: String) : Token(name)

    class StringDecoder2 private constructor() : Token(typeName()) {

        companion object {
            var keyBytes: ByteArray? = null
            var keyVersion = 0

            private var marker = '\u0000'
            private var chars: CharArray? = null
            private var cursorA = 0
            private var cursorB = 0
            private var cursorC = 0
            private var cursorD = 0

            @JvmField
            val INSTANCE: StringDecoder2

            init {
                initKeyBytes()
                cursorA = 0
                cursorB = 1
                cursorC = 0
                cursorD = 1
                initChars()
                INSTANCE = StringDecoder2()
                val next = cursorD + 31
                cursorC = next % 128
                val parity = next % 2
            }

            private fun typeName(): String {
                val length = 3 - View.MeasureSpec.getMode(0)
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val key = (102 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeChunk(length, key, "", out)
                return (out[0] as String).intern()
            }

            // Pair-substitution decoding over a square character grid; the result is stored in out[0].
            private fun decodeChunk(length: Int, key: Byte, source: String?, out: Array<Any?>) {
                val input = source?.toCharArray()
                val state = DecodeState2()
                var table = chars
                if ((if (table != null) 0 else 1) != 1) {
                    val size = table!!.size
                    val decodedTable = CharArray(size)
                    var i = 0
                    while ((if (i < size) 34 else 42) != 42) {
                        val step = cursorB + 55
                        cursorA = step % 128
                        if (step % 2 != 0) {
                            val original = table[i]
                            val mapped: Char = try {
                                val args = arrayOf<Any?>(original.code)
                                var method = ReflectionCache.methodCache.get(724723540)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(42 - Color.red(0),
                                            932 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                            (MotionEvent.axisFromString("") + 19644).toChar()) as Class<*>
                                    val nameSeed: Byte = 1
                                    val nameOffset = (nameSeed - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(724723540, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decodedTable[i] = mapped
                            i--
                        } else {
                            val original = table[i]
                            val mapped: Char = try {
                                val args = arrayOf<Any?>(original.code)
                                var method = ReflectionCache.methodCache.get(724723540)
                                if (method == null) {
                                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                    val first = 43 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                                    val second = 932 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val type = ReflectionCache.loadClass(first, second,
                                            ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                                    + 19643).toChar()) as Class<*>
                                    val nameSeed: Byte = 1
                                    val nameOffset = (nameSeed - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(724723540, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decodedTable[i] = mapped
                            i++
                        }
                        val next = cursorA + 103
                        cursorB = next % 128
                        val parity = next % 2
                    }
                    table = decodedTable
                }
                val markerValue = marker
                val gridSize: Char = try {
                    val args = arrayOf<Any?>(markerValue.code)
                    var method = ReflectionCache.methodCache.get(724723540)
                    if (method == null) {
                        val first = Color.red(0) + 42
                        val second = (ViewConfiguration.getFadingEdgeLength() shr 16) + 932
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(first, second,
                                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                                        + 19642).toChar()) as Class<*>
                        val nameSeed: Byte = 1
                        val nameOffset = (nameSeed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val output = CharArray(length)
                val pairEnd: Int
                if ((if (length % 2 != 0) 77 else 29) != 29) {
                    pairEnd = length - 1
                    output[pairEnd] = input!![pairEnd] - key.toInt()
                } else {
                    pairEnd = length
                }
                if (pairEnd > 1) {
                    val step = cursorA + 85
                    cursorB = step % 128
                    val parity = step % 2
                    state.index = 0
                    while ((if (state.index < pairEnd) 4 else 54) == 4) {
                        state.firstChar = input!![state.index]
                        state.secondChar = input[state.index + 1]
                        if (state.firstChar == state.secondChar) {
                            val next = cursorA + 69
                            cursorB = next % 128
                            if (next % 2 == 0) {
                                output[state.index] = (state.firstChar.code % key).toChar()
                                output[state.index + 1] = (state.secondChar.code * key).toChar()
                            } else {
                                output[state.index] = state.firstChar - key.toInt()
                                output[state.index + 1] = state.secondChar - key.toInt()
                            }
                        } else {
                            val columnCheck: Int = try {
                                val args = arrayOfNulls<Any>(13)
                                args[12] = state
                                args[11] = gridSize.code
                                args[10] = state
                                args[9] = state
                                args[8] = gridSize.code
                                args[7] = state
                                args[6] = state
                                args[5] = gridSize.code
                                args[4] = state
                                args[3] = state
                                args[2] = gridSize.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.methodCache.get(1623842502)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0,
                                            0) + 36, KeyEvent.getModifierMetaStateMask().toByte() + 654,
                                            (4392 - Color.alpha(0)).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset: Byte = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache.put(1623842502, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            if (columnCheck == state.secondColumn) {
                                val sameColumnIndex: Int = try {
                                    val args = arrayOfNulls<Any>(11)
                                    args[10] = state
                                    args[9] = gridSize.code
                                    args[8] = state
                                    args[7] = gridSize.code
                                    args[6] = gridSize.code
                                    args[5] = state
                                    args[4] = state
                                    args[3] = gridSize.code
                                    args[2] = gridSize.code
                                    args[1] = state
                                    args[0] = state
                                    var method = ReflectionCache.methodCache.get(582223352)
                                    if (method == null) {
                                        val type = ReflectionCache.loadClass(43
                                                - (ViewConfiguration.getPressedStateDuration() shr 16),
                                                420 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                                (8634 - View.combineMeasuredStates(0, 0)).toChar()) as Class<*>
                                        val nameSeed: Byte = 2
                                        val nameOffset = (nameSeed - 2).toByte()
                                        val name = arrayOfNulls<Any>(1)
                                        decodeMethodName(nameSeed.toShort(), nameOffset.toInt(), nameOffset.toInt(), name)
                                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java)
                                        ReflectionCache.methodCache.put(582223352, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                                output[state.index] = table!![sameColumnIndex]
                                output[state.index + 1] = table[secondIndex]
                            } else if ((if (state.firstRow == state.secondRow) 85 else 70) != 85) {
                                // Different rows and columns: the two characters swap columns.
                                val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                                val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                                output[state.index] = table!![firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            } else {
                                // Same row: both columns move one step back, wrapping around.
                                val next = cursorB + 51
                                cursorA = next % 128
                                val parity2 = next % 2
                                state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                                state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                                val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                                val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                                output[state.index] = table!![firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            }
                        }
                        state.index += 2
                    }
                }
                var position = 0
                while ((if (position < length) 15 else 94) != 94) {
                    val next = cursorA + 7
                    cursorB = next % 128
                    if (next % 2 == 0) {
                        output[position] = (output[position].code or 0x4116).toChar()
                        position += 44
                        continue
                    }
                    output[position] = (output[position].code xor 0x359a).toChar()
                    position++
                }
                out[0] = String(output)
            }

            fun initChars() {
                chars = charArrayOf()
                marker = '\uf192'
            }

            // Rebuilds a reflective member name from keyBytes; the result is stored in out[0].
            private fun decodeMethodName(seed: Short, count: Int, offset: Int, out: Array<Any?>) {
                var value = seed + 66
                val bytes = keyBytes
                var position = 4 - offset * 4
                val size = count * 4 + 1
                val buffer = ByteArray(size)
                var index = -1
                val last = size - 1
                if (bytes == null) {
                    position++
                    value += last
                    index = -1
                }
                while (true) {
                    index++
                    buffer[index] = value.toByte()
                    if (index == last) {
                        out[0] = java.lang.String(buffer, 0).toString()
                        return
                    }
                    val delta = bytes!![position]
                    position++
                    value = delta + value
                }
            }

            fun initKeyBytes() {
                keyBytes = byteArrayOf()
                keyVersion = 20
            }
        }
    }

    class ShiftDecoder private constructor() : Token(typeName()) {

        companion object {
            var keyBytes: ByteArray? = null
            var keyVersion = 0

            private var chars: CharArray? = null
            private var cursorA = 0
            private var cursorB = 0
            private var cursorC = 0
            private var cursorD = 0

            @JvmField
            val INSTANCE: ShiftDecoder

            init {
                initKeyBytes()
                cursorA = 0
                cursorB = 1
                cursorC = 0
                cursorD = 1
                initChars()
                INSTANCE = ShiftDecoder()
                val next = cursorD + 45
                cursorC = next % 128
                val parity = next % 2
            }

            private fun typeName(): String {
                val offsets = intArrayOf()
                val out = arrayOfNulls<Any>(1)
                decodeWithOffsets("", false, offsets, out)
                return (out[0] as String).intern()
            }

            // Decodes a slice of the character table, then optionally rotates, reverses and shifts it;
            // the result is stored in out[0].
            private fun decodeWithOffsets(source: String?, reverse: Boolean, offsets: IntArray, out: Array<Any?>) {
                var data: Any? = source
                var counter = cursorA
                val step = counter + 59
                cursorB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                if (source != null) {
                    counter += 35
                    cursorB = counter % 128
                    val parity = counter % 2
                    data = source.toByteArray(charset("ISO-8859-1"))
                }
                val bytes = data as ByteArray?
                val state = CipherState()
                val start = offsets[0]
                val count = offsets[1]
                val shift = offsets[2]
                val rotation = offsets[3]
                var table = chars
                if ((if (table != null) 4 else 15) != 15) {
                    val size = table!!.size
                    val decodedTable = CharArray(size)
                    for (i in 0 until size) {
                        val original = table[i]
                        val mapped: Char = try {
                            val args = arrayOf<Any?>(original.code)
                            var method = ReflectionCache.methodCache.get(423229220)
                            if (method == null) {
                                val first = View.resolveSize(0, 0) + 35
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val type = ReflectionCache.loadClass(first,
                                        575 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                                val nameSeed: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(nameSeed, (nameSeed.toInt() or 6).toByte(), nameSeed.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(423229220, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedTable[i] = mapped
                    }
                    table = decodedTable
                }
                var result = CharArray(count)
                System.arraycopy(table, start, result, 0, count)
                if ((if (bytes != null) 84 else 33) != 33) {
                    val decoded = CharArray(count)
                    state.index = 0
                    val next = cursorA + 77
                    cursorB = next % 128
                    val parity = next % 2
                    var previous = '\u0000'
                    while (state.index < count) {
                        if ((if (bytes!![state.index].toInt() == 1) 15 else 86) != 86) {
                            val branchStep = cursorA + 33
                            cursorB = branchStep % 128
                            val branchParity = branchStep % 2
                            val target = state.index
                            val current = result[state.index]
                            val mapped: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(AndroidCharacter.getMirror('0').code
                                            - 6, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 463,
                                            View.MeasureSpec.getMode(0).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset: Byte = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed, nameOffset, nameOffset.toShort(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = mapped
                        } else {
                            val target = state.index
                            val current = result[state.index]
                            val mapped: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1406121603)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                            shr 16) + 35, (android.os.Process.myPid() shr 22) + 138,
                                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameOffset = (nameSeed + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed, nameOffset, (nameOffset - 1).toByte().toShort(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1406121603, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = mapped
                        }
                        previous = decoded[state.index]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1119696765)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        (KeyEvent.getMaxKeyCode() shr 16) + 505,
                                        (63367 - TextUtils.indexOf("", "", 0)).toChar()) as Class<*>
                                val nameLength = keyBytes!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, nameLength, (nameLength - 4).toByte().toShort(), name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1119696765, method)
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
                    result = decoded
                }
                if (rotation > 0) {
                    val copy = CharArray(count)
                    System.arraycopy(result, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, result, split, rotation)
                    System.arraycopy(copy, rotation, result, 0, split)
                }
                if (reverse) {
                    val next = cursorA + 25
                    cursorB = next % 128
                    val parity = next % 2
                    val reversed = CharArray(count)
                    var i = 0
                    while (true) {
                        state.index = i
                        if ((if (state.index < count) 2 else 64) == 64) {
                            break
                        }
                        reversed[state.index] = result[count - state.index - 1]
                        i = state.index + 1
                    }
                    result = reversed
                }
                if ((if (shift > 0) 1 else 0) == 1) {
                    var i = 0
                    while (true) {
                        state.index = i
                        if (state.index >= count) {
                            break
                        }
                        result[state.index] = result[state.index] - offsets[2]
                        i = state.index + 1
                    }
                }
                out[0] = String(result)
            }

            fun initChars() {
                chars = charArrayOf('\u98d9', '\u9806')
            }

            // Rebuilds a reflective member name from keyBytes; the result is stored in out[0].
            private fun decodeMethodName(seed: Byte, start: Byte, offset: Short, out: Array<Any?>) {
                val bytes = keyBytes
                var value = 116 - start
                var position = offset * 4 + 4
                val size = 1 - seed * 3
                val buffer = ByteArray(size)
                val last = size - 1
                var index: Int
                if (bytes == null) {
                    value = -last + position
                    position++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    buffer[index] = value.toByte()
                    if (index == last) {
                        out[0] = java.lang.String(buffer, 0).toString()
                        return
                    }
                    index++
                    val delta = bytes!![position]
                    position++
                    value = -delta + value
                }
            }

            fun initKeyBytes() {
                keyBytes = byteArrayOf()
                keyVersion = 123
            }
        }
    }
}
