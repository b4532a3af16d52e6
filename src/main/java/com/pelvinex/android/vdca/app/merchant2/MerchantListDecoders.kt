package com.pelvinex.android.vdca.app.merchant2

import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@JvmField var nameBytes: ByteArray? = null

@JvmField var nameSeed: Int = 0

private var branchCounterA: Int = 0
private var branchCounterB: Int = 0
private var secondDelta: Char = 0.toChar()
private var firstKey: Char = 0.toChar()
private var firstDelta: Char = 0.toChar()
private var secondKey: Char = 0.toChar()

// Rebuilds a string from encoded character pairs, running 16 rounds per pair through a
// reflectively resolved mixing method and advancing the position through another one.
private fun decodePairs(encoded: String?, length: Int, output: Array<Any?>) {
    val data: CharArray? = if (encoded != null) {
        val counter = branchCounterB + 25
        branchCounterA = counter % 128
        encoded.toCharArray()
    } else {
        null
    }
    val chars: CharArray = data!!
    val decodeState = DecodeState5()
    val result = CharArray(chars.size)
    decodeState.index = 0
    val decodeBuffer = CharArray(2)
    while (decodeState.index < chars.size) {
        val counter = branchCounterB + 89
        branchCounterA = counter % 128
        if (counter % 2 == 0) {
            decodeBuffer[0] = chars[decodeState.index]
            decodeBuffer[1] = chars[decodeState.index + 1]
        } else {
            decodeBuffer[0] = chars[decodeState.index]
            decodeBuffer[0] = chars[decodeState.index + 0]
        }
        var i = 58224
        var j = 0
        while (j < 16) {
            val roundCounter = branchCounterA + 67
            branchCounterB = roundCounter % 128
            val right = decodeBuffer[1]
            val left = decodeBuffer[0]
            val firstMixed = (left.code + i) xor
                    ((left.code shl 4) + (firstKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
            val firstShifted = left.code ushr 5
            val firstResult: Char = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = firstDelta.code
                args[2] = firstShifted
                args[1] = firstMixed
                args[0] = right.code
                var method: Any? = ReflectionCache.methodCache.get(430886635)
                if (method == null) {
                    val target = ReflectionCache.findClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                        (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                        (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()
                    ) as Class<*>
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(low, high.toShort(), (high - 1).toByte().toShort(), nameOut)
                    method = target.getMethod(
                        nameOut[0] as String,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE
                    )
                    ReflectionCache.methodCache.put(430886635, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            decodeBuffer[1] = firstResult
            val other = decodeBuffer[0]
            val secondMixed = (firstResult.code + i) xor
                    ((firstResult.code shl 4) + (secondKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
            val secondShifted = firstResult.code ushr 5
            val secondResult: Char = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = secondDelta.code
                args[2] = secondShifted
                args[1] = secondMixed
                args[0] = other.code
                var method: Any? = ReflectionCache.methodCache.get(430886635)
                if (method == null) {
                    val target = ReflectionCache.findClass(
                        TextUtils.lastIndexOf("", '0') + 36,
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1499,
                        (17036 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(low, high.toShort(), (high - 1).toByte().toShort(), nameOut)
                    method = target.getMethod(
                        nameOut[0] as String,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE
                    )
                    ReflectionCache.methodCache.put(430886635, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            decodeBuffer[0] = secondResult
            i -= 40503
            j++
        }
        result[decodeState.index] = decodeBuffer[0]
        result[decodeState.index + 1] = decodeBuffer[1]
        try {
            val args = arrayOf<Any?>(decodeState, decodeState)
            var method: Any? = ReflectionCache.methodCache.get(665901706)
            if (method == null) {
                val target = ReflectionCache.findClass(
                    35 - ExpandableListView.getPackedPositionGroup(0L),
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1499,
                    (View.resolveSize(0, 0) + 17037).toChar()
                ) as Class<*>
                val low: Byte = 0
                val high: Byte = low
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(low, high.toShort(), high.toShort(), nameOut)
                method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(665901706, method)
            }
            (method as Method).invoke(null, *args)
        } catch (th: Throwable) {
            throw th.cause ?: th
        }
        val tailCounter = branchCounterA + 109
        branchCounterB = tailCounter % 128
    }
    output[0] = String(result, 0, length)
}

// Builds a name from the byte table by running differences, starting from the given offset.
private fun decodeName(seedIndex: Byte, offset: Short, lengthKey: Short, output: Array<Any?>) {
    val size = 1 - lengthKey * 4
    val source = nameBytes
    var index = 4 - seedIndex * 3
    var value = offset + 103
    val bytes = ByteArray(size)
    val last = size - 1
    var position: Int
    if (source == null) {
        value = -index + last
        index++
        position = 0
    } else {
        position = 0
    }
    while (true) {
        bytes[position] = value.toByte()
        if (position == last) {
            // Each byte becomes the low half of a char, the high half staying zero.
            output[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
            return
        }
        position++
        val step = source!![index]
        index++
        value = -step + value
    }
}

private fun initStatics() {
    nameBytes = byteArrayOf()
    nameSeed = 240
}
