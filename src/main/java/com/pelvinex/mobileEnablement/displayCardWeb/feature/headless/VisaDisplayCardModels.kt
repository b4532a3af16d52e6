/*
 * Builds a string by mapping characters from charTable through static methods found by reflection,
 * then rotating, reversing and shifting them. decodeString runs the steps in a fixed order: table
 * mapping, slicing, flag-driven chained decoding, rotation, reversal and shifting. decodeName
 * builds the one-character names of the reflected methods from decodeBytes. Each found Method is
 * stored in ReflectionCache.cache under a fixed integer key, so each lookup happens once per key.
 * GENERIC_ERROR_DESCRIPTION resets the top-level state and then decodes, and Kotlin runs top-level
 * initializers in source order.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * decodeName reads these bytes and adds each one after the first to a running total to get the
 * next name byte. initDecodeState sets this to a new array.
 */
@JvmField
var decodeBytes: ByteArray? = null

@JvmField
var baseOffset = 0

/**
 * decodeString reads its source characters from here. It passes each one through a reflected
 * one-argument method before slicing with numbers[0] and numbers[1].
 */
private var charTable: CharArray? = null
/**
 * decodeString adds fixed constants to this counter. The parity of each sum picks a branch, and
 * rotationIndex keeps the sum mod 128.
 */
private var rotationBase: Int = 0
private var rotationIndex: Int = 1
/**
 * phase and slot are reset before decoding, and slot is recomputed from phase afterwards.
 */
private var phase: Int = 0
private var slot: Int = 1

// Declared last so that the state above is set up before it is decoded.
private val GENERIC_ERROR_DESCRIPTION: String = initGenericErrorDescription()

/**
 * Resets every top-level field before decoding, so the result does not depend on earlier calls.
 * The decoded string is then interned.
 */
private fun initGenericErrorDescription(): String {
    initDecodeState()
    phase = 0
    slot = 1
    rotationBase = 0
    rotationIndex = 1
    initCharTable()
    val resultOut = arrayOfNulls<Any>(1)
    decodeString("", false, intArrayOf(), resultOut)
    return (resultOut[0] as String).intern().also {
        val check = phase + 31
        slot = check % 128
        if (check % 2 == 0) {
            34 / 0
        }
    }
}

// Builds a reflective member name from the bytes in [decodeBytes].
private fun decodeName(
    indexSeed: Byte,
    valueSeed: Int,
    lengthSeed: Int,
    out: Array<Any?>,
) {
    // The name length is 1 - 4 * lengthSeed, so lengthSeed 0 gives one byte and -1 gives five.
    // Each call in this file passes 0, so each name built here is one character long.
    val total = 1 - lengthSeed * 4
    val local = decodeBytes
    // baseCounter is bumped before each read, so the first byte read from decodeBytes is at index
    // indexSeed + 5. With indexSeed -1 that is index 4.
    var baseCounter = indexSeed + 4
    // The first output byte is valueSeed + 110. Each later byte is the previous byte plus the next
    // byte of decodeBytes.
    var byteAcc = valueSeed + 110
    val result = ByteArray(total)
    var offset = -1
    val resultLast = total - 1
    if (local == null) byteAcc = baseCounter + byteAcc
    while (true) {
        offset += 1
        baseCounter += 1
        // toByte keeps only the low 8 bits, so sums wrap; for example, 300 is stored as 44.
        result[offset] = byteAcc.toByte()
        if (offset == resultLast) {
            // This String constructor with a high byte of 0 maps each byte b to the char (b and
            // 0xFF), so -1 becomes char 255 and no charset is involved.
            out[0] = java.lang.String(result, 0).toString()
            return
        }
        byteAcc += local!![baseCounter]
    }
}

private fun initDecodeState() {
    decodeBytes = ByteArray(0)
    baseOffset = 110
}

private fun initCharTable() {
    charTable = CharArray(0)
}

// Decodes a string from [charTable] using the offsets and keys in [numbers] and stores it in out[0].
private fun decodeString(input: String?, reverse: Boolean, numbers: IntArray, out: Array<Any?>) {
    var r = rotationBase + 67
    rotationIndex = r % 128
    if (r % 2 == 0) {
        throw NullPointerException()
    }
    // ISO-8859-1 encodes each char as one byte, so raw[i] lines up with position i of the slice.
    // raw must hold at least length bytes, or the loop below goes out of bounds.
    val raw: ByteArray? = if (input != null) input.toByteArray(charset("ISO-8859-1"))
    else null
    val state = DecodeState()
    // numbers is laid out as: [0] start in the table, [1] slice length, [2] amount subtracted in
    // the shift step, [3] left-rotation count, [5] multiplier used in the other shift branch.
    val tableOffset = numbers[0]
    val length = numbers[1]
    val delta = numbers[2]
    val rotation = numbers[3]
    var tbl = charTable
    // Mapping builds a new array and assigns it to tbl, so charTable itself is never changed.
    if (tbl != null) {
        val len = tbl.size
        val converted = CharArray(len)
        for (position in 0 until len) {
            r = rotationBase + 101
            rotationIndex = r % 128
            val source = tbl[position]
            val charValue: Char = try {
                val args = arrayOf<Any?>(source.code)
                // On a cache miss, this loads the owner class, builds the method name with
                // decodeName and stores the Method, so later characters skip the lookup.
                var method = ReflectionCache.cache.get(423229220)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        34 - ImageFormat.getBitsPerPixel(0),
                        TextUtils.indexOf("", "", 0, 0) + 575,
                        TextUtils.indexOf("", "").toChar(),
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(first, second.toInt(), second.toInt(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(423229220, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in an InvocationTargetException.
                // Rethrowing the cause surfaces the original exception, and other failures such as
                // a failed lookup are rethrown unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            converted[position] = charValue
        }
        tbl = converted
    }
    var chars = CharArray(length)
    // Copies length chars starting at tableOffset. It throws if tableOffset + length is larger
    // than the table.
    System.arraycopy(tbl!!, tableOffset, chars, 0, length)
    if (raw != null) {
        val decoded = CharArray(length)
        state.index = 0
        var previous = '\u0000'
        while (state.index < length) {
            if (raw[state.index].toInt() == 1) {
                r = rotationBase + 41
                rotationIndex = r % 128
                if (r % 2 == 0) {
                    val target = state.index
                    val current = chars[state.index]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method = ReflectionCache.cache.get(-1905454141)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val classKey = 43 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                            val classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 464
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(
                                classKey,
                                classOffset,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                            ) as Class<*>
                            val key = (-decodeBytes!![2]).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName((-1).toByte(), key.toInt(), 0, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[target] = charValue
                    throw NullPointerException()
                }
                // Both paths for flag byte 1 use key -1905454141, so whichever path runs first
                // caches the Method for the other.
                val target = state.index
                val current = chars[state.index]
                val charValue: Char = try {
                    val args = arrayOf<Any?>(current.code, previous.code)
                    var method = ReflectionCache.cache.get(-1905454141)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            42 - View.resolveSize(0, 0),
                            MotionEvent.axisFromString("") + 464,
                            Color.green(0).toChar(),
                        ) as Class<*>
                        val key = (-decodeBytes!![2]).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName((-1).toByte(), key.toInt(), 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache.put(-1905454141, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[target] = charValue
            } else {
                val target = state.index
                val current = chars[state.index]
                val charValue: Char = try {
                    val args = arrayOf<Any?>(current.code, previous.code)
                    // Positions whose flag byte is not 1 use a separate two-argument method with
                    // its own cache key and its own decodeName seeds.
                    var method = ReflectionCache.cache.get(-1406121603)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                            137 - TextUtils.lastIndexOf("", '0', 0),
                            (android.os.Process.myTid() shr 22).toChar(),
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first.toInt() and 5).toByte()
                        val third = (second - 5).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), third.toInt(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache.put(-1406121603, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[target] = charValue
            }
            // The decoded char, not the source char, becomes the second argument for the next
            // position.
            previous = decoded[state.index]
            // Advances state.index.
            try {
                // The same DecodeState is passed as both arguments. The loop ends only when
                // state.index reaches length.
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache.get(1119696765)
                if (method == null) {
                    val classKey = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35
                    val classOffset = 505 - (ViewConfiguration.getTapTimeout() shr 16)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.loadClass(
                        classKey,
                        classOffset,
                        (63368 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 3).toByte()
                    val third = (second - 2).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(first, second.toInt(), third.toInt(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(1119696765, method)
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
        // From here on, the slice is replaced by the chained output; if input was null, the mapped
        // slice is kept.
        chars = decoded
    }
    // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes "cdeab".
    // rotation must not exceed length, or split goes negative and arraycopy throws.
    if (rotation > 0) {
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
    }
    // Reversal runs after rotation, so in that example "cdeab" becomes "baedc". state.index is
    // reused here as the loop counter.
    if (reverse) {
        r = rotationBase + 69
        rotationIndex = r % 128
        val reversed = CharArray(length)
        var next = 0
        while (true) {
            state.index = next
            if (state.index >= length) {
                break
            }
            reversed[state.index] = chars[length - state.index - 1]
            next = state.index + 1
        }
        chars = reversed
    }
    // On an odd sum, each char code is lowered by numbers[2]; for example, 'e' (101) with delta 3
    // becomes 'b' (98). On an even sum it is multiplied by numbers[5], and the result wraps to 16
    // bits when converted with toChar.
    if (delta > 0) {
        var next = 0
        while (true) {
            state.index = next
            if (state.index >= length) {
                break
            }
            r = rotationBase + 93
            rotationIndex = r % 128
            if (r % 2 == 0) {
                chars[state.index] = (chars[state.index].code * numbers[5]).toChar()
            } else {
                chars[state.index] = (chars[state.index].code - numbers[2]).toChar()
            }
            next = state.index + 1
        }
    }
    // The finished chars are returned through out[0], the same way decodeName returns its name.
    out[0] = String(chars)
}
