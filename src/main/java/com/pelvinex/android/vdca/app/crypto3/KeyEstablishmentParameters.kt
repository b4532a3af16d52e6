/*
 * A serializable data class that Gson fills with a key-agreement algorithm name and two lists of
 * KeyAgreementHeader entries, plus a companion that builds the ALG_ECDH_ES constant when the class
 * loads. The companion's init fills charTable and then calls decodeString. decodeString slices the
 * table and passes characters through static methods it finds by reflection and caches in
 * ReflectionCache.methodCache. It then rotates, reverses and shifts the result, while decodeName
 * builds each reflective method name from running byte sums. The counters evenTick and oddTick are
 * shared mutable state that every pass of the decode loops reads and rewrites.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Gson maps the JSON keys alg, apu_keys and apv_keys onto these properties. Gson sets fields
 * without running Kotlin's null checks, so the non-null list types are not enforced when a key is
 * missing. Java serialization of an instance with non-empty lists also needs KeyAgreementHeader to
 * be serializable.
 */
data class KeyEstablishmentParameters(
        @SerializedName("alg")
        val alg: String?,
        @SerializedName("apu_keys")
        val agreementPartyUKeys: List<KeyAgreementHeader>,
        @SerializedName("apv_keys")
        val agreementPartyVKeys: List<KeyAgreementHeader>
) : Serializable {

    companion object {
        /**
         * Holds the byte deltas that decodeName adds up, read from index start * 2 + 4 onward, so
         * its length limits which names can be built.
         */
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 153

        /**
         * Both counters stay in the range 0 to 127; their parity picks branches in decodeString
         * and carries over from one call to the next.
         */
        private var evenTick = 0
        private var oddTick = 1
        /**
         * Stays null until initCharTable runs; decodeString only does its per-character mapping
         * stage when this is non-null.
         */
        private var charTable: CharArray? = null

        @JvmField
        val ALG_ECDH_ES: String

        /**
         * initCharTable must run before decodeString, which reads charTable; intern makes equal
         * strings share one instance.
         */
        init {
            initCharTable()
            val params = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            // The result comes back through out[0] rather than as a return value.
            decodeString(null, true, params, out)
            ALG_ECDH_ES = (out[0] as String).intern()
        }

        /**
         * Builds a string from the character table: the table is mapped through reflective
         * helpers, the selected slice is transformed, rotated, optionally reversed and shifted.
         */
        private fun decodeString(source: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // A null source leaves bytes null, which skips the whole per-character selector stage
            // below.
            val bytes = source?.toByteArray(Charsets.ISO_8859_1)
            val decodeState = DecodeState2()
            // params is read as offset, length, shift and rotation, in that order.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // Only the local copy is replaced by the mapped characters; charTable itself keeps its
            // old contents.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val original = table[i]
                    val value = try {
                        val args = arrayOf<Any?>(original.code)
                        // On a cache miss the owner class and method are resolved once and stored
                        // under this key, so later characters reuse the same Method.
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            // The sign of minVolume picks the first argument: 35 when it is 0.0f,
                            // 34 when it is above zero, 36 when it is below.
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.findClass(
                                    35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    575 - ExpandableListView.getPackedPositionType(0L),
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero.toInt(), (zero.toInt() or 6).toByte(), zero.toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException; rethrowing the cause lets callers see the
                        // target's own exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[i] = value
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Takes length characters starting at offset; arraycopy throws
            // IndexOutOfBoundsException if offset + length exceeds the table size.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                decodeState.index = 0
                // previous starts as the zero character and then holds the last decoded character,
                // so each output is computed from the one before it.
                var previous = '\u0000'
                while (decodeState.index < length) {
                    // The parity of tick decides which byte value selects the first method. For
                    // example, evenTick 5 gives tick 128, which is even, so a 0 byte selects it.
                    val tick = evenTick + 123
                    oddTick = tick % 128
                    val matches = if (tick % 2 == 0) {
                        bytes[decodeState.index].toInt() == 0
                    } else {
                        bytes[decodeState.index].toInt() == 1
                    }
                    // Both branches call a static (int, int) method with the current and previous
                    // character codes; they differ only in which cached method is used.
                    if (matches) {
                        val position = decodeState.index
                        val current = chars[decodeState.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val owner = ReflectionCache.findClass(
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 42,
                                        TextUtils.indexOf("", "") + 463,
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                                val zero: Byte = 0
                                val same: Byte = zero
                                val name = arrayOfNulls<Any>(1)
                                decodeName(zero.toInt(), same, same.toShort(), name)
                                method = owner.getMethod(name[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
                        decoded[position] = value
                    } else {
                        val position = decodeState.index
                        val current = chars[decodeState.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val owner = ReflectionCache.findClass(
                                        View.MeasureSpec.getSize(0) + 35,
                                        138 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                        Drawable.resolveOpacity(0, 0).toChar()) as Class<*>
                                val zero: Byte = 0
                                val one: Byte = (zero + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(zero.toInt(), one, (one - 1).toByte().toShort(), name)
                                method = owner.getMethod(name[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
                        decoded[position] = value
                    }
                    previous = decoded[decodeState.index]
                    try {
                        // The loop body never increments decodeState.index itself, so the loop
                        // only advances if this reflective call changes it.
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35
                            val distance = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.findClass(first,
                                    505 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                                    (63367 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()) as Class<*>
                            // The name arguments here come from the size of nameBytes rather than
                            // from constants.
                            val size = nameBytes.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, size, (size - 4).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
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
                    // evenTick is rewritten from oddTick, so the next step's parity depends on
                    // this step.
                    val next = oddTick + 5
                    evenTick = next % 128
                }
                chars = decoded
            }
            var nextIndex = 0
            // Rotates left by rotation places. For example, "abcde" with rotation 2 gives
            // copy[2..4] "cde" at the front and copy[0..1] "ab" at the end, so "cdeab". A rotation
            // larger than length makes split negative and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // evenTick is not changed inside this loop, so evenTick + 1 has the same parity on
            // every step. On the odd path, position i takes chars[length - 1 - i].
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    decodeState.index = nextIndex
                    if (decodeState.index >= length) {
                        break
                    }
                    val tick = evenTick + 1
                    oddTick = tick % 128
                    if (tick % 2 != 0) {
                        reversed[decodeState.index] = chars[length - decodeState.index - 1]
                        nextIndex = decodeState.index + 1
                        continue
                    }
                    reversed[decodeState.index] = chars[(length shr decodeState.index) + 0]
                    nextIndex = decodeState.index * 0
                }
                chars = reversed
            }
            // Subtracts params[2] from every character code. For example, 'd' (100) with a shift
            // of 3 becomes 'a' (97).
            if (shift > 0) {
                decodeState.index = 0
                while (decodeState.index < length) {
                    chars[decodeState.index] = (chars[decodeState.index].code - params[2]).toChar()
                    decodeState.index++
                }
            }
            // String(chars) copies the array, so later changes to chars do not reach the result.
            out[0] = String(chars)
        }

        /**
         * Sets charTable to a non-null array, so every later decodeString runs its mapping stage
         * over this table.
         */
        internal fun initCharTable() {
            charTable = charArrayOf()
        }

        // Builds a method name by accumulating byte deltas from nameBytes.
        private fun decodeName(count: Int, base: Byte, start: Short, out: Array<Any?>) {
            // The first output byte is 116 - base, and each further byte adds nameBytes[offset] to
            // the running value. For example, count 0 and base 6 give size 1, a single byte of
            // value 110, and no read of nameBytes at all.
            var value = 116 - base
            val size = count * 4 + 1
            val source = nameBytes
            var offset = start * 2 + 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The Byte + Int sum is an Int; only its low 8 bits survive the toByte at the top
                // of the loop.
                value = source[offset] + value
                offset++
            }
        }
    }
}
