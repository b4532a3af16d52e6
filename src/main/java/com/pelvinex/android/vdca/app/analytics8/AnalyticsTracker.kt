/*
 * Turns each entry from an EntryProvider into an EventRecord and attaches it to the sink, whether
 * it arrives through onValue or a direct sendEvents call. Every record gets the entry's own
 * parameter map, changed in place: it takes the screen name only when that key is absent, then
 * every default pair is merged over it. The defaults and the date format are built once, when the
 * tracker is constructed, from keys and values produced by the two companion decoders. Those
 * decoders call helper methods that are found by reflection and kept in ReflectionCache, so each
 * lookup happens only once.
 */
package com.pelvinex.android.vdca.app.analytics8

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.screens.EntryProvider
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * When sink is null, the safe call skips attach and also never evaluates its argument, so no
 * EventRecord is built and the entry's map is left unchanged.
 */
class AnalyticsTracker(
    private var sink: PayloadSink? = null
) : ValueListener<EntryProvider> {

    override fun onValue(value: EntryProvider) {
        sendEvents(value)
    }

    /**
     * Initializers run in declaration order, and defaults formats the date with this object, so it
     * must stay declared above defaults.
     */
    private val dateFormat = SimpleDateFormat(
        decodeString("", 1).intern(),
        Locale.getDefault()
    ).also {
        it.timeZone = TimeZone.getTimeZone(decodeWithTable(3, 79, "").intern())
    }

    /**
     * Built once, so the date is the construction time and the user id is read once for every
     * event this tracker sends; if two decoded keys are equal, mapOf keeps the later pair.
     */
    private val defaults = mapOf(
        decodeString("", 1).intern() to dateFormat.format(Date()),
        decodeWithTable(14, 27, "").intern() to VisaSdkManager.getInstance().getUserId(),
        decodeString("", 1).intern() to decodeString("", 1).intern(),
        decodeWithTable(9, 121, "").intern() to decodeString("", 1).intern(),
        decodeWithTable(12, 42, "").intern() to decodeWithTable(12, 107, "").intern()
    )

    fun sendEvents(eventsProvider: EntryProvider) {
        eventsProvider.getEntries().forEach { event ->
            sink?.attach(
                EventRecord(
                    category = event.eventName,
                    action = null,
                    label = event.eventLabel,
                    params = event.parameters.apply {
                        event.screenName?.let { name ->
                            putIfAbsent(decodeString("", 1).intern(), name)
                        }
                        // Runs after putIfAbsent, so a default wins over both an existing
                        // parameter and the screen name whenever their keys match.
                        putAll(defaults)
                    }
                )
            )
        }
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray = ByteArray(0)
        const val keyOffset = 75
        /**
         * Mixed with a constant before it seeds StringDecoder.prepare, and also passed unmixed to
         * the per-character helper.
         */
        private var xorKey: Long = -1280311270668460502L
        private var charTable: CharArray = CharArray(0)
        /**
         * Mapped through the same helper as the table characters; its code becomes the table width
         * in decodeWithTable.
         */
        private var fallbackChar: Char = '\uf196'

        // Looks up a reflective helper once, caches it and calls it statically,
        // rethrowing the underlying cause of any failure.
        private fun invokeCached(key: Int, vararg args: Any?, lookup: () -> Method): Any? {
            try {
                // The integer key picks the cache slot, so the lookup lambda runs only when that
                // slot is empty.
                var method = ReflectionCache.methods[key] as Method?
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods[key] = method
                }
                return method.invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exceptions in InvocationTargetException, and
                // unwrapping the cause lets callers see the original exception.
                throw e.cause ?: e
            }
        }

        // Decodes a string whose first four characters seed the key stream.
        private fun decodeString(encoded: String, count: Int): String {
            val source = encoded.toCharArray()
            val state = StringDecoder()
            val chars = StringDecoder.prepare(xorKey xor -0x5b7ba18f802ed9b9L, source, count)
            // Starts past the four seed characters, and offset counts positions in the output that
            // follows them.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // Cycles through the four seeds by index; index 6 is mixed with chars[2] and
                // offset 2.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                chars[position] = invokeCached(95825501, mixed, state.offset.toLong(), xorKey) {
                    (ReflectionCache.loadClass(36, 1534, '\u0000') as Class<*>).getMethod(
                        methodName(0, 0, 0),
                        java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE
                    )
                } as Char
                // The loop never increments state.index itself, so it relies on this call to
                // advance it.
                invokeCached(184394216, state, state) {
                    (ReflectionCache.loadClass(35, 540, '\u0000') as Class<*>).getMethod(
                        methodName(0, 1, 0),
                        Any::class.java, Any::class.java
                    )
                }
            }
            // Drops the four seed characters from the result.
            return String(chars, 4, chars.size - 4)
        }

        // Decodes character pairs against a square substitution table, then unmasks the result.
        private fun decodeWithTable(length: Int, shift: Int, encoded: String): String {
            val source = encoded.toCharArray()
            val state = CipherState()
            val charMapping: () -> Method = {
                (ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>).getMethod(
                    methodName(0, 0x34, 0),
                    Integer.TYPE
                )
            }
            val original = charTable
            // The table is rebuilt on every call by mapping each charTable character through the
            // helper.
            val table = CharArray(original.size) { index ->
                invokeCached(724723540, original[index].code, lookup = charMapping) as Char
            }
            val width = (invokeCached(724723540, fallbackChar.code, lookup = charMapping) as Char).code
            val result = CharArray(length)
            val limit: Int
            // An odd length leaves the last character unpaired; with length 5, limit is 4 and
            // result[4] is source[4] minus shift.
            if (length % 2 != 0) {
                limit = length - 1
                result[limit] = (source[limit].code - shift).toChar()
            } else {
                limit = length
            }
            if (limit > 1) {
                state.index = 0
                while (state.index < limit) {
                    state.firstChar = source[state.index]
                    state.secondChar = source[state.index + 1]
                    // Equal characters in a pair are not looked up but shifted down by shift.
                    if (state.firstChar != state.secondChar) {
                        val column = invokeCached(
                            1623842502,
                            state, state, width, state, state, width, state, state, width, state, state, width, state
                        ) {
                            (ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
                                methodName(0, 0x35, 0),
                                Any::class.java, Any::class.java, Integer.TYPE, Any::class.java, Any::class.java,
                                Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE, Any::class.java,
                                Any::class.java, Integer.TYPE, Any::class.java
                            )
                        } as Int
                        // The row and column fields read here are never set in this method, so
                        // they depend on the helper calls that receive state.
                        if (column == state.secondColumn) {
                            val first = invokeCached(
                                582223352,
                                state, state, width, width, state, state, width, width, state, width, state
                            ) {
                                (ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
                                    methodName(0, 0x33, 0),
                                    Any::class.java, Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java,
                                    Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java, Integer.TYPE,
                                    Any::class.java
                                )
                            } as Int
                            val second = state.secondRow * width + state.secondColumn
                            result[state.index] = table[first]
                            result[state.index + 1] = table[second]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one left and wrap; with width 5, column
                            // 0 becomes (0 + 4) % 5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val first = state.firstRow * width + state.firstColumn
                            val second = state.secondRow * width + state.secondColumn
                            result[state.index] = table[first]
                            result[state.index + 1] = table[second]
                        } else {
                            // Different row and column: each character takes its own row and the
                            // other's column.
                            val first = state.firstRow * width + state.secondColumn
                            val second = state.secondRow * width + state.firstColumn
                            result[state.index] = table[first]
                            result[state.index + 1] = table[second]
                        }
                    } else {
                        result[state.index] = (state.firstChar.code - shift).toChar()
                        result[state.index + 1] = (state.secondChar.code - shift).toChar()
                    }
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // Applied to every output position, including the shifted and unpaired ones.
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }

        // Rebuilds a reflective method name from the encoded byte deltas.
        private fun methodName(seed: Int, offset: Int, length: Int): String {
            val source = encodedBytes
            // Each unit of length adds four characters, so length 0 gives size 1.
            val size = length * 4 + 1
            var value = 119 - offset
            var position = seed * 3 + 4
            val out = ByteArray(size)
            var index = 0
            while (true) {
                // With size 1 the loop stores 119 - offset once and returns at once, without
                // reading encodedBytes.
                out[index] = value.toByte()
                if (++index == size) {
                    return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later character is the previous one minus the next byte, starting at seed *
                // 3 + 4.
                value -= source[position++]
            }
        }
    }
}
