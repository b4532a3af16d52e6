package com.pelvinex.android.vdca.app.stringcrypt

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import java.lang.reflect.Method

/**
 * Implements TextFormatter with text cleanup. formatText removes every match of a decoded pattern
 * and then inserts decoded strings between characters. onTextChanged and adjustCursor only move
 * the shared tick counters and map cursor targets. Each public method updates tickA or tickB
 * modulo 128 and throws NullPointerException on one parity of the updated sum, so the order in
 * which callers invoke these methods changes which later call throws.
 */
class StringDecoder : TextFormatter {

    /**
     * Does nothing with its arguments and only advances the counters. From the initial state tickA
     * = 0 and tickB = 1: first = 5, so tickB = 5. Then second = 78, so tickA = 78, and that is
     * even, so no exception is thrown.
     */
    override fun onTextChanged(value: String, start: Int, before: Int, count: Int) {
        val first = tickA + 5
        tickB = first % 128
        val second = tickB + 73
        tickA = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The pattern is stripped before the decoded insertions are made. Reversing the two calls
     * would let the regex also remove text that insertDecoded had just added.
     */
    override fun formatText(value: String): String {
        val first = tickA + 125
        tickB = first % 128
        val result = insertDecoded(stripMarkers(value))
        val second = tickA + 83
        tickB = second % 128
        if (second % 2 == 0) throw NullPointerException()
        return result
    }

    /**
     * Maps a cursor target to a position. Targets 3 and 6 both become value.length, and any other
     * target is returned unchanged. With tickB = 1, first = 124, which is even, so the call goes
     * ahead.
     */
    override fun adjustCursor(value: String, target: Int): Int {
        val first = tickB + 123
        tickA = first % 128
        if (first % 2 != 0) throw NullPointerException()
        return when (target) {
            3 -> {
                val length = value.length
                val next = tickB + 1
                tickA = next % 128
                length
            }
            6 -> value.length
            else -> {
                val next = tickA + 23
                tickB = next % 128
                if (next % 2 == 0) throw NullPointerException()
                target
            }
        }
    }

    /**
     * Decodes a regular expression and deletes every match from value. The five arguments are
     * derived from platform constant queries, so the decoded text depends on what those calls
     * return at run time.
     */
    private fun stripMarkers(value: String): String {
        val out = arrayOfNulls<Any>(1)
        decode(
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 102,
            ((KeyEvent.getMaxKeyCode() shr 16) - 121).toShort(),
            (TextUtils.getCapsMode("", 0, 0) - 72).toByte(),
            459404759 - (ViewConfiguration.getTapTimeout() shr 16),
            -1275371252 - Color.argb(0, 0, 0, 0),
            out
        )
        // decode always stores a String in out[0], so this cast holds. Interning makes repeated
        // decodes share one instance.
        val pattern = (out[0] as String).intern()
        val stripped = Regex(pattern).replace(value, "")
        val next = tickA + 67
        tickB = next % 128
        if (next % 2 == 0) throw NullPointerException()
        return stripped
    }

    /**
     * Copies value character by character and appends a decoded string after index 1 and after
     * index 3, but only when that index is not the last one. For "abcdef" the result is a b X c d
     * X e f. For "abcd" the result is a b X c d, because index 3 is the last character. Strings
     * shorter than 3 characters come back unchanged.
     */
    private fun insertDecoded(value: String): String {
        val builder = StringBuilder()
        for (idx in value.indices) {
            val step = tickA + 63
            tickB = step % 128
            builder.append(value[idx])
            // idx < 5 caps the number of insertions at two, no matter how long the input is.
            if ((idx + 1) % 2 == 0 && idx != value.length - 1 && idx < 5) {
                val inner = tickA + 121
                tickB = inner % 128
                val start = -102 - TextUtils.getOffsetBefore("", 0)
                val minVolume = AudioTrack.getMinVolume()
                // Collapses the minimum volume to its sign (-1, 0 or 1) before the offset is
                // applied. The same sign-folding pattern is used for the other platform values
                // below.
                val shift = ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 61).toShort()
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val mask = (120 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toByte()
                val seed = (ViewConfiguration.getPressedStateDuration() shr 16) + 459404715
                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val offset = -1275371249 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)
                val out = arrayOfNulls<Any>(1)
                // The decode arguments are recomputed from platform calls for each insertion
                // rather than cached.
                decode(start, shift, mask, seed, offset, out)
                builder.append((out[0] as String).intern())
            }
        }
        return builder.toString()
    }

    companion object {
        /**
         * This value is only ever used after widening to Long and XOR-ing, followed by toInt and
         * often toByte or toShort. As a result, only its low 32, 16 or 8 bits affect any result.
         */
        private const val KEY_MASK = -0x490619db371c50b6L

        /**
         * Supplies the per-byte deltas that buildName adds when it constructs reflective method
         * names.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameKey: Int = 0

        /**
         * Companion property initializers and init blocks run in textual order. Placing this block
         * after nameBytes and nameKey keeps their default initializers from overwriting what
         * initTables assigns. The properties declared below are initialized after it.
         */
        init {
            initTables()
        }

        private var shortTable: ShortArray? = null

        // Counters driving the opaque branch conditions
        private var counterA: Int = 0
        private var counterB: Int = 1
        /**
         * tickA and tickB are used only by the instance methods, while counterA and counterB are
         * used only by decode.
         */
        private var tickA: Int = 0
        private var tickB: Int = 1

        private var baseKey: Int = -924602577
        private var offsetKey: Int = -2065223234
        private var blockKey: Int = 746431950
        /**
         * Starts as an empty array, not null, so every byteTable branch in decode runs on zero
         * entries unless something reassigns it.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        // Decodes an embedded string and stores it in out[0]
        private fun decode(start: Int, shift: Short, mask: Byte, seed: Int, offset: Int, out: Array<Any?>) {
            // Decodes one string into out[0] in three stages. First, a reflectively found static
            // (Int, Int) method yields the length. If that length is -1, it is recomputed from
            // byteTable or shortTable. Second, another reflective method seeds the first character
            // into builder. Third, the remaining characters are produced as running sums over
            // table entries read backwards. A length of 0 or less yields an empty string.
            val state = DecodeState()
            val builder = StringBuilder()
            val key = baseKey
            var length: Int = try {
                val args = arrayOf<Any?>(start, key)
                // Reflective lookups are cached under fixed keys in ReflectionCache.methodCache,
                // so the class is loaded and the method resolved only on the first call. Later
                // calls reuse the Method object.
                var method = ReflectionCache.methodCache[-1761808452]
                if (method == null) {
                    val id = TextUtils.lastIndexOf("", '0', 0, 0) + 36
                    val uptime = SystemClock.uptimeMillis()
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        id,
                        1714 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                        (12250 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target in InvocationTargetException.
                // Rethrowing the cause surfaces the original exception, and the Throwable itself
                // is rethrown when there is no cause.
                throw e.cause ?: e
            }
            // Only a length of -1 selects the table path: -1 gives 55 and then fromTable = 1,
            // while any other value gives 65 and fromTable = 0.
            val status = if (length == -1) 55 else 65
            val fromTable = if (status != 65) 1 else 0
            if (fromTable != 0) {
                val step = counterA + 71
                counterB = step % 128
                if (step % 2 == 0) throw NullPointerException()
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    // Builds a transformed copy of byteTable by passing each byte through the
                    // cached single-Int reflective method. The copy is used only to choose which
                    // branch follows.
                    var pos = 0
                    while (pos < size) {
                        val loopStep = counterB + 19
                        counterA = loopStep % 128
                        val raw = table[pos]
                        val decodedByte: Byte = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method = ReflectionCache.methodCache[-682599614]
                            if (method == null) {
                                val id = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35
                                val maxVolume = AudioTrack.getMaxVolume()
                                val owner = ReflectionCache.loadClass(
                                    id,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 172,
                                    TextUtils.indexOf("", "").toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                buildName(0, 0, 1, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = decodedByte
                        pos++
                        val after = counterB + 107
                        counterA = after % 128
                    }
                    table = decoded
                }
                if (table == null) {
                    // Used when there is no byte table. The entry at offset plus the masked
                    // offsetKey is unmasked, narrowed to Short, and then shifted by the masked
                    // baseKey, so the length lies in -32768..32767.
                    length = ((shortTable!![offset + (offsetKey.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK)
                        .toInt().toShort() + (baseKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                } else {
                    val branch = counterB + 43
                    counterA = branch % 128
                    val mixed: Int
                    // The parity of counterB + 43 decides which formula turns the byteTable entry
                    // into a length. Both formulas look up the index through the same cached (Int,
                    // Int) method, using offset and offsetKey as inputs.
                    if (branch % 2 != 0) {
                        val bytes = byteTable
                        val key2 = offsetKey
                        val index: Int = try {
                            val args = arrayOf<Any?>(offset, key2)
                            var method = ReflectionCache.methodCache[-1761808452]
                            if (method == null) {
                                val id = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                                val packed = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ReflectionCache.loadClass(
                                    id,
                                    (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1713,
                                    (12249 - TextUtils.getTrimmedLength("")).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1761808452] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed = (bytes!![index] % -5261921643942138038L).toInt().toByte()
                            .toInt() shr (baseKey / -5261921643942138038L).toInt()
                    } else {
                        val bytes = byteTable
                        val key2 = offsetKey
                        val index: Int = try {
                            val args = arrayOf<Any?>(offset, key2)
                            var method = ReflectionCache.methodCache[-1761808452]
                            if (method == null) {
                                val id = View.MeasureSpec.getMode(0) + 35
                                val elapsed = SystemClock.elapsedRealtimeNanos()
                                method = (ReflectionCache.loadClass(
                                    id,
                                    1714 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                    (12249 - Color.argb(0, 0, 0, 0)).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1761808452] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed = (bytes!![index].toLong() xor KEY_MASK).toInt().toByte() +
                            (baseKey.toLong() xor KEY_MASK).toInt()
                    }
                    // Narrowing to Byte limits a table-derived length to -128..127, so a negative
                    // result skips decoding entirely.
                    length = mixed.toByte().toInt()
                }
            }
            if (length > 0) {
                val base = offset + length - 2 + (offsetKey.toLong() xor KEY_MASK).toInt()
                val extra: Int
                if (fromTable != 0) {
                    val step = counterA + 25
                    counterB = step % 128
                    // extra can be 1 only on the table path, where it moves the start index one
                    // entry higher depending on the counter's parity.
                    extra = if (step % 2 != 0) 1 else 0
                } else {
                    extra = 0
                }
                state.index = base + extra
                val key3 = blockKey
                val target: Any = try {
                    // The reflective call receives state, seed, blockKey and builder, and it must
                    // return a StringBuilder with state.current set. The first decoded character
                    // is then appended from state.current.
                    val args = arrayOf<Any?>(state, seed, key3, builder)
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val id = View.combineMeasuredStates(0, 0) + 35
                        val second = 1113 - TextUtils.lastIndexOf("", '0', 0, 0)
                        val friction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            id,
                            second,
                            (1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(0, 0, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                // Each following character is computed relative to the previous one, so previous
                // has to be seeded before the loop runs.
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val step = counterA + 53
                    counterB = step % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    var pos = 0
                    while (pos < size) {
                        decoded[pos] = (table[pos].toLong() xor KEY_MASK).toInt().toByte()
                        pos++
                        val after = counterB + 21
                        counterA = after % 128
                    }
                    table = decoded
                }
                val useBytes: Int
                // Decides once, before the loop, whether characters come from byteTable or from
                // shortTable. Every entry is XOR-ed with the mask again as it is read.
                if (table != null) {
                    val step = counterB + 45
                    counterA = step % 128
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                state.count = 1
                // The loop produces length - 1 further characters. For length 1, only the seeded
                // character is output.
                while (state.count < length) {
                    if (useBytes != 0) {
                        val raw = (byteTable!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                        // Each character equals the previous code plus ((entry + shift), narrowed,
                        // XOR mask). For example, with a previous character of 'a' (97), entry +
                        // shift = 3 and mask = 0, the result is 100, which is 'd'. The index moves
                        // down by one on each read.
                        state.current = (state.previous.code + ((raw + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val raw = (shortTable!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((raw + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        // Builds a reflective method name from nameBytes and stores it in out[0]
        private fun buildName(length: Short, start: Short, base: Byte, out: Array<Any?>) {
            // pos is the first index of nameBytes to read, and value is the first byte of the
            // name. Each later byte adds the next delta, so the name is a running sum.
            var pos = 4 - start * 2
            val table = nameBytes
            var value = 109 - base
            // A length of n gives 3n + 1 bytes. With n = 0, as at both call sites, the loop writes
            // one byte and returns before reading the table.
            val size = length * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (table == null) {
                val previous = pos
                index = 0
                pos++
                value = last + previous
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // The deprecated String(byte[], hibyte) constructor with hibyte 0 maps each
                    // byte to the char with the same unsigned 0..255 value, without using any
                    // charset.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                val delta = table!![pos]
                pos++
                value += delta
            }
        }

        /**
         * Runs from the companion's init block. It resets the name deltas to an empty array and
         * sets nameKey, which nothing in this class reads.
         */
        internal fun initTables() {
            nameBytes = byteArrayOf()
            nameKey = 42
        }
    }
}
