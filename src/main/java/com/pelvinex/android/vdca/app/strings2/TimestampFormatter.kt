/*
 * Turns a timestamp string, given either as ISO offset date-time or as epoch milliseconds, into
 * locale-formatted date text in a fixed zone, followed by that zone's short US abbreviation. The
 * zone ID, the date pattern and two text replacements are not literals: each is produced by
 * decodeString on every call. decodeString runs pair-wise grid decoding over an alphabet passed
 * through substituteChar, and it calls static methods that are looked up by reflection and cached
 * in ReflectionCache.methodCache under fixed integer keys. decodeMethodName builds those methods'
 * names from nameTable.
 */
package com.pelvinex.android.vdca.app.strings2

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.TextStyle
import java.util.Locale

/**
 * Instances hold no state; the tables, the decoder and the reflective lookups live in the
 * companion object and are shared by every instance.
 */
class TimestampFormatter(
) {

    fun formatTimestamp(timestamp: String, locale: Locale = Locale.getDefault()): String {
        // Offset-form input is parsed twice, once to test it and once to convert it. Any other
        // text goes through toLong, so "0" becomes epoch millisecond 0, while non-numeric text
        // throws NumberFormatException.
        val epochMillis = if (isOffsetDateTime(timestamp)) parseToEpochMillis(timestamp) else timestamp.toLong()
        val instant = Instant.ofEpochMilli(epochMillis)
        // ZoneId.of throws if the decoded text is not a valid zone ID. Nothing is cached, so
        // decoding repeats on every call.
        val zoneId = ZoneId.of(decodeString(14, 124, "").intern())
        // The abbreviation always uses Locale.US, while the date text uses the caller's locale.
        val timezoneAbbreviation = zoneId.getDisplayName(TextStyle.SHORT, Locale.US)
        val formatter = DateTimeFormatter.ofPattern(decodeString(13, 32, "").intern(), locale)
        val formattedDate = formatter.format(instant.atZone(zoneId))
        val firstTarget = decodeString(2, 61, "").intern()
        val firstReplacement = decodeString(2, 36, "").intern()
        // The two literal replacements run in order on the whole string, so text produced by the
        // first can still be matched by the second.
        val adjustedDate = formattedDate.replace(firstTarget, firstReplacement)
        val secondTarget = decodeString(2, 57, "").intern()
        val secondReplacement = decodeString(2, 0, "").intern()
        return adjustedDate.replace(secondTarget, secondReplacement) + " " + timezoneAbbreviation
    }

    /**
     * Returns true only when the entire string parses as ISO_OFFSET_DATE_TIME; only
     * DateTimeParseException is caught.
     */
    fun isOffsetDateTime(timestamp: String): Boolean {
        return try {
            OffsetDateTime.parse(timestamp, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            true
        } catch (e: DateTimeParseException) {
            false
        }
    }

    fun parseToEpochMillis(timestamp: String): Long {
        // Moving to another zone with atZoneSameInstant keeps the instant, so the epoch
        // milliseconds match those of the parsed offset time.
        return OffsetDateTime.parse(timestamp, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            .atZoneSameInstant(ZoneId.of(decodeString(14, 124, "").intern()))
            .toInstant()
            .toEpochMilli()
    }

    /**
     * Shared by all instances, so the reflective lookups happen once per cache key for the whole
     * process, not once per instance.
     */
    companion object {

        /**
         * Every character is passed through substituteChar on each decodeString call, and the
         * resulting table is indexed as row * gridSize + column.
         */
        private val alphabet: CharArray = charArrayOf()

        /**
         * The code of substituteChar(SIZE_SEED) is the grid side length, gridSize, used for every
         * row and column calculation.
         */
        private const val SIZE_SEED = '\uf195'

        /**
         * Holds byte deltas read by decodeMethodName; when it is null, the starting value is
         * shifted by the index instead.
         */
        private val nameTable: ByteArray? = byteArrayOf()

        // Decodes character pairs over a square grid of the substituted alphabet, then XORs every character.
        private fun decodeString(length: Int, key: Byte, encoded: String): String {
            val chars = encoded.toCharArray()
            val cipherState = CipherState()
            var table = alphabet
            val substituted = CharArray(table.size)
            for (index in table.indices) {
                substituted[index] = substituteChar(table[index])
            }
            table = substituted
            val gridSize = substituteChar(SIZE_SEED).code
            val decoded = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character is left out of the pairs and decoded by
            // subtracting the key alone; for example, length 13 gives pairedLength 12, and index
            // 12 is decoded this way.
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (chars[pairedLength].code - key).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                // The position and the current pair are kept in cipherState because the reflected
                // methods receive that object, not local variables.
                cipherState.pos = 0
                while (cipherState.pos < pairedLength) {
                    cipherState.first = chars[cipherState.pos]
                    cipherState.second = chars[cipherState.pos + 1]
                    // When both characters of a pair are equal, each is decoded only by
                    // subtracting the key, and no grid lookup happens.
                    if (cipherState.first == cipherState.second) {
                        decoded[cipherState.pos] = (cipherState.first.code - key).toChar()
                        decoded[cipherState.pos + 1] = (cipherState.second.code - key).toChar()
                    } else {
                        val firstResult = try {
                            // The method is resolved and cached on first use under this key; after
                            // that, only the cached Method is invoked, with a null receiver
                            // because it is static.
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>
                                method = owner.getMethod(
                                    decodeMethodName(-1, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                cipherState, cipherState, gridSize,
                                cipherState, cipherState, gridSize,
                                cipherState, cipherState, gridSize,
                                cipherState, cipherState, gridSize,
                                cipherState
                            ) as Int
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target, so the cause is
                            // rethrown to surface the original error; a Throwable without a cause
                            // is rethrown as it is.
                            throw e.cause ?: e
                        }
                        // On a match, the second reflective result is used directly as the table
                        // index for the first character of the pair.
                        if (firstResult == cipherState.colA) {
                            val secondResult = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>
                                    method = owner.getMethod(
                                        decodeMethodName(-1, 0, 2),
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    cipherState, cipherState,
                                    gridSize, gridSize,
                                    cipherState, cipherState,
                                    gridSize, gridSize,
                                    cipherState, gridSize,
                                    cipherState
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // With gridSize 5, rowA 2 and colA 3, the second character comes from
                            // table[13].
                            val cp = cipherState.rowA * gridSize + cipherState.colA
                            decoded[cipherState.pos] = table[secondResult]
                            decoded[cipherState.pos + 1] = table[cp]
                        } else if (cipherState.rowB == cipherState.rowA) {
                            // On the same row, both columns move back by one and wrap around;
                            // adding gridSize - 1 before the modulo keeps the result non-negative,
                            // so column 0 with gridSize 5 becomes 4.
                            cipherState.colB = (cipherState.colB + gridSize - 1) % gridSize
                            cipherState.colA = (cipherState.colA + gridSize - 1) % gridSize
                            val cb = cipherState.rowB * gridSize + cipherState.colB
                            val ca = cipherState.rowA * gridSize + cipherState.colA
                            decoded[cipherState.pos] = table[cb]
                            decoded[cipherState.pos + 1] = table[ca]
                        } else {
                            // Otherwise the columns swap between the rows; with gridSize 5, rowA
                            // 1, colA 4, rowB 3 and colB 0, the indices are 19 and 5.
                            val cb1 = cipherState.rowB * gridSize + cipherState.colA
                            val cb2 = cipherState.rowA * gridSize + cipherState.colB
                            decoded[cipherState.pos] = table[cb1]
                            decoded[cipherState.pos + 1] = table[cb2]
                        }
                    }
                    cipherState.pos += 2
                }
            }
            var i = 0
            while (i < length) {
                // The XOR runs after all pair decoding and covers every position, including equal
                // pairs and an odd trailing character.
                decoded[i] = (decoded[i].code xor 0x359a).toChar()
                i++
            }
            return String(decoded)
        }

        // Maps a single character through a method looked up reflectively and cached.
        private fun substituteChar(value: Char): Char {
            try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>
                    method = owner.getMethod(decodeMethodName(-1, 0, 1), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                // The target takes the character code as an int and must return a Char; otherwise
                // the cast throws.
                return (method as Method).invoke(null, value.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeMethodName(start: Int, lengthFactor: Int, base: Int): String {
            val table = nameTable
            // A lengthFactor of 0, as in every call here, gives a length of 1, and each step below
            // zero adds four bytes.
            val length = 1 - lengthFactor * 4
            var current = base + 66
            var index = start + 4
            val bytes = ByteArray(length)
            var pos = -1
            val last = length - 1
            if (table == null) {
                current = index + current
            }
            while (true) {
                pos++
                bytes[pos] = current.toByte()
                // With a length of 1 this returns after one byte, base + 66 (or base + 69 when
                // nameTable is null), and never reads the table.
                if (pos == last) {
                    // Each byte becomes one character with a zero high byte.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Later bytes add consecutive deltas from nameTable starting at index start + 5,
                // so this path needs a non-null table.
                index++
                current += table!![index]
            }
        }
    }
}
