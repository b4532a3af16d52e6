package com.pelvinex.android.vdca.app.callback

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Rebuilds strings at run time and joins them into an Endpoint. decodeStrings gets two regex
 * patterns and a separator from decryptInto, keeps the non-null, non-empty arguments, removes the
 * first match of each pattern from each one and joins the results. decryptInto maps a copy of the
 * shared char table through a method found by reflection and derives a key from seedKey through
 * another. It then reads its input back to front, looks each value up in the table and subtracts
 * the key. The counters and mode flags are object-wide mutable fields, so state carries over from
 * one call to the next.
 */
object StringDecoder {
    /**
     * Stepped modulo 128 together with indexA in decodeStrings, so both stay in 0..127.
     */
    private var indexB: Int =
        1
    /**
     * Holds the deltas that decodeMethodName adds up, one per output byte after the first.
     */
    @JvmField
    var keyBytes: ByteArray? =
        ByteArray(0)
    /**
     * Checked first in decryptInto: while it is true, only keysString is decoded and the other
     * inputs are ignored.
     */
    private var forwardMode: Boolean =
        true
    /**
     * Consulted only when forwardMode is false; it selects the ciphertext input, and when it is
     * also false the indices are used.
     */
    private var reverseMode: Boolean =
        true
    /**
     * Passed to a reflected method whose Int result is the key subtracted from every table
     * character.
     */
    private var seedKey: Int =
        904479293
    @JvmField
    val magic: Int =
        199
    /**
     * Indexed by each input value plus or minus modeCode. Each call maps a local copy of it and
     * leaves the field unchanged.
     */
    private var charTable: CharArray? =
        CharArray(0)
    /**
     * Stepped modulo 128 like the other counters; in reverse mode its parity picks which of the
     * two lookups is made.
     */
    private var stateHigh: Int =
        0
    private var indexA: Int =
        0
    private var stateLow: Int =
        1

    // Drops null or empty parts, strips each remaining part with two patterns and joins them.
    @JvmStatic
    fun decodeStrings(vararg keys: String?): Endpoint {
        // decryptInto returns its result through a one-slot array, which is read back and interned
        // here.
        val contextPatternOut =
            arrayOfNulls<Any>(1)
        // The mode code is 127 minus the sign of the minimum volume, while the next call uses 127
        // plus it. With a sign of 0 both pass 127; a sign of 1 gives 126 and 128.
        decryptInto("", null, null, 127 - signum(AudioTrack.getMinVolume()), contextPatternOut)
        val reqContextRegex =
            Regex((contextPatternOut[0] as String).intern())
        val methodPatternOut =
            arrayOfNulls<Any>(1)
        decryptInto("", null, null, signum(AudioTrack.getMinVolume()) + 127, methodPatternOut)
        val reqMethodRegex =
            Regex((methodPatternOut[0] as String).intern())
        // Kept in argument order, so ("a", null, "", "b") keeps "a" and "b".
        val nonEmpty =
            ArrayList<String?>()
        indexB = (indexA + 91) % 128

        for (key in keys) {
            val empty: Boolean
            if (key != null) {
                val step = indexB + 81
                indexA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                empty = key.length == 0
            } else {
                empty = true
            }
            if (!empty) {
                indexB = (indexA + 49) % 128
                nonEmpty.add(key)
            }
        }
        val stripped = ArrayList<String?>(
            nonEmpty.size
        )
        val iterator = nonEmpty.iterator()
        while (iterator.hasNext()) {
            val step = indexA + 69
            indexB = step % 128
            if (step % 2 == 0) {
                iterator.next()
                throw NullPointerException()
            }
            val segment = iterator.next()
            // The context pattern is removed before the method pattern, so the second pattern sees
            // text the first has already cut. Only the first match of each pattern is removed.
            val strippedSegment: String? =
                if (segment != null) reqMethodRegex.replaceFirst(
                    reqContextRegex.replaceFirst(
                        segment,
                        ""
                    ), ""
                ) else null
            stripped.add(strippedSegment)
            indexA = (indexB + 33) % 128
        }
        val separatorOut =
            arrayOfNulls<Any>(1)
        // Mode code is 126 plus the sign of the scroll friction; a positive friction gives 127.
        decryptInto("", null, null, signum(ViewConfiguration.getScrollFriction()) + 126, separatorOut)
        val endpoint =
            Endpoint(
                stripped.joinToString(
                    (separatorOut[0] as String).intern()
                )
            )
        return endpoint
    }

    // Decodes an obfuscated string and stores it in out[0].
    private fun decryptInto(
        keysString: String?,
        indices: IntArray?,
        ciphertext: String?,
        modeCode: Int,
        out: Array<Any?>
    ) {
        if (keysString.isNullOrEmpty() && (indices == null || indices.isEmpty()) && ciphertext.isNullOrEmpty() && charTable.let { it == null || it.isEmpty() }) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        // Each is null when its input is null. The branch that reads it dereferences it with !!,
        // so the input of the selected mode must be supplied.
        val chars =
            ciphertext?.toCharArray()
        val bytes =
            keysString?.toByteArray(Charsets.ISO_8859_1)
        val state =
            DecodeState6()
        var table =
            charTable
        // Builds a mapped copy one character at a time. The field is not replaced, so this mapping
        // runs again on every call.
        if (table != null) {
            val source: CharArray = table
            val mapped =
                CharArray(source.size)
            var position =
                0
            while (true) {
                if (position >= source.size) {
                    stateHigh = (stateLow + 109) % 128
                    table = mapped
                    break
                }
                val mappedChar: Char = try {
                    // Looked up once and cached under a fixed id, so later characters and calls
                    // skip the class lookup and name decoding.
                    var method = ReflectionCache.methodCache.get(759987564)
                    if (method == null) {
                        val owner = ReflectionCache.lookupMethodClass(
                            35 - ImageFormat.getBitsPerPixel(0),
                            1570 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second.toInt(), second, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, method)
                    }
                    (method as Method).invoke(null, source[position].code) as Char
                } catch (thrown: Throwable) {
                    // Reflection wraps an exception thrown by the target. Rethrowing its cause
                    // surfaces the target's own exception, not the wrapper.
                    throw thrown.cause ?: thrown
                }
                mapped[position] = mappedChar
                position++
            }
        }

        // The key is computed once per call, so every output character is shifted by the same
        // amount.
        val seed =
            seedKey
        val key: Int = try {
            var method = ReflectionCache.methodCache.get(-395127224)
            if (method == null) {
                method = (ReflectionCache.lookupMethodClass(
                    34 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    KeyEvent.keyCodeFromString("") + 1783,
                    (-16777216 - Color.rgb(0, 0, 0)).toChar()
                ) as Class<*>).getMethod(
                    "",
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(-395127224, method)
            }
            (method as Method).invoke(null, seed) as Int
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }

        // Output position i takes the byte at length-1-i, so three bytes are read at 2, 1, 0.
        // Bytes are signed, so a character above 127 in the ISO-8859-1 conversion gives a negative
        // value before modeCode is added.
        if (forwardMode) {
            state.length = bytes!!.size
            val decoded =
                CharArray(state.length)

            state.index = 0
            // The body has no index increment of its own. The loop ends only if the reflected call
            // advances state.index.
            while (state.index < state.length) {
                stateHigh = (stateLow + 51) % 128
                decoded[state.index] =
                    (table!![bytes[state.length - 1 - state.index] + modeCode].code - key).toChar()
                try {
                    // The other two reflected calls use this cache id as well, so whichever runs
                    // first fixes the method they all reuse.
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.lookupMethodClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                            1852 - Color.green(0),
                            signum(AudioTrack.getMinVolume()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            out[0] =
                String(
                    decoded
                )
            return
        }
        if (reverseMode) {
            state.length =
                chars!!.size
            val decoded =
                CharArray(state.length)

            state.index = 0
            while (state.index < state.length) {
                // The parity of stateHigh + 47 picks the lookup for this step; both lookups pass
                // the state to the same cached method.
                val step = stateHigh + 47
                stateLow = step % 128
                if (step % 2 == 0) {
                    decoded[state.index] =
                        (table!![chars[(state.length + 0).shl(state.index)].code.shl(modeCode)].code - key).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.lookupMethodClass(
                                34 - ExpandableListView.getPackedPositionChild(0L),
                                signum(Process.getElapsedCpuTime()) + 1851,
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                    continue
                }
                // Mirrors the forward read over the ciphertext characters, but subtracts modeCode
                // from each value before indexing the table.
                decoded[state.index] =
                    (table!![chars[state.length - 1 - state.index].code - modeCode].code - key).toChar()
                try {
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.lookupMethodClass(
                            signum(ExpandableListView.getPackedPositionForGroup(0)) + 35,
                            1852 - ExpandableListView.getPackedPositionType(0L),
                            signum(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            out[0] =
                String(
                    decoded
                )
            return
        }
        // Reached only when both flags are false. Unlike the other modes, this loop advances
        // state.index itself.
        state.length = indices!!.size
        val decoded =
            CharArray(state.length)

        state.index = 0
        while (state.index < state.length) {
            stateHigh = (stateLow + 47) % 128
            // With modeCode 127, an input value of 130 selects table index 3.
            decoded[state.index] =
                (table!![indices[state.length - 1 - state.index] - modeCode].code - key).toChar()
            state.index++
        }
        out[0] =
            String(
                decoded
            )
    }

    // Builds the reflective method name from keyBytes and stores it in out[0].
    private fun decodeMethodName(first: Short, second: Int, third: Byte, out: Array<Any?>) {
        // Start index is second*3+4, start value first*4+71 and length third*2+1. With all
        // arguments 0, as decryptInto passes, that gives index 4, value 71 and length 1.
        var sourceIndex = second * 3 + 4
        var value = first * 4 + 71
        val source = keyBytes
        val length = third * 2 + 1
        val result = ByteArray(length)
        var position = -1
        val last = length - 1
        // With keyBytes null, the start value becomes sourceIndex + last. Any length above 1 then
        // dereferences the null source.
        if (source == null) {
            value = sourceIndex + last
            sourceIndex++
            position = -1
        }
        // Each further byte is the previous value plus the next keyBytes entry, cut to a byte when
        // stored. With a length of 1 it returns after the first byte and never reads keyBytes.
        while (true) {
            position++
            result[position] = value.toByte()
            if (position == last) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val delta = source!![sourceIndex]
            sourceIndex++
            value = delta + value
        }
    }

    /**
     * Returns -1, 0 or 1. A NaN gives -1, because both comparisons are false.
     */
    private fun signum(value: Float): Int =
        if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

    /**
     * The same three-way sign for Long values, with no NaN case.
     */
    private fun signum(value: Long): Int =
        if (value < 0L) -1 else if (value == 0L) 0 else 1
}
