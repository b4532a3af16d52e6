/*
 * Holds a key agreement header made of three optional text fields and a required Jwk, with Gson
 * names for JSON, Java serialization support and equality over all four fields. The companion
 * object builds three string constants when the class initializes. Each constant comes from
 * decodeString, which maps a packed character table through static methods looked up by reflection
 * and then reorders and shifts the characters. Those methods are found by names built in
 * decodeMethodName and cached in ReflectionCache.methods under fixed keys, so each lookup runs
 * only on a cache miss.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

class KeyAgreementHeader(@JvmField @SerializedName("agr_key_knd") val agreementKeyKnd: String? =  null, @JvmField @SerializedName("kid_knd") val keyIdKnd: String? =  null,
                         @JvmField @SerializedName("key_fun") val keyFun: String? =  null,
                         @JvmField val jwk: Jwk
) : Serializable {
    /**
     * Two headers are equal when all four fields match, and null equals only null. hashCode uses
     * the same fields, so equal headers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyAgreementHeader) return false

        if (agreementKeyKnd != other.agreementKeyKnd) return false
        if (keyIdKnd != other.keyIdKnd) return false
        if (keyFun != other.keyFun) return false
        if (jwk != other.jwk) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0. For example, with all three strings null the result is just
        // jwk.hashCode().
        var result = agreementKeyKnd?.hashCode() ?: 0
        result = 31 * result + (keyIdKnd?.hashCode() ?: 0)
        result = 31 * result + (keyFun?.hashCode() ?: 0)
        result = 31 * result + jwk.hashCode()
        return result
    }

    /**
     * Joins the four values with no separator, and a null field appears as the text null.
     */
    override fun toString(): String {
        return "" + agreementKeyKnd + "" + keyIdKnd + "" +
                keyFun + "" + jwk + ""
    }

    companion object {
        // Byte table from which the reflectively called method names are rebuilt.
        @JvmField
        val nameData: ByteArray = byteArrayOf()

        // Packed characters of the string constants below.
        private val charTable: CharArray = charArrayOf()

        /**
         * Each constant is computed once, in declaration order, when the companion initializes.
         * nameData and charTable must stay declared above the constants so they are set before
         * decodeString reads them. intern returns the shared pooled instance for equal text.
         */
        @JvmField
        val KEY_ID_KIND_REFID: String = run {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            (out[0] as String).intern()
        }

        @JvmField
        val KEY_KIND_EPHEMERAL: String = run {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            (out[0] as String).intern()
        }

        @JvmField
        val KEY_KIND_STATIC: String = run {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            (out[0] as String).intern()
        }

        /**
         * Returns -1, 0 or 1 for the sign of value.
         */
        private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Works the same for floats, except that NaN fails both tests and yields -1.
         */
        private fun sign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        // Rebuilds a constant string from the packed character table; params holds
        // start, length, shift and rotation, the result is stored in out[0].
        private fun decodeString(data: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // When data is null no per-position pass runs, and only the slice, rotation, reversal
            // and shift steps apply.
            val bytes = data?.toByteArray(charset(""))
            val state = DecodeState()
            // params must hold at least four entries, and start plus length must fit within the
            // table, or arraycopy throws.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            val source = charTable
            val table = CharArray(source.size)
            // First maps every character of charTable through a one-argument static method into a
            // fresh table, so charTable itself is left unchanged.
            for (i in source.indices) {
                table[i] = try {
                    var method = ReflectionCache.methods[423229220]
                    // The class and method are resolved only on a cache miss. The arguments to
                    // loadClass are computed from system values, and the method name comes from
                    // decodeMethodName.
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val cls = ReflectionCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                            576 - sign(elapsedRealtimeNanos),
                            (android.os.Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0.toShort(), 0, 0, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[423229220] = method
                    }
                    (method as Method).invoke(null, source[i].code) as Char
                } catch (e: Throwable) {
                    // Unwraps the exception from the reflective invoke so the called method's own
                    // error propagates, and rethrows any other failure as it is.
                    throw e.cause ?: e
                }
            }

            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)

            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    val current = chars[state.index]
                    // Each position goes through one of two two-argument methods, chosen by
                    // whether the matching byte of data equals 1. Both methods get the current
                    // character and the previously decoded one, which starts as NUL.
                    if (bytes[state.index].toInt() == 1) {
                        decoded[index] = try {
                            var method = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    KeyEvent.getDeadChar(0, 0) + 42,
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 463,
                                    KeyEvent.keyCodeFromString("").toChar()
                                ) as Class<*>
                                val first = nameData[1]
                                val second: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toShort(), second.toInt(), second.toInt(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        decoded[index] = try {
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val cls = ReflectionCache.loadClass(
                                    sign(uptimeMillis) + 34,
                                    KeyEvent.keyCodeFromString("") + 138,
                                    Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>
                                // Seeds the name with one less than the other branch, so the two
                                // names differ in their first byte. The offset and count are both
                                // this seed minus 5.
                                val first = (nameData[1] - 1).toByte()
                                val second = (first - 5).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toShort(), second.toInt(), second.toInt(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Keeps this decoded character as the previous value for the next position.
                    previous = decoded[state.index]
                    // This loop never increments state.index itself, so it advances and ends only
                    // through this reflective call, which receives the shared state object twice.
                    try {
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val classIndex = 36 - sign(maxVolume)
                            val classOffset = 505 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                classIndex,
                                classOffset,
                                (63367 - sign(pointLength)).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(2.toShort(), 0, 0, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }

            // Moves the first rotation characters to the end. For example, length 5 with rotation
            // 2 gives split 3, so abcde becomes cdeab. rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }

            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Subtracts shift from each character code as the last step. A zero or
                    // negative shift leaves the text unchanged.
                    chars[state.index] = chars[state.index] - shift
                    state.index = state.index + 1
                }
            }

            out[0] = String(chars)
        }

        // Rebuilds a method name from nameData; the result is stored in out[0].
        private fun decodeMethodName(seed: Short, offset: Int, count: Int, out: Array<Any?>) {
            // Each output byte is the previous one minus the next nameData entry, starting from
            // seed plus 110 and keeping only the low 8 bits. For example, count 1 yields 4 bytes
            // and reads entries offset*2+4 through offset*2+6.
            var value = seed + 110
            // With count 0 the size is 1, so the name is the single seed-derived byte and no table
            // entry is read.
            val size = count * 3 + 1
            var index = offset * 2 + 4
            val source = nameData
            val result = ByteArray(size)
            var position = 0
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name length
                    // equals size.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -source[index]
                index++
                position = next
            }
        }
    }
}
