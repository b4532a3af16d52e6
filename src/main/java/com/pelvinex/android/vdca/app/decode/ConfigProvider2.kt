/*
 * Builds, for each of three configuration objects, a one-element list of analytics events whose
 * key, identifier, description and parameter map are strings rebuilt at run time by two private
 * decoders in the companion object. getCardItems picks a branch by the receiver, decodes three
 * strings, and calls buildParams for a map of three decoded key–value pairs. Part of the decoders'
 * arithmetic lives in methods found by reflection, which are cached in ReflectionCache under fixed
 * integer keys after the first lookup. Companion counters are stepped modulo 128 during most calls
 * and are shared by all three objects.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The when in getCardItems has no else branch, so the compiler proves DefaultConfig, VariantTwo
 * and VariantOne are the only instances; a new subclass must get its own branch there.
 */
sealed class ConfigProvider2 : CardListSource {

    object DefaultConfig : ConfigProvider2()

    sealed class AltConfig : ConfigProvider2() {

        object VariantTwo : AltConfig()

        object VariantOne : AltConfig()
    }

    /**
     * Each branch yields exactly one event. Every decoded string is interned, so equal results
     * from repeated calls share one String instance.
     */
    override fun getCardItems(): List<AnalyticEvent> = when (this) {
        DefaultConfig -> {
            // View.MeasureSpec.getSize(0) masks 0 down to 0, so the offset passed is the literal
            // 2113505745 itself.
            val key = decodeChars(
                "",
                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                2113505745 + View.MeasureSpec.getSize(0),
                "",
                ""
            ).intern()
            // Color.rgb(0, 0, 0) is -16777216 as an Int, so the key char is 57056;
            // currentThreadTimeMillis is never negative, so compareTo(-1L) gives 1 and the offset
            // is 1955025976.
            val identifier = decodeChars(
                "",
                (Color.rgb(0, 0, 0) + 16834272).toChar(),
                1955025977 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                "",
                ""
            ).intern()
            // A packed child position has its top bit set, so it compares as -1 against 0 and the
            // key char is again 57056.
            val description = decodeChars(
                "",
                (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 57057).toChar(),
                1955025976 - TextUtils.getOffsetAfter("", 0),
                "",
                ""
            ).intern()

            val params = buildParams()

            val list = listOf(
                AnalyticEvent(key, identifier, description, params)
            )
            // step is only read in this file and starts at 1, so this stores 4, replacing the
            // value buildParams left in cursor.
            val tick = step + 3
            cursor = tick % 128
            list
        }

        // Unlike the other two branches, this one leaves cursor as buildParams set it.
        AltConfig.VariantTwo -> {
            val key = decodeString(
                "",
                null,
                null,
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127
            ).intern()
            // lastIndexOf on an empty string returns -1, so the offset passed is 0.
            val identifier = decodeChars(
                "",
                (KeyEvent.normalizeMetaState(0) + 30004).toChar(),
                TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                "",
                ""
            ).intern()
            val description = decodeChars(
                "",
                ((ViewConfiguration.getScrollBarSize() shr 8) + 57056).toChar(),
                1955025976 - Color.red(0),
                "",
                ""
            ).intern()

            val params = buildParams()

            listOf(
                AnalyticEvent(key, identifier, description, params)
            )
        }

        AltConfig.VariantOne -> {
            // elapsedRealtimeNanos is positive, so compareTo gives 1 and the key is 127.
            val key = decodeString(
                "",
                null,
                null,
                128 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
            ).intern()
            // The packed child position is negative, so this also passes 127.
            val identifier = decodeString(
                "",
                null,
                null,
                126 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
            ).intern()
            // The drawing cache size shifted right by 24 is 0 and the positive zoom timeout
            // compares as 1, giving char 57056 and offset 1955025976.
            val description = decodeChars(
                "",
                (57056 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                1955025977 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                "",
                ""
            ).intern()

            val params = buildParams()

            val list = listOf(
                AnalyticEvent(key, identifier, description, params)
            )
            val tick = step + 17
            cursor = tick % 128
            list
        }
    }

    /**
     * Keys and values are decoded one call each. If two keys decode equal, mutableMapOf keeps only
     * the later pair.
     */
    private fun buildParams(): Map<String, Any> {
        // With step at 1, cursor becomes 40 here and then 28 at the end.
        val inc = step + 39
        cursor = inc % 128

        // getModifierMetaStateMask has all low eight bits set, so toByte() is -1 and the first key
        // is decoded with 127; ImageFormat.getBitsPerPixel(0) returns -1 for an unknown format, so
        // its value also uses 127.
        val params = mutableMapOf<String, Any>(
            decodeString("", null, null, 126 - KeyEvent.getModifierMetaStateMask().toByte()).intern() to
                decodeString("", null, null, 126 - ImageFormat.getBitsPerPixel(0)).intern(),
            decodeString("", null, null, SystemClock.currentThreadTimeMillis().compareTo(-1L) + 126).intern() to
                decodeString("", null, null, 128 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern(),
            decodeString("", null, null, -16777089 - Color.rgb(0, 0, 0)).intern() to
                decodeString("", null, null, TextUtils.indexOf("", "", 0) + 127).intern()
        )

        val next = step + 27
        cursor = next % 128
        return params
    }

    /**
     * Everything here is process-wide, so concurrent decodes from different threads share the same
     * counters and cache.
     */
    companion object {
        /**
         * Read by decodeName as a table of successive differences; a null table selects a
         * different starting branch there.
         */
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()

        @JvmField
        val seed: Int = 86

        /**
         * stateA and stateB feed each other through +constant then % 128, so from non-negative
         * starts both stay in 0..127.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var cursor: Int = 0
        private var step: Int = 1
        /**
         * keyLong, keyInt and keyChar are each xored with the same 64-bit constant in decodeChars
         * before use, so only the combined value affects output.
         */
        private var keyLong: Long = -566275521488381964L
        private var keyInt: Int = -583313992
        private var keyChar: Char = '\u55b8'
        /**
         * Chooses decodeString's path: true reads the byte form of x; otherwise arrayMode picks
         * between y's chars (true) and z's ints (false).
         */
        private var directDecode: Boolean = true
        private var arrayMode: Boolean = true
        /**
         * Turned into a single subtrahend by a reflected method and taken off every char that
         * decodeString produces.
         */
        private var offsetKey: Int = 904479655
        /**
         * decodeString transforms a local copy and never assigns back, so the transform runs again
         * on every call.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string; the mixing steps are looked up by reflection
         * and cached in [ReflectionCache].
         */
        private fun decodeChars(x: String?, key: Char, keyOffset: Int, y: String?, z: String?): String {
            val inc = stateA + 93
            stateB = inc % 128
            val data = z?.toCharArray()
            // x supplies the key chars, y the mixing chars and z the data; each is copied before
            // being changed, so the input strings stay untouched.
            val mixSource = if (y != null) {
                val next = stateB + 123
                stateA = next % 128
                y.toCharArray()
            } else {
                null
            }
            val keySource = x?.toCharArray()
            val state = DecodeState7()
            val local1 = keySource!!.copyOf()
            val local2 = mixSource!!.copyOf()

            // Only key char 0 and mixing char 2 take the arguments. Char arithmetic keeps the low
            // 16 bits, so keyOffset 1955025976 acts as adding 21560.
            local1[0] = (local1[0].code xor key.code).toChar()
            local2[2] = (local2[2].code + keyOffset).toChar()

            // One output char per data char, so the result has the length of z.
            val res = CharArray(data!!.size)
            state.index = 0

            // state.index is read by the reflected methods and advanced only at the loop's end, so
            // each iteration sees a stable index.
            while (state.index < res.size) {
                val tick = stateA + 27
                stateB = tick % 128

                // The first lookup loads the class and method, and later calls reuse the cached
                // Method from ReflectionCache.
                val idx1 = try {
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 540,
                            View.MeasureSpec.getSize(0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0x1b), Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException; rethrowing the cause surfaces the original
                    // exception.
                    throw e.cause ?: e
                }

                val idx2 = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 36,
                            1851 - ImageFormat.getBitsPerPixel(0),
                            Color.green(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Index % 4 cycles over the first four key chars, so the key source needs at least
                // four.
                val mix1 = local1[state.index % 4].code * 32718
                val first = local2[idx1]
                // The return value is discarded; whatever this call leaves in state is read as
                // state.value at the end of the iteration.
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            (Process.myTid() shr 22) + 1009,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeName(0, 0, 0x1a),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mix1, first.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val mixBase = local1[idx2].code * 32718
                val second = local2[idx1]
                // Combines the scaled key char at idx2 with the mixing char at idx1 into a new
                // mixing char.
                val mix2 = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - Color.blue(0),
                            TextUtils.indexOf("", "", 0) + 69,
                            (54458 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixBase, second.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Both working arrays are updated before the data char is mixed, so each output
                // char depends on this iteration's fresh local1[idx2].
                local2[idx2] = mix2
                local1[idx2] = state.value
                val cnt = state.index
                // The narrowing from Long through Int to Char keeps only the low 16 bits of the
                // combined xor for the output char.
                val mixed = (data[state.index].code xor local1[idx2].code).toLong() xor
                    (keyLong xor 0x4be1c877dd3b55b8L)
                res[cnt] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }

            return String(res)
        }

        /**
         * Decodes an obfuscated string by reading the source backwards through the
         * (lazily transformed) character table.
         */
        private fun decodeString(x: String?, z: IntArray?, y: String?, key: Int): String {
            // Callers here pass null for y, so chars stays null; when y is given, the parity of
            // stateA + 71 decides whether a NullPointerException is thrown.
            val chars = if (y != null) {
                val inc = stateA + 71
                stateB = inc % 128
                if (inc % 2 == 0) {
                    y.toCharArray()
                    throw NullPointerException()
                }
                y.toCharArray()
            } else {
                null
            }
            val bytes = if (x != null) x.toByteArray(charset("")) else null
            val state6 = DecodeState6()

            var slotA = charTable
            if (slotA != null) {
                val inc = stateA + 25
                stateB = inc % 128
                val length = slotA.size
                val res = CharArray(length)
                var i = if (inc % 2 == 0) 1 else 0
                while (i < length) {
                    val s = slotA[i]
                    val charValue = try {
                        var method = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                KeyEvent.getModifierMetaStateMask().toByte() + 37,
                                1570 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            method = cls.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, s.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    res[i] = charValue
                    i++
                }
                slotA = res
            }

            // One reflected call per decode produces the value subtracted from every output char.
            val mask = offsetKey
            val slotB = try {
                var method = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        View.resolveSize(0, 0) + 34,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1783,
                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, mask) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The input is read backwards: for three bytes, output 0 comes from bytes[2]. Bytes
            // are signed, so byte -1 with key 127 looks up slot 126.
            if (directDecode) {
                state6.length = bytes!!.size
                val array = CharArray(state6.length)
                state6.index = 0
                val inc = stateA + 25
                stateB = inc % 128
                // Nothing in the loop body increments state6.index, so progress depends on the
                // reflected call advancing it.
                while (state6.index < state6.length) {
                    array[state6.index] =
                        (slotA!![bytes[state6.length - 1 - state6.index] + key].code - slotB).toChar()
                    // Advances the cursor in state6.
                    try {
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                1852 - View.resolveSizeAndState(0, 0, 0),
                                AndroidCharacter.getMirror('0') - 48
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state6, state6)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                val result = String(array)
                // stateB was set from stateA + 25, so with stateA at 0 this gives 102, which is
                // even, and the result is returned; an odd sum throws instead.
                val next = stateB + 77
                stateA = next % 128
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return result
            }

            // The int path subtracts key before the lookup and advances the index directly, with
            // no reflected call.
            if (!arrayMode) {
                state6.length = z!!.size
                val a2 = CharArray(state6.length)
                state6.index = 0
                while (state6.index < state6.length) {
                    a2[state6.index] =
                        (slotA!![z[state6.length - 1 - state6.index] - key].code - slotB).toChar()
                    state6.index++
                }
                return String(a2)
            }

            // Like the byte path it reads backwards, but it subtracts key from each char code
            // instead of adding it.
            state6.length = chars!!.size
            val a3 = CharArray(state6.length)
            state6.index = 0
            while (state6.index < state6.length) {
                a3[state6.index] =
                    (slotA!![chars[state6.length - 1 - state6.index].code - key].code - slotB).toChar()
                // Advances the cursor in state6.
                try {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - Color.red(0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1852,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state6, state6)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            return String(a3)
        }

        /** Rebuilds a reflective method name from the running differences in [keyBytes]. */
        private fun decodeName(
            count: Byte,
            index: Short,
            offset: Short
        ): String {
            // The output length is 1 - count * 3, so a count of 0 gives one byte. The table is
            // then read from index * 4 + 4 on.
            var pos = index * 4 + 4
            val first = offset + 71
            val length = 1 - count * 3
            val table = keyBytes
            val res = ByteArray(length)

            run {
                var delta: Int
                var written: Int
                var value: Int
                // Without a table, delta starts as the first value and the running value as the
                // length, so byte 0 becomes length minus first.
                if (table == null) {
                    delta = first
                    written = 0
                    value = length
                } else {
                    // With a table, byte 0 is offset + 71 and the method returns at once when only
                    // one byte is wanted, so the table is not read.
                    res[0] = first.toByte()
                    written = 1
                    if (written == length) {
                        return@run
                    }
                    delta = table[pos].toInt()
                    value = first
                }
                // Each further byte is the previous value minus the next table entry; pos moves
                // forward before each read.
                while (true) {
                    pos++
                    value -= delta
                    res[written++] = value.toByte()
                    if (written == length) {
                        break
                    }
                    delta = table!![pos].toInt()
                }
            }

            // Each byte becomes a char with a zero high byte.
            return String(CharArray(res.size) { (res[it].toInt() and 0xff).toChar() })
        }
    }
}
