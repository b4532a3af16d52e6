/*
 * Sends analytics events to AnalyticsTracker as string maps whose keys and fixed values are built
 * at runtime rather than written as literals. Both public entry points share buildParams, which
 * calls getString once for each fixed key or value. getString shifts and transforms each
 * character, rotates the result and may reverse it. Per-character work and stepping go through
 * methods found by reflection and cached in ReflectionCache.methodCache, so only the first call of
 * each pays for the lookup.
 */
package com.pelvinex.android.vdca.app.rx

import com.pelvinex.android.vdca.app.callback2.AnalyticsTracker
import com.pelvinex.android.vdca.app.callback2.StringCodec
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object AnalyticsEventReporter {

    // Byte table read by decodeName
    @JvmField
    var st: ByteArray? = ByteArray(0)

    @JvmField
    val x1 = 51

    // Key handed to the per-character transform
    private const val time1 = 324602501

    @JvmStatic
    fun reportEvent(event: String, extras: String?) {
        AnalyticsTracker.track(StringCodec.getQuaternary(), buildParams(event, extras))
    }

    @JvmStatic
    fun reportEventWithKey(key: String, event: String, extras: String?) {
        val params = buildParams(event, extras)
        // This is added after buildParams, so it overwrites any entry buildParams stored under the
        // same key.
        params[StringCodec.getSecondary()] = key
        AnalyticsTracker.track(StringCodec.getTertiary(), params)
    }

    private fun buildParams(event: String, extras: String?): MutableMap<String, String> {
        var offset = 184
        var length = 9
        var reverseIndex = 2
        val s = getString(offset, length, reverseIndex, true, "").intern()

        offset = 185
        length = 3
        reverseIndex = 1
        val timeAsStr = getString(offset, length, reverseIndex, true, "").intern()

        offset = 182
        length = 12
        reverseIndex = 10
        val e2 = getString(offset, length, reverseIndex, false, "").intern()

        offset = 180
        length = 9
        reverseIndex = 9
        val secondValue = getString(offset, length, reverseIndex, true, "").intern()

        // mutableMapOf keeps insertion order, and if two decoded keys are equal, the later pair
        // replaces the earlier one.
        val params = mutableMapOf(
            s to timeAsStr,
            e2 to secondValue,
            StringCodec.getPrimary() to event
        )

        // A null extras leaves the map with at most three entries instead of four.
        if (extras != null) {
            val extraParam = getString(180, 9, 6, false, "").intern()
            params[extraParam] = extras
        }

        return params
    }

    private fun getString(offset: Int, len: Int, index: Int, x: Boolean, encoded: String): String {
        val chars = encoded.toCharArray()
        val kk = DecodeState3()
        var arr = CharArray(len)

        kk.position = 0
        // The loop ends only once advance has moved kk.position up to len, so each pass relies on
        // advance changing the shared state.
        while (kk.position < len) {
            kk.current = chars[kk.position]
            // Each character is first offset by the fixed amount, then passed through
            // transformChar with time1 as the key.
            arr[kk.position] = (offset + kk.current.code).toChar()
            val pos = kk.position
            arr[pos] = transformChar(arr[pos].code, time1)
            advance(kk)
        }

        arr.reverse(kk, index)

        // When x is true, the rotated array is copied back to front into a new array, so a rotated
        // "bcda" becomes "adcb".
        if (x) {
            val reversed = CharArray(len)
            kk.position = 0
            while (kk.position < len) {
                reversed[kk.position] = arr[len - kk.position - 1]
                advance(kk)
            }
            arr = reversed
        }
        return String(arr)
    }

    // Rotates the array left by idx positions
    private fun CharArray.reverse(kk: DecodeState3, idx: Int) {
        // An idx of zero or less leaves the array unchanged, and an idx larger than size makes
        // arraycopy throw. For example, "abcd" with idx 1 becomes "bcda".
        if (idx > 0) {
            kk.shift = idx
            val copy = CharArray(size)
            System.arraycopy(this, 0, copy, 0, size)
            System.arraycopy(copy, 0, this, size - kk.shift, kk.shift)
            System.arraycopy(copy, kk.shift, this, 0, size - kk.shift)
        }
    }

    // Maps one character through a reflectively loaded transform
    private fun transformChar(c: Int, key: Int): Char {
        try {
            // The lookup happens once per fixed cache key, and later calls reuse the stored
            // Method.
            var method = ReflectionCache.methodCache[1538736514]
            if (method == null) {
                method = (ReflectionCache.loadClass(35, 1748, Char(40782)) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[1538736514] = method
            }
            return (method as Method).invoke(null, c, key) as Char
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown
            // when present to surface the underlying error.
            throw e.cause ?: e
        }
    }

    // Moves the decode state to the next position via a reflectively loaded method
    private fun advance(kk: DecodeState3) {
        try {
            var method = ReflectionCache.methodCache[1430869367]
            if (method == null) {
                val cls = ReflectionCache.loadClass(42, 293, Char(0)) as Class<*>
                val seed: Byte = 0
                method = cls.getMethod(decodeName(seed.toShort(), seed, seed.toInt()), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[1430869367] = method
            }
            (method as Method).invoke(null, kk, kk)
        } catch (e: Throwable) {
            // This unwraps exceptions the same way as transformChar.
            throw e.cause ?: e
        }
    }

    private fun decodeName(indexSeed: Short, lengthSeed: Byte, valueSeed: Int): String {
        val source = st
        // With all seeds 0, as advance passes them, length is 1 and last is 0. One byte is written
        // and the loop returns before st is read.
        var value = valueSeed * 2 + 121
        val length = lengthSeed * 3 + 1
        var sourceIndex = 4 - indexSeed * 3
        val bytes = ByteArray(length)
        val last = length - 1
        var i = 0
        // When st is null, the start index moves up by one and value is mirrored against last.
        if (source == null) {
            sourceIndex++
            value = last - value
        }
        while (true) {
            bytes[i] = value.toByte()
            if (i == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            i++
            val b = source!![sourceIndex]
            sourceIndex++
            value -= b
        }
    }
}
