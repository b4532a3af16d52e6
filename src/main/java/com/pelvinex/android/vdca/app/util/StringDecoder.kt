/*
 * Produces lookup keys at runtime for two helpers: extractJsonField reads one field from an error
 * result's JSON message, and errorBundle stores an exception's text in a Bundle. decodeString runs
 * each input char through a reflectively found step method, XORs the result with a mixed constant,
 * then has a second reflective method advance the shared DecodeState. Found Method objects are
 * cached in ReflectionCache.cache under fixed ids, so owner classes load only on a miss.
 */
package com.pelvinex.android.vdca.app.util

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import org.json.JSONObject

object StringDecoder {
    var keyBytes: ByteArray? = null
    var keyOffset: Int = 0
    /**
     * XORed with a second constant in decodeString; every decoded value is the step output XORed
     * with that mix.
     */
    private var xorKey: Long = -6727440323797078761L

    init {
        initKeyTables()
    }

    @JvmStatic
    fun extractJsonField(result: CallResult): String {
        // Only Error results are read; any other result yields an empty string.
        if (result is CallResult.Error) {
            var field = ""
            // A failed parse or a missing field is swallowed, leaving field empty.
            try {
                val json = JSONObject(result.message ?: "")
                val keyOut = arrayOfNulls<Any>(1)
                decodeString("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 46153, keyOut)
                field = json.getString((keyOut[0] as String).intern())
            } catch (e: Exception) {
            }
            return field
        }
        return ""
    }

    @JvmStatic
    fun errorBundle(exception: Exception): Bundle = Bundle().apply {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val keyOut = arrayOfNulls<Any>(1)
        // The seed is a constant plus 1, 0 or -1 by the sign of the scroll friction.
        decodeString("", (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 58390, keyOut)
        putString((keyOut[0] as String).intern(), exception.toString())
    }

    // Decodes an encoded string through reflectively resolved cipher steps and stores the result in out[0].
    private fun decodeString(s: String?, seed: Int, out: Array<Any?>) {
        // A null input throws before any state is created.
        val arr = s?.toCharArray() ?: throw NullPointerException()
        val st = DecodeState().apply { key = seed }
        val decoded = LongArray(arr.size)
        st.index = 0
        // Nothing here increments st.index, so the loop relies on the updateKeyTable step
        // advancing it.
        while (st.index < arr.size) {
            val position = st.index
            decoded[position] = generateStreamCipherByte(arr[st.index], st) xor (xorKey xor 0x8cdfb8acae1b65aL)
            updateKeyTable(st, st) {
                val threadTime = SystemClock.currentThreadTimeMillis()
                ReflectionCache.loadClass(
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                    1888 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                )
            }
        }
        // Second pass narrows each value to Int, then Char, keeping its low 16 bits.
        val cs = CharArray(arr.size)
        st.index = 0
        while (st.index < arr.size) {
            cs[st.index] = decoded[st.index].toInt().toChar()
            updateKeyTable(st, st) {
                ReflectionCache.loadClass(
                    35 - View.resolveSize(0, 0),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 1887,
                    ExpandableListView.getPackedPositionType(0L).toChar()
                )
            }
        }
        out[0] = String(cs)
    }

    private fun generateStreamCipherByte(value: Char, key: DecodeState): Long {
        try {
            val args = arrayOf<Any?>(value.code, key, key)
            var method = ReflectionCache.cache.get(459106349)
            // On a miss the owner class is loaded, the method name built by decodeBytes, and the
            // Method cached for later calls.
            if (method == null) {
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val owner = ReflectionCache.loadClass(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                    1290 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                    (61007 - Color.alpha(0)).toChar()
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                decodeBytes(0, 0, 0, nameOut)
                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                ReflectionCache.cache.put(459106349, method)
            }
            return (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            // Rethrows the cause, unwrapping InvocationTargetException from invoke, or the
            // throwable itself when it has none.
            throw e.cause ?: e
        }
    }

    // The owner class is only resolved when the step method is not cached yet.
    private fun updateKeyTable(key: DecodeState, ds: DecodeState, resolveOwner: () -> Any?) {
        try {
            val args = arrayOf<Any?>(key, ds)
            var method = ReflectionCache.cache.get(1192222371)
            if (method == null) {
                method = (resolveOwner() as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.cache.put(1192222371, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Builds length 1 - 3*lengthSeed bytes; each byte after the first is the previous value minus
     * the keyBytes entry at a position advancing by one.
     */
    private fun decodeBytes(valueSeed: Byte, offsetSeed: Byte, lengthSeed: Short, os: Array<Any?>) {
        val bs = keyBytes
        val length = 1 - lengthSeed * 3
        var value = 114 - valueSeed * 4
        var position = 3 - offsetSeed * 4
        val bytes = ByteArray(length)
        if (bs == null) {
            value = -value + position
        }
        var counter = 0
        while (true) {
            position++
            bytes[counter] = value.toByte()
            if (++counter == length) {
                // This String(bytes, hibyte) constructor makes each char from one byte with a zero
                // high byte.
                os[0] = java.lang.String(bytes, 0)
                return
            }
            value = -bs!![position] + value
        }
    }

    /**
     * Called from the object's init block, so both fields are assigned before any decode runs.
     */
    private fun initKeyTables() {
        keyBytes = byteArrayOf()
        keyOffset = 73
    }
}
