/*
 * Holds the optional fields of a JSON Web Key (use, kid, kty, crv, x, y) with value equality, and
 * its companion builds three string constants when the class loads by running string literals
 * through a reflective character decoder. decode walks its input twice. The first pass turns each
 * character into a Long through a method loaded and cached via ReflectionCache, then masks it with
 * the companion key. The second pass turns the stored Longs into chars. Both passes advance a
 * shared DecoderState, and decodeMethodName builds the name of the first reflected method.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * JSON Web Key
 */

public class Jwk(

    val use: kotlin.String? = null,

    val kid: kotlin.String? = null,

    @JvmField
    val kty: kotlin.String? = null,

    @JvmField
    val crv: kotlin.String? = null,

    val x: kotlin.String? = null,

    val y: kotlin.String? = null

) : java.io.Serializable {

    /**
     * These constants are assigned once in the init block, so their values are whatever decode
     * returns when Jwk is first loaded.
     */
    companion object {
        @JvmField
        val NAME_BYTES: ByteArray = byteArrayOf()

        @JvmField
        val NAME_SEED: Int = 232

        /**
         * Never applied on its own: decode XORs it with a second fixed constant and applies the
         * combined mask to each value.
         */
        private val decodeKey: Long = -8829078115415807752L

        @JvmField
        val KEY_FUNC_AUTHENTICITY: String

        @JvmField
        val EC: String

        @JvmField
        val CURVE_256: String

        /**
         * Each seed is a fixed number adjusted by the result of a platform call, and intern()
         * makes each constant share the pooled String instance.
         */
        init {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            KEY_FUNC_AUTHENTICITY = decode(
                "",
                30970 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
            ).intern()
            EC = decode("", 35022 - TextUtils.lastIndexOf("", '0', 0, 0)).intern()
            CURVE_256 = decode("", 20359 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern()
        }

        /**
         * Copies the seed into a fresh DecoderState and returns a string as long as the input. In
         * both loops state.index changes only through the reflected call, which moves it forward.
         */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecoderState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // The position is captured before any call, so the value lands at the slot being
                // processed even after the state moves on.
                val index = state.index
                val ch = chars[state.index]
                val value: Long = try {
                    // The Method is cached under a fixed integer key, so class loading and
                    // getMethod run only while the cache lacks that entry.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                            Color.rgb(0, 0, 0) + 16778505,
                            ((ViewConfiguration.getTouchSlop() shr 8) + 61007).toChar()
                        ) as Class<*>
                        // All three arguments are zero, so decodeMethodName builds a one-character
                        // name (length = 0 * 3 + 1).
                        val nameByte: Byte = 0
                        method = cls.getMethod(
                            decodeMethodName(nameByte.toInt(), nameByte, nameByte),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a failure of the target in InvocationTargetException.
                    // Rethrowing its cause surfaces the original exception, and a throwable with
                    // no cause is rethrown as it is.
                    throw e.cause ?: e
                }
                // The two fixed constants are XORed together first, and that mask is then XORed
                // with the reflected value.
                values[index] = value xor (decodeKey xor 0x8cdfb8acae1b65aL)
                // the reflected call moves the state on to the next character
                try {
                    // The same cache key is used in the second loop, so whichever loop loads the
                    // advance method first shares it with the other.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", ""),
                            TextUtils.lastIndexOf("", '0') + 1888,
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each stored Long.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            35 - (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1),
                            Color.argb(0, 0, 0, 0) + 1887,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds count * 3 + 1 characters. The first is 114 minus twice offset, and each later one
         * subtracts the next NAME_BYTES entry, read from position 4 minus twice start, from the
         * previous value. With count 0 the length is 1, so the loop returns after writing the
         * first byte and never reads the source array.
         */
        private fun decodeMethodName(count: Int, offset: Byte, start: Byte): String {
            var index = 3 - start * 2
            val length = count * 3 + 1
            var current = 114 - offset * 2
            val source = NAME_BYTES
            val out = ByteArray(length)
            var pos = 0
            while (true) {
                index++
                val next = pos + 1
                out[pos] = current.toByte()
                if (next == length) {
                    // each byte becomes a char with a zero high byte
                    return String(CharArray(length) { (out[it].toInt() and 0xFF).toChar() })
                }
                val b = source[index]
                pos = next
                // The subtraction runs in Int and is narrowed to a byte only when stored, so the
                // stored values wrap modulo 256.
                current = -b + current
            }
        }
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is Jwk) return false

        if (this.use != other.use) return false
        if (this.kid != other.kid) return false
        if (this.kty != other.kty) return false
        if (this.crv != other.crv) return false
        if (this.x != other.x) return false
        if (this.y != other.y) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        // On a null String?, hashCode() resolves to Kotlin's nullable extension, which returns 0,
        // matching the null handling of the other fields.
        var result = use.hashCode()
        result = 31 * result + (kid?.hashCode() ?: 0)
        result = 31 * result + (kty?.hashCode() ?: 0)
        result = 31 * result + (crv?.hashCode() ?: 0)
        result = 31 * result + (x?.hashCode() ?: 0)
        result = 31 * result + (y?.hashCode() ?: 0)
        return result
    }

    override fun toString(): kotlin.String {
        // The fields are joined with no separators, and a null field appears as the text null.
        return "" + use + "" + kid + "" + kty + "" + crv + "" + x + "" + y + ""
    }
}
