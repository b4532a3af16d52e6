/*
 * Returns an error message when a date entry's computed last day lies before the current time.
 * convert passes the text to ExpiryFormatter and parses the result with one date pattern. It reads
 * how many days that month has, puts that day number in front of the formatted text, parses again
 * with a second pattern and compares the outcome with now. decodeString produces both patterns by
 * rebuilding text pair by pair on a character grid. It calls helpers loaded once by reflection and
 * kept in ReflectionCache, and every instance shares the companion counters.
 */
package com.pelvinex.android.vdca.app.decode2

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Gives message for an expired entry and null otherwise. Null input, empty input and input under
 * four characters all return null. Parse failures propagate as ParseException because nothing here
 * catches them.
 */
class ExpiredDateRule(
    private val required: Boolean,
    private val message: String
) : StringConverter {

    override fun convert(s: String?): String? {
        if (s != null) {
            // checkStep and checkPhase only feed this parity test and the updates below, so they
            // never change the returned value.
            val entryStep = checkStep + 91
            checkPhase = entryStep % 128
            // Never taken: checkStep always stays odd
            if (entryStep % 2 != 0) {
                s.length
                throw NullPointerException()
            }
            val notEmpty: Boolean
            if (s.isNotEmpty()) {
                val nextStep = checkStep + 77
                checkPhase = nextStep % 128
                // Keeps checkStep odd: odd plus 77 is even, an even number stays even mod 128, and
                // adding 37 makes it odd again.
                checkStep = (checkPhase + 37) % 128
                notEmpty = true
            } else {
                notEmpty = false
            }
            // Shorter input skips every check and falls through to the final return null.
            if (notEmpty && s.length >= 4) {
                // The formatted text is used twice: once parsed on its own, and once as the tail
                // of the day-prefixed string below.
                val expiryDate = ExpiryFormatter.formatExpiry(s)
                val calendar = Calendar.getInstance()
                // The length and key for the first pattern come from framework calls on constant
                // arguments. decodeString writes the pattern into the one-slot array.
                val expiryPatternLength = 6 - TextUtils.indexOf("", '0', 0)
                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                val expiryPatternKey =
                    ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 112).toByte()
                val expiryPatternOut = arrayOfNulls<Any>(1)
                decodeString(expiryPatternLength, expiryPatternKey, "", expiryPatternOut)
                val expiryPattern = (expiryPatternOut[0] as String).intern()
                val simpleDateFormat = SimpleDateFormat(expiryPattern).parse(expiryDate.toString()
                )
                calendar.time = simpleDateFormat
                // Moves the calendar to the last day of the parsed month, for example 31 for a
                // 31-day month, or 28 or 29 for February depending on the year.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val actualMaximum = calendar.get(Calendar.DAY_OF_MONTH)
                // The second pattern is built the same way as the first, with its own length and
                // key.
                val datePatternLength = TextUtils.getOffsetAfter("", 0) + 16
                val datePatternKey = (7 - Color.blue(0)).toByte()
                val datePatternOut = arrayOfNulls<Any>(1)
                decodeString(datePatternLength, datePatternKey, "", datePatternOut)
                val datePattern = (datePatternOut[0] as String).intern()
                // newDate is the day count followed by the formatted text. A 30-day month with
                // formatted text T gives "30T".
                val newDate = "${(actualMaximum)}${""}$expiryDate${""}"
                val newDateFormatter = SimpleDateFormat(datePattern)
                // parse throws ParseException when the combined text does not fit datePattern.
                val newExpiryDate = newDateFormatter.parse(newDate)
                // Date() is the current instant, and the entry counts as expired only once now is
                // strictly after the parsed last-day date.
                return if (Date().after(newExpiryDate)) {
                    message
                } else null
            }
        }
        return null
    }

    companion object {
        /**
         * Delta table read by decodeMethodName, where each byte is subtracted from the running
         * character value.
         */
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 253

        /**
         * decodePhase and decodeStep change only mod 128 during decoding. Each update adds an odd
         * constant to the other counter, so decodeStep stays odd and decodePhase stays even.
         */
        private var decodePhase = 0
        private var decodeStep = 1
        private var checkPhase = 0
        private var checkStep = 1
        /**
         * Grid alphabet. decodeString maps each character through a reflected helper and uses the
         * results as the row-major lookup table.
         */
        private var alphabet: CharArray? = charArrayOf()
        /**
         * Passed through the same helper to obtain the grid width.
         */
        private var gridKey = '\uf193'

        /**
         * Decodes an encoded string literal of the given length into out[0], using a character
         * grid built from [alphabet] and helper methods resolved through reflection.
         */
        private fun decodeString(length: Int, key: Byte, encoded: String?, out: Array<Any?>) {
            // source is indexed directly below, so encoded must hold at least length characters.
            val source = encoded?.toCharArray()
            // state carries the current pair position, its two characters and their row and column
            // fields between this method and the reflected helpers.
            val state = CipherState()
            var table = alphabet
            if (table != null) {
                val step = decodePhase + 105
                decodeStep = step % 128
                val decodedTable = CharArray(table.size)
                for (index in table.indices) {
                    val tableChar = table[index]
                    val decodedChar = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        // The helper is resolved once and stored in methodCache under a fixed id.
                        // The gridWidth lookup uses the same id, so whichever call runs first
                        // fixes the method for both.
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                                android.os.Process.getGidForName("") + 933,
                                ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19643).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameShift: Byte = nameSeed
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed.toShort(), nameShift.toInt(), (nameShift + 1).toByte().toInt(), name)
                            // getMethod looks up a public method named by decodeMethodName that
                            // takes one int parameter.
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so callers see the helper's own
                        // exception.
                        throw e.cause ?: e
                    }
                    decodedTable[index] = decodedChar
                }
                table = decodedTable
            }
            val gridSeed = gridKey
            // gridWidth is the grid's column count, and every table index below is computed as row
            // * gridWidth + column.
            val gridWidth = try {
                val args = arrayOf<Any?>(gridSeed.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 42,
                        932 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        (Color.argb(0, 0, 0, 0) + 19643).toChar()
                    ) as Class<*>
                    val nameSeed: Byte = 0
                    val nameShift: Byte = nameSeed
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(nameSeed.toShort(), nameShift.toInt(), (nameShift + 1).toByte().toInt(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = CharArray(length)
            val end: Int
            // For an odd length, the last character has no partner and is decoded alone by
            // subtracting key.
            if (length % 2 != 0) {
                val step = decodeStep + 23
                decodePhase = step % 128
                // Never taken: decodeStep always stays odd, so step is even.
                if (step % 2 != 0) {
                    end = length + 32
                    result[end] = (source!![end].code ushr key.toInt()).toChar()
                } else {
                    // Example: length 7 gives end 6, so pairs start at positions 0, 2 and 4, and
                    // position 6 is decoded alone.
                    end = length - 1
                    result[end] = (source!![end].code - key).toChar()
                }
            } else {
                end = length
            }
            // Lengths 0 and 1 both leave end at 0, so no pairs are decoded.
            if (end > 1) {
                state.position = 0
                while (state.position < end) {
                    state.first = source!![state.position]
                    state.second = source[state.position + 1]
                    // A doubled character skips the grid, and both copies are just shifted down by
                    // key.
                    if (state.first == state.second) {
                        result[state.position] = (state.first.code - key).toChar()
                        result[state.position + 1] = (state.second.code - key).toChar()
                    } else {
                        // The helper receives state and gridWidth, and its result is compared with
                        // state.secondColumn. The branches below read the row and column fields of
                        // state.
                        val lookup = try {
                            val args = arrayOf<Any?>(
                                state, state, gridWidth.code, state, state, gridWidth.code, state,
                                state, gridWidth.code, state, state, gridWidth.code, state
                            )
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    35 - ExpandableListView.getPackedPositionGroup(0L),
                                    ExpandableListView.getPackedPositionType(0L) + 653,
                                    (4391 - TextUtils.indexOf("", '0', 0)).toChar()
                                ) as Class<*>
                                val nameSeed: Byte = 0
                                val nameShift: Byte = nameSeed
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(nameSeed.toShort(), nameShift.toInt(), nameShift.toInt(), name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (lookup == state.secondColumn) {
                            val step = decodeStep + 89
                            decodePhase = step % 128
                            // In this case a second helper supplies the first character's table
                            // index directly, while the second character keeps its own cell.
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, gridWidth.code, gridWidth.code, state, state,
                                    gridWidth.code, gridWidth.code, state, gridWidth.code, state
                                )
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        43 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                        ExpandableListView.getPackedPositionType(0L) + 420,
                                        ((ViewConfiguration.getEdgeSlop() shr 16) + 8634).toChar()
                                    ) as Class<*>
                                    val nameSeed: Byte = 0
                                    val nameShift: Byte = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toShort(), nameShift.toInt(), (nameShift + 2).toByte().toInt(), name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * gridWidth.code + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            val step = decodeStep + 55
                            decodePhase = step % 128
                            // Same row: each column moves one step left with wrap-around. With
                            // gridWidth 5, column 0 becomes 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + gridWidth.code - 1) % gridWidth.code
                            state.secondColumn = (state.secondColumn + gridWidth.code - 1) % gridWidth.code
                            val firstIndex = state.firstRow * gridWidth.code + state.firstColumn
                            val secondIndex = state.secondRow * gridWidth.code + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else {
                            // Different rows and columns: the two characters swap columns, and
                            // each keeps its own row.
                            val firstIndex = state.firstRow * gridWidth.code + state.secondColumn
                            val secondIndex = state.secondRow * gridWidth.code + state.firstColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        }
                    }
                    // Advances to the next pair. The loop stops before end, so a trailing odd
                    // character is never read as part of a pair.
                    state.position += 2
                }
            }
            // Every decoded character, including the lone trailing one, is finally XORed with the
            // fixed mask 0x359a.
            var index = 0
            while (index < length) {
                val step = decodePhase + 107
                decodeStep = step % 128
                result[index] = (result[index].code xor 0x359a).toChar()
                index++
            }
            out[0] = String(result)
        }

        /**
         * Builds the name of a reflectively called helper method into out[0].
         */
        private fun decodeMethodName(seed: Short, lengthFactor: Int, offset: Int, out: Array<Any?>) {
            // The name's bytes start at offset + 66. Each later byte subtracts the next delta from
            // methodNameBytes, reading from index seed * 3 + 4.
            var index = seed * 3 + 4
            var value = offset + 66
            val table = methodNameBytes
            // size is 1 - 3 * lengthFactor. Every call here passes 0, which gives a one-byte name
            // written before the table is ever read.
            val size = 1 - lengthFactor * 3
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (table == null) {
                index++
                position = -1
                value = -last + value
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }
    }
}
