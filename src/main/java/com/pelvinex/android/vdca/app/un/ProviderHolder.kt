/*
 * Holds one process-wide provider of type p, built from a t state through s.c and reused until
 * reset clears it. getOrCreateProvider is synchronized and returns the cached instance when
 * present. Otherwise it needs a non-null state; without one, or when creation yields null, it
 * throws IllegalArgumentException with a message from decode. decode turns each input character
 * into a long via a reflected method, then maps those longs back to characters in a second pass.
 */
package com.pelvinex.android.vdca.app.un

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.s
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

object ProviderHolder {

    // Byte table from which reflected method names are rebuilt
    private var methodNameTable: ByteArray? = byteArrayOf()

    private const val DECODE_KEY = -2347760909162832247L

    /**
     * Null until a provider is created, and null again after reset or after a creation that
     * returned null.
     */
    private var cachedProvider: p? = null

    @Synchronized
    fun getOrCreateProvider(state: t? = null): p {
        // A cached provider is returned even when a different state is passed; the state matters
        // only while the cache is empty.
        cachedProvider?.let { return it }

        if (state != null) {
            val provider = createProvider(state)
            // The result is stored before the null check, so a null from createProvider leaves the
            // cache empty and falls through to the exception.
            cachedProvider = provider
            if (provider != null) {
                return provider
            }
        }
        val complexToFloat = TypedValue.complexToFloat(0)
        throw IllegalArgumentException(
            decode("", (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35311).intern()
        )
    }

    /**
     * After this, the next getOrCreateProvider call must pass a state or it throws.
     */
    fun reset() {
        cachedProvider = null
    }

    private fun createProvider(state: t): p? {
        return s.c(state)
    }

    // Decodes an obfuscated string; each character is transformed by a reflectively resolved helper
    private fun decode(encoded: String, seed: Int): String {
        val chars = encoded.toCharArray()
        val state = DecodeState8()
        state.seed = seed
        // values holds one long per input character; the first loop fills it and the second turns
        // it into characters, so an empty input yields an empty string.
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            val ch = chars[state.index]
            val longValue: Long
            try {
                var method = ReflectionCache.cache[459106349]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val cls = ReflectionCache.loadClass(
                        36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1289,
                        (TextUtils.indexOf("", '0', 0, 0) + 61008).toChar()
                    ) as Class<*>
                    method = cls.getMethod(
                        decodeName(0, 0, 0),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.cache[459106349] = method
                }
                // The helper receives the character code plus the shared state twice; its result
                // is then XORed with DECODE_KEY combined with a second constant.
                longValue = (method as Method).invoke(null, ch.code, state, state) as Long
            } catch (e: Throwable) {
                // Unwrapping the cause rethrows the helper's own exception rather than the
                // reflection wrapper.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            values[index] = longValue xor (DECODE_KEY xor 0x8cdfb8acae1b65aL)
            // The loop never changes state.index itself, so advancing it relies on this reflected
            // call receiving the state.
            try {
                var method = ReflectionCache.cache[1192222371]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val cls = ReflectionCache.loadClass(
                        35 - View.resolveSize(0, 0),
                        1887 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        val result = CharArray(length)
        // state.index is reset so the second pass walks the same positions from 0.
        state.index = 0
        while (state.index < chars.size) {
            // toInt().toChar() keeps only the low 16 bits of each long as the character value.
            result[state.index] = values[state.index].toInt().toChar()
            try {
                // This uses the same cache slot as the first loop, so the Method resolved there is
                // reused and this lookup runs only if the slot is still empty.
                var method = ReflectionCache.cache[1192222371]
                if (method == null) {
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val cls = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getTapTimeout() shr 16),
                        ExpandableListView.getPackedPositionChild(0L) + 1888,
                        (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        return String(result)
    }

    // Rebuilds a method name from the byte table
    private fun decodeName(lengthSeed: Int, valueSeed: Int, offsetSeed: Int): String {
        // Parameters here are ordered length, value, offset. Length is lengthSeed * 3 + 1, so a
        // seed of 0 gives a one-byte name that is returned before the table is read.
        var value = valueSeed * 3 + 114
        val table = methodNameTable
        val length = lengthSeed * 3 + 1
        // Longer names read the table from offsetSeed * 2 + 4, adding each byte to the running
        // value before it is written out.
        var tableIndex = offsetSeed * 2 + 4
        val out = ByteArray(length)
        var count = 0
        if (table == null) {
            value += tableIndex
            tableIndex++
        }
        while (true) {
            val next = count + 1
            out[count] = value.toByte()
            if (next == length) {
                return String(out, Charsets.ISO_8859_1)
            }
            value = table!![tableIndex] + value
            tableIndex++
            count = next
        }
    }
}
