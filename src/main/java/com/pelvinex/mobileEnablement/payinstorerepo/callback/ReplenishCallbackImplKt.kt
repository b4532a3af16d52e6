/*
 * Top-level file state and functions. TAG is computed once, at class initialization, by filling
 * nameTable and charTable, resetting the counters and calling decodeChars. decodeChars takes a
 * slice of charTable after a per-character reflective transform. It may then apply a chained
 * per-position transform chosen by flag bytes, a left rotation, a reversal and a subtraction, in
 * that order. decodeMethodName builds the getMethod names from nameTable. Helper methods are
 * cached in ReflectionCache under fixed keys, and the counters are changed modulo 128 as calls
 * proceed.
 */
@file:JvmName("ReplenishCallbackImplKt")

package com.pelvinex.mobileEnablement.payinstorerepo.callback

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Delta table that decodeMethodName walks. It is set by initNameTable during TAG initialization.
 */
@JvmField
var nameTable: ByteArray? = null

const val nameSeed: Int = 124

/**
 * Source characters for decodeChars. They must be set by initCharTable before decodeChars runs,
 * which the TAG initializer ensures.
 */
private var charTable: CharArray? = null
/**
 * Each update sets one counter to (other counter + constant) % 128.
 */
private var counterA: Int = 0
private var counterB: Int = 0
private var stateA: Int = 0
private var stateB: Int = 0

/**
 * Order matters here: both tables are filled and the counters reset before decodeChars reads them.
 */
private val TAG: String = run {
    initNameTable()
    counterA = 0
    counterB = 1
    stateA = 0
    stateB = 1
    initCharTable()
    val params = intArrayOf()
    val out = arrayOfNulls<Any>(1)
    decodeChars("", false, params, out)
    val tag = (out[0] as String).intern()
    val next = stateA + 37
    stateB = next % 128
    if (next % 2 == 0) {
        throw NullPointerException()
    }
    tag
}

private fun initNameTable() {
    nameTable = ByteArray(0)
}

@Throws(Throwable::class)
private fun initCharTable() {
    charTable = CharArray(0)
}

// Rebuilds a string from charTable: per-char reflective transforms, then rotation, optional reversal and a shift.
@Throws(Throwable::class)
private fun decodeChars(
    data: String?,
    verbose: Boolean,
    params: IntArray,
    out: Array<Any?>,
) {
    // When data is present, its ISO_8859_1 bytes act as per-position flags that choose between the
    // two chained transforms.
    var chunk: ByteArray? = null
    if (data != null) {
        chunk = data.toByteArray(Charsets.ISO_8859_1)
        val next = counterB + 75
        counterA = next % 128
    }
    val state = DecodeState2()
    // params layout: [0] start offset in the table, [1] character count, [2] amount subtracted
    // from each char, [3] rotation distance.
    val offset = params[0]
    val length = params[1]
    val keyA = params[2]
    val signature = params[3]
    var table = charTable
    // Each table char is passed through a one-argument reflective transform into a new array, so
    // charTable itself is not modified.
    if (table != null) {
        val size = table.size
        val decoded = CharArray(size)
        for (index in 0 until size) {
            val next = counterA + 99
            counterB = next % 128
            val item = table[index]
            val charValue = try {
                val args = arrayOf<Any?>(item.code)
                // On a cache miss, the class and method name are resolved once and stored under
                // this key.
                var method: Any? = ReflectionCache.methodCache.get(423229220)
                if (method == null) {
                    val classSeed = View.combineMeasuredStates(0, 0) + 35
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val type = ReflectionCache.resolveClass(
                        classSeed,
                        575 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                        (uptimeMillis.sign - 1).toChar(),
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(first.toShort(), second, second.toShort(), name)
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
            decoded[index] = charValue
        }
        table = decoded
    }

    // Copies length chars starting at offset. arraycopy throws IndexOutOfBoundsException if offset
    // + length goes past the end of the table.
    var buffer = CharArray(length)
    System.arraycopy(table, offset, buffer, 0, length)

    if (chunk != null) {
        val tempValue = CharArray(length)
        state.index = 0
        var previous = '\u0000'
        // Chained transform: each output char comes from the buffer char and the previous output
        // char. A flag byte of 1 selects the second helper.
        while (state.index < length) {
            if (chunk[state.index].toInt() != 1) {
                val idx = state.index
                val delta = buffer[state.index]
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = previous.code
                    args[0] = delta.code
                    var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getTapTimeout() shr 16) + 138,
                            View.MeasureSpec.getSize(0).toChar(),
                        ) as Class<*>
                        val first: Byte = 5
                        val second = (first - 5).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second, second.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
                tempValue[idx] = charValue
            } else {
                val idx = state.index
                val delta = buffer[state.index]
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = previous.code
                    args[0] = delta.code
                    var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                    if (method == null) {
                        val classSeed = 42 - View.MeasureSpec.getSize(0)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val type = ReflectionCache.resolveClass(
                            classSeed,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 463,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        ) as Class<*>
                        val second: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(6, second, second.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
                tempValue[idx] = charValue
            }
            // The new output char becomes the chaining input for the next position.
            previous = tempValue[state.index]
            // No other step in this loop changes state.index, so the loop ends only through this
            // call's effect on state.
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methodCache.get(1119696765)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        TextUtils.lastIndexOf("", '0', 0) + 36,
                        View.getDefaultSize(0, 0) + 505,
                        (63366 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                    ) as Class<*>
                    val first: Byte = 2
                    val second = (first - 2).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(first.toShort(), second, second.toShort(), name)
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
        buffer = tempValue
    }

    // Left rotation by signature. Example: length 5, signature 2, "abcde" → the last two slots get
    // "ab" and the first three get "cde", giving "cdeab".
    if (signature > 0) {
        val copy = CharArray(length)
        System.arraycopy(buffer, 0, copy, 0, length)
        val rest = length - signature
        System.arraycopy(copy, 0, buffer, rest, signature)
        System.arraycopy(copy, signature, buffer, 0, rest)
    }

    if (verbose) {
        val next = counterB + 79
        counterA = next % 128
        val reversed = CharArray(length)
        var position = 0
        while (true) {
            state.index = position
            if (state.index >= length) {
                break
            }
            val step = counterB + 51
            counterA = step % 128
            if (step % 2 != 0) {
                reversed[state.index] = buffer[(state.index + length) / 0]
                position = state.index / 0
                continue
            }
            // Mirrors positions. For example, "cdeab" becomes "baedc".
            reversed[state.index] = buffer[length - state.index - 1]
            position = state.index + 1
        }
        buffer = reversed
    }

    // Subtracts params[2] from every char code. For example, 'd' (100) with keyA 3 becomes 'a'
    // (97). This is skipped when keyA is zero or less.
    if (keyA > 0) {
        var position = 0
        while (true) {
            state.index = position
            if (state.index >= length) {
                break
            }
            buffer[state.index] = (buffer[state.index].code - params[2]).toChar()
            position = state.index + 1
        }
    }
    // out is a one-element holder, because the function returns nothing.
    out[0] = String(buffer)
}

// Rebuilds a reflective method name from nameTable.
@Throws(Throwable::class)
private fun decodeMethodName(
    offset: Short,
    instanceId: Byte,
    kind: Short,
    out: Array<Any?>,
) {
    // Length is kind * 4 + 1, so kind 1 gives 5 bytes. The first byte is offset + 110, and the
    // table index starts at 4 - instanceId * 3.
    var innerIdx = 4 - instanceId * 3
    var current = offset + 110
    val len = kind * 4 + 1
    val tempArray = nameTable
    val buffer = ByteArray(len)
    var idx: Int
    // With no table, the start index moves up one and the first byte grows by len.
    if (tempArray == null) {
        innerIdx++
        current += len
        idx = 0
    } else {
        idx = 0
    }

    // Unlike decodeName, the table is read before the index is incremented, so reads start at the
    // initial innerIdx. current keeps growing as an Int, but each stored byte wraps modulo 256.
    while (true) {
        val next = idx + 1
        buffer[idx] = current.toByte()
        if (next == len) {
            out[0] = String(buffer, Charsets.ISO_8859_1)
            return
        }
        val step = tempArray!![innerIdx]
        innerIdx++
        current += step
        idx = next
    }
}
