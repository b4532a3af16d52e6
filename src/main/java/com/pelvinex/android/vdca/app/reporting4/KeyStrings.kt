/*
 * Provides a singleton ProxyFlow whose constructor argument is a string produced by decodeKey
 * while the object initializes. decodeKey expands the input with StringDecoder.expand, rewrites
 * each char from position 4 on through a reflective (long, long, long) helper and a step helper,
 * and returns the chars after the first four. Helper Methods are cached in
 * ReflectionCache.methodCache, and their names come from decodeMethodName.
 */
package com.pelvinex.android.vdca.app.reporting4

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * intern() makes the argument the pooled instance, so equal interned strings compare identical by
 * reference.
 */
object KeyStrings : ProxyFlow(decodeKey("", TextUtils.indexOf("", "")).intern())

// Kept at file level so they are ready before the object's superclass constructor runs.
private const val KEY_MASK = -3122459560387940423L
private val methodNameBytes: ByteArray? = byteArrayOf()
private val methodNameSalt = 251

// Decodes an obfuscated string through reflectively loaded helpers; the second helper advances decoder.position.
private fun decodeKey(encoded: String, offset: Int): String {
    val chars = encoded.toCharArray()
    val decoder = StringDecoder()
    // The first four chars of the expanded array act as a prefix that is read as XOR partners and
    // left out of the result.
    val expanded = StringDecoder.expand(KEY_MASK xor 0xa4845e707fd12647uL.toLong(), chars, offset)
    decoder.position = 4
    while (decoder.position < expanded.size) {
        // offset is the index within the decoded part; for example position 6 gives offset 2 and
        // XOR partner expanded[2].
        decoder.offset = decoder.position - 4
        val position = decoder.position
        val mixed = (expanded[decoder.position].code xor expanded[decoder.position % 4].code).toLong()
        val step = decoder.offset.toLong()
        val key = KEY_MASK
        val decodedChar = try {
            var method = ReflectionCache.methodCache[95825501]
            if (method == null) {
                val decoderClass = ReflectionCache.loadClass(
                    TextUtils.getOffsetAfter("", 0) + 36,
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1534,
                    TextUtils.indexOf("", "", 0, 0).toChar()
                ) as Class<*>
                // With methodNameSalt 251, masking with 5 gives 1, saltNext is 0 and the third
                // seed is -1, so decodeMethodName starts at 119 with length 1.
                val salt = (methodNameSalt and 5).toByte()
                val saltNext = (salt - 1).toByte()
                method = decoderClass.getMethod(
                    decodeMethodName(salt.toInt(), saltNext.toInt(), (saltNext - 1).toByte().toInt()),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[95825501] = method
            }
            (method as Method).invoke(null, mixed, step, key) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Only positions from 4 on are overwritten, and position % 4 is always 0 to 3, so later
        // chars still XOR with the original prefix.
        expanded[position] = decodedChar
        try {
            var method = ReflectionCache.methodCache[184394216]
            if (method == null) {
                val stepClass = ReflectionCache.loadClass(
                    Drawable.resolveOpacity(0, 0) + 35,
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 540,
                    Color.red(0).toChar()
                ) as Class<*>
                // Seeds (0, 0, -1) give start value 118, length 1 and index 3.
                method = stepClass.getMethod(decodeMethodName(0, 0, -1), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[184394216] = method
            }
            (method as Method).invoke(null, decoder, decoder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Drops the four prefix chars; expanded needs at least four chars, or the String constructor
    // throws on a negative count.
    return String(expanded, 4, expanded.size - 4)
}

/**
 * Uses start value 118 + valueSeed, length 1 - 4*lengthSeed and index indexSeed + 4, subtracting
 * one source byte per extra output byte.
 */
private fun decodeMethodName(valueSeed: Int, lengthSeed: Int, indexSeed: Int): String {
    var value = valueSeed + 118
    val length = 1 - lengthSeed * 4
    var index = indexSeed + 4
    val source = methodNameBytes
    val bytes = ByteArray(length)
    var count = 0
    // A null source turns the start value into the index minus the value.
    if (source == null) {
        value = -value + index
    }
    while (true) {
        bytes[count] = value.toByte()
        // index is incremented before each read, so the first source byte read is at indexSeed +
        // 5.
        index++
        if (++count == length) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        value = -source!![index] + value
    }
}
