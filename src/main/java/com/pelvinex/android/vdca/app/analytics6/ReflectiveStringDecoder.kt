/*
 * Builds a single instance whose superclass FlowTracker receives an interned string produced by
 * decodeString at class-initialisation time. decodeString first maps each alphabet entry through a
 * char-to-char method. It finds that method by reflection, using a name from buildMethodName, and
 * caches it in ReflectionCache. It derives a grid width the same way, reverses a substitution over
 * pairs of encoded chars, and then applies a final bitwise pass. The companion's init blocks must
 * run in their textual order, because the constructor call at the end depends on key bytes, the
 * alphabet and counters already being set.
 */
package com.pelvinex.android.vdca.app.analytics6

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The constructor is private, so INSTANCE is the only object. The size argument is 20 minus the
 * sign of the elapsed CPU time, so it is 19, 20 or 21. The shift is 60 minus the top byte of the
 * maximum drawing cache size, truncated to a byte.
 */
class ReflectiveStringDecoder private constructor() : FlowTracker(
    decodeString(
        20 - Process.getElapsedCpuTime().sign,
        (60 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toByte(),
        ""
    ).intern()
) {
    companion object {
        /**
         * Source bytes for buildMethodName, which adds them into a running sum to form method
         * names; set by initKeyBytes.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Only the low three bits are used: keySeed and 7 gives the name seed, 0..7, for the char
         * mapping method.
         */
        @JvmField
        var keySeed = 0

        /**
         * This runs before the later declarations, so keyBytes and keySeed already hold their
         * values when INSTANCE is built.
         */
        init {
            initKeyBytes()
        }

        /**
         * These initializers run after the first init block and before the second. initAlphabet
         * must therefore be called afterwards, as the second block does, or these lines would
         * overwrite its values.
         */
        private var alphabet: CharArray? = null

        private var paddingChar = '\u0000'

        /**
         * decodeCounter and decodeParity are updated from each other modulo 128, so both stay in
         * 0..127. Their parity picks branches in the equal-pair case and in the final pass.
         */
        private var decodeCounter = 0

        private var decodeParity = 1

        private var initCounter = 0

        private var initParity = 1

        @JvmField
        val INSTANCE: ReflectiveStringDecoder

        /**
         * The order is required: the alphabet and padding char must exist before the constructor
         * call, because the constructor calls decodeString.
         */
        init {
            initAlphabet()
            INSTANCE = ReflectiveStringDecoder()
            val step = initParity + 119
            initCounter = step % 128
            val parity = step % 2
        }

        /**
         * Returns a string of exactly size chars. table is the decoded alphabet, key is the grid
         * width, and state carries the current pair between steps and reflective calls.
         */
        private fun decodeString(size: Int, shift: Byte, encodedTag: String?): String {
            // encoded is null when encodedTag is null; the later reads use !! and would throw in
            // that case.
            val encoded = encodedTag?.toCharArray()
            val state = CipherState()
            var table = alphabet
            // With a null alphabet, table stays null and is only dereferenced in the grid
            // branches.
            if (table != null) {
                val step = decodeParity + 49
                decodeCounter = step % 128
                val parity = step % 2
                val source: CharArray = table
                val length = source.size
                val decodedTable = CharArray(length)
                var index = 0
                // Each alphabet entry is passed through a reflectively resolved char mapping
                while (true) {
                    if (index >= length) {
                        table = decodedTable
                        break
                    }
                    val encodedChar = source[index]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(encodedChar.code)
                        // The ID is shared with the padding lookup below, so whichever lookup runs
                        // first resolves the method and the other reuses it.
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val classId = 42 - View.MeasureSpec.getMode(0)
                            val classOffset = Process.getGidForName("") + 933
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.findClass(
                                classId, classOffset,
                                (packedPositionForChild.sign + 19644).toChar()
                            ) as Class<*>
                            // The seed is in 0..7, so nameStart is in -7..0 and the name length
                            // passed on is 1 minus the seed.
                            val nameSeed = (keySeed and 7).toByte()
                            val nameStart = (-nameSeed).toByte()
                            method = cls.getMethod(
                                buildMethodName(nameSeed, nameStart, (nameStart + 1).toByte().toShort()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        // A null receiver means a static method is called; the result must be a
                        // boxed Char, otherwise the cast throws.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedTable[index] = charValue
                    index++
                }
            }

            val charValue: Char
            try {
                val args = arrayOf<Any?>(paddingChar.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val cls = ReflectionCache.findClass(
                        42 - Color.alpha(0),
                        932 - TextUtils.indexOf("", "", 0, 0), (19643 - Color.blue(0)).toChar()
                    ) as Class<*>
                    val nameSeed = (keySeed and 7).toByte()
                    val nameStart = (-nameSeed).toByte()
                    method = cls.getMethod(
                        buildMethodName(nameSeed, nameStart, (nameStart + 1).toByte().toShort()),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(724723540, method)
                }
                charValue = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Width of the character grid used for the pair substitution
            val key = charValue.code

            val decoded = CharArray(size)
            val pairEnd: Int
            // With an odd size, the last char is decoded alone by subtracting shift, and pairs
            // cover only indices before it. For example, size 7 gives pairEnd 6, so the pairs are
            // (0,1), (2,3) and (4,5), and index 6 is handled here.
            if (size % 2 != 0) {
                pairEnd = size - 1
                decoded[pairEnd] = (encoded!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = size
            }
            // Pairs are processed only when at least one full pair exists.
            if (pairEnd > 1) {
                val step = decodeCounter + 75
                decodeParity = step % 128
                val parity = step % 2
                state.position = 0
                while (state.position < pairEnd) {
                    state.firstChar = encoded!![state.position]
                    state.secondChar = encoded[state.position + 1]
                    // Equal chars in a pair skip the grid entirely.
                    if (state.firstChar != state.secondChar) {
                        val column: Int
                        try {
                            // The same state object fills every object slot; the branches below
                            // then read its row and column fields.
                            val args = arrayOf<Any?>(
                                state, state, key, state, state, key, state, state, key, state, state, key, state
                            )
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val cls = ReflectionCache.findClass(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                                    (ViewConfiguration.getTapTimeout() shr 16) + 653,
                                    (4392 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                                ) as Class<*>
                                val nameSeed = 2.toByte()
                                val nameStart = (nameSeed - 3).toByte()
                                method = cls.getMethod(
                                    buildMethodName(nameSeed, nameStart, (nameStart + 1).toByte().toShort()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            column = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // When the returned value equals the second column, the first index also
                        // comes from a reflective call, while the second index is computed
                        // directly.
                        if (column == state.secondColumn) {
                            val branchStep = decodeCounter + 37
                            decodeParity = branchStep % 128
                            val branchParity = branchStep % 2
                            val firstIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, key, key, state, state, key, key, state, key, state
                                )
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val classId = View.getDefaultSize(0, 0) + 43
                                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                    val cls = ReflectionCache.findClass(
                                        classId,
                                        packedPositionForGroup.sign + 420, (Color.red(0) + 8634).toChar()
                                    ) as Class<*>
                                    val nameSeed = 0.toByte()
                                    val nameStart = (nameSeed - 1).toByte()
                                    method = cls.getMethod(
                                        buildMethodName(nameSeed, nameStart, (nameStart + 1).toByte().toShort()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                firstIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // For example, row 2, column 3 with key 5 gives 2 * 5 + 3 = 13.
                            val secondIndex = state.secondRow * key + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            val branchStep = decodeParity + 61
                            decodeCounter = branchStep % 128
                            val branchParity = branchStep % 2
                            // Same row: shift both columns back by one
                            state.firstColumn = (state.firstColumn + key - 1) % key
                            state.secondColumn = (state.secondColumn + key - 1) % key
                            val firstIndex = state.firstRow * key + state.firstColumn
                            val secondIndex = state.secondRow * key + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else {
                            // Different row and column: swap the columns
                            val firstIndex = state.firstRow * key + state.secondColumn
                            val secondIndex = state.secondRow * key + state.firstColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        }
                    } else {
                        val branchStep = decodeCounter + 39
                        decodeParity = branchStep % 128
                        // The parity of decodeCounter + 39 decides how the equal pair is decoded.
                        // In the odd case, both chars are shifted back by shift.
                        if (branchStep % 2 == 0) {
                            decoded[state.position] = (state.firstChar.code % shift).toChar()
                            decoded[state.position - 1] = (state.secondChar.code % shift).toChar()
                        } else {
                            decoded[state.position] = (state.firstChar.code - shift).toChar()
                            decoded[state.position + 1] = (state.secondChar.code - shift).toChar()
                        }
                    }
                    // Advancing by two keeps position even, so position + 1 stays below pairEnd.
                    state.position += 2
                }
            }
            // Final pass over every decoded char.
            val step = decodeCounter + 53
            decodeParity = step % 128
            val parity = step % 2
            var index = 0
            while (index < size) {
                val loopStep = decodeCounter + 89
                decodeParity = loopStep % 128
                // decodeCounter does not change inside this loop, so loopStep has the same parity
                // on every iteration. The loop therefore takes only one of the two branches
                // throughout.
                if (loopStep % 2 == 0) {
                    decoded[index] = (decoded[index].code or 0x17ec).toChar()
                    // In the even case, only every 116th index is touched, so for sizes up to 116
                    // only index 0 changes.
                    index += 116
                    continue
                }
                // In the odd case, each char is XORed in turn.
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
                index++
            }
            return String(decoded)
        }

        @JvmStatic
        fun initAlphabet() {
            alphabet = charArrayOf()
            paddingChar = '\uF194'
        }

        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keySeed = 201
        }

        /**
         * Produces a string of length * 2 + 1 chars. The first char is 68 - seed, plus size when
         * keyBytes is null, and each following char adds the next key byte.
         */
        private fun buildMethodName(seed: Byte, offset: Byte, length: Short): String {
            val source = keyBytes
            // For example, length 3 gives 7 bytes, and length 0 gives a single byte, with no key
            // byte read.
            val size = length * 2 + 1
            // index is incremented before each read, so the first key byte used is at offset + 5.
            var index = offset + 4
            var value = 68 - seed
            val methodBytes = ByteArray(size)
            var position: Int
            if (source == null) {
                value += size
                position = 0
            } else {
                position = 0
            }
            // Each byte is the running sum of the key bytes
            while (true) {
                index++
                val next = position + 1
                methodBytes[position] = value.toByte()
                // The check comes before the next key read, so the final byte never needs another
                // key byte.
                if (next == size) {
                    // Bytes map to chars in the range 0..255
                    return String(CharArray(size) { (methodBytes[it].toInt() and 0xff).toChar() })
                }
                // Key bytes are signed, so values above 127 lower the sum. value keeps growing as
                // an Int, but each stored byte keeps only its low eight bits.
                value = source!![index] + value
                position = next
            }
        }
    }
}
