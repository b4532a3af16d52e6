/*
 * Maps ISO 3166 numeric territory codes, given as strings, to the region codes reported by
 * android.icu Region, and holds shared static state and helpers that rebuild characters at run
 * time. A lookup parses the key to an Int and reads a map built once per instance, while stepping
 * two shared parity counters in the companion. The companion's two decoders read from data and
 * charBuffer, which initKeyData and initTables fill, so those must run before decodeString reads
 * data or decodeChars reads charBuffer. The per-character work in decodeChars goes through methods
 * found by reflection and memoised in ReflectionCache, and failures are unwrapped to their
 * original cause.
 */
package com.pelvinex.android.vdca.app.strings2

import android.graphics.Color
import android.icu.util.Region
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.util.Counter
import java.lang.reflect.Method

/**
 * Holds a read-only numeric-code map; the private constructor accepts a prepared map, while the
 * public one builds it from the platform's territory list, where a repeated numeric code would
 * keep the last territory because associate overwrites earlier keys.
 */
class StringTable private constructor(private val entries: Map<Int, String>) {

    /** Maps each territory's ISO 3166 numeric code to its two-letter code. */
    constructor() : this(
        Region.getAvailable(Region.RegionType.TERRITORY).associate { it.numericCode to it.toString() }
    )

    /** The two-letter country code for an ISO 3166 numeric [code]. */
    fun countryCode(code: String?): String? = lookup(code)

    /**
     * Returns null for a null key, for text that toIntOrNull rejects (letters, blanks, decimals)
     * and for numbers with no entry; leading zeros parse away, so "076" and "76" find the same
     * entry.
     */
    fun lookup(key: String?): String? {
        // lookupSeed starts at 0 and is written only below, and it stays even: 0 + 117 = 117 is
        // odd, so no throw, and lookupState becomes 117; then 117 + 117 = 234 is even, so no
        // throw, and lookupSeed becomes 106. An even seed always gives an odd entry value and an
        // even exit value, so neither check throws.
        val entryParity = lookupSeed + 117
        lookupState = entryParity % 128
        if (entryParity % 2 == 0) {
            throw NullPointerException()
        }
        if (key != null) {
            val parsed = key.toIntOrNull()
            if (parsed != null) {
                val value = entries[parsed]
                val exitParity = lookupState + 117
                lookupSeed = exitParity % 128
                if (exitParity % 2 != 0) {
                    throw NullPointerException()
                }
                return value
            }
        }
        return null
    }

    companion object {
        /**
         * Byte source for decodeString, read forward from its start index only when the requested
         * result is longer than one character.
         */
        @JvmField
        var data: ByteArray? = null

        @JvmField
        var seed: Int = 0

        /**
         * Source characters for decodeChars, indexed around the offset argument; decodeChars
         * dereferences it with !!, so initTables must have run first.
         */
        private var charBuffer: CharArray? = null
        /**
         * Passed unchanged to every per-character transform in decodeChars, alongside the
         * character position and the key's char code.
         */
        private var mask: Long = 0L
        /**
         * Base for the parity steps in decodeChars; those steps write only decodeState, so
         * decodeChars itself never changes this value.
         */
        private var decodeSeed: Int = 0
        private var decodeState: Int = 0
        private var lookupSeed: Int = 0
        private var lookupState: Int = 0

        // Decodes `length` characters of charBuffer starting at `offset`; the per-character
        // steps are resolved reflectively and cached in ReflectionCache.
        private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The counter is handed to the reflective advance method, so its index is a loop
            // variable shared with that method; each loop ends only because that call changes
            // counter.index.
            val counter = Counter()
            // One transformed Long per output character, filled in the first pass and turned into
            // chars in the second.
            val values = LongArray(length)
            counter.index = 0
            while (true) {
                // Once every slot is filled, the second pass keeps the low 16 bits of each Long
                // through toInt().toChar() and returns the string through out[0].
                if (counter.index >= length) {
                    val chars = CharArray(length)
                    // Reset so that the same counter, moved by the same cached advance method,
                    // drives the second pass.
                    counter.index = 0
                    val startParity = decodeSeed + 117
                    decodeState = startParity % 128
                    while (counter.index < length) {
                        chars[counter.index] = values[counter.index].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(counter, counter)
                            // Resolved once and memoised under this key; every later advance call,
                            // in either pass, reuses the cached Method.
                            var method = ReflectionCache.cache[-1155208053]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                    (KeyEvent.getMaxKeyCode() shr 16) + 1817,
                                    (53294 - Color.argb(0, 0, 0, 0)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache[-1155208053] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            // Reflection wraps anything the target throws, so the cause is
                            // rethrown to surface the original error; with no cause the caught
                            // throwable itself is rethrown.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    val result = String(chars)
                    // The result reaches out[0] only after this check, which throws when
                    // decodeSeed + 35 is even.
                    val endParity = decodeSeed + 35
                    decodeState = endParity % 128
                    if (endParity % 2 == 0) {
                        throw NullPointerException()
                    }
                    out[0] = result
                    return
                }
                // An even stepParity reads charBuffer backward from offset; an odd one reads
                // forward in the code after this block. Both paths then make the same three
                // reflective calls in the same order.
                val stepParity = decodeSeed + 115
                decodeState = stepParity % 128
                if (stepParity % 2 == 0) {
                    val slot = counter.index
                    // Backward read: the character at offset minus the current index.
                    val encoded = charBuffer!![offset - counter.index]
                    val mixed = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // The first transform takes the character code as an Int and returns a
                        // Long; its method name is built by decodeString with a lengthSeed of 0,
                        // giving a one-character name without reading data.
                        var method = ReflectionCache.cache[999228525]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0') + 36,
                                1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 17037).toChar()
                            ) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(zero, zero.toShort(), zero.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[999228525] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The second transform gets, in argument order, the mixed value, the slot
                    // position, mask and the key's char code.
                    val position = counter.index.toLong()
                    val currentMask = mask
                    val decoded = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = currentMask
                        args[1] = position
                        args[0] = mixed
                        var method = ReflectionCache.cache[-527659451]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val first = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34
                            val second = (android.os.Process.myPid() shr 22) + 138
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                first, second,
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // A valueSeed of 1 shifts decodeString's starting value by 5, so this
                            // method name differs from the first transform's.
                            decodeString(zero, zero.toShort(), (zero + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[-527659451] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Slot was captured before the advance call, so the value lands in the
                    // position it was computed for even though counter.index moves next.
                    values[slot] = decoded
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method = ReflectionCache.cache[-1155208053]
                        if (method == null) {
                            val first = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.loadClass(
                                first,
                                1818 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Skips the forward-read path so each iteration handles exactly one character.
                    continue
                }
                val slot = counter.index
                // Forward read: the character at offset plus the current index.
                val encoded = charBuffer!![offset + counter.index]
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            83 - AndroidCharacter.getMirror('0').code,
                            1499 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (AndroidCharacter.getMirror('0').code + 16989).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(zero, zero.toShort(), zero.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = counter.index.toLong()
                val currentMask = mask
                val decoded = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = currentMask
                    args[1] = position
                    args[0] = mixed
                    var method = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val first = 36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val second = KeyEvent.getDeadChar(0, 0) + 138
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            first, second,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(zero, zero.toShort(), (zero + 1).toByte().toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[slot] = decoded
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0, 0) + 36,
                            TextUtils.indexOf("", "", 0) + 1817,
                            ((ViewConfiguration.getTouchSlop() shr 8) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        @JvmStatic
        internal fun initTables() {
            // Must run before decodeChars dereferences charBuffer; mask receives the constant that
            // every later transform call is given.
            charBuffer = charArrayOf()
            mask = -855199038592448928L
        }

        // Builds a short string from the bytes of `data`, each byte stepping the running value.
        private fun decodeString(offsetSeed: Byte, lengthSeed: Short, valueSeed: Short, out: Array<Any?>) {
            val source = data
            // With offsetSeed 0 reading starts at data index 4; each unit of offsetSeed moves the
            // start back by 4.
            var index = 4 - offsetSeed * 4
            // The length is 1 minus four times lengthSeed: 0 gives one character, -1 gives five,
            // and any positive lengthSeed gives a size of zero or less, which ByteArray rejects
            // when negative.
            val length = 1 - lengthSeed * 4
            // Each unit of valueSeed raises the starting value by 5.
            var value = valueSeed * 5 + 117
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            // Without data only a one-character result can be produced: with last at 0 these
            // adjustments leave value unchanged, and any longer request fails at source!! before a
            // second byte is read.
            if (source == null) {
                index++
                position = -1
                value = -last + value
            }
            // Each pass stores the low byte of the running value, then subtracts the next data
            // byte; with length 1 the first store is also the last, so data is never read.
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char from 0 to 255, so the string's
                    // length equals length.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![index]
                index++
                value = -next + value
            }
        }

        @JvmStatic
        internal fun initKeyData() {
            // Sets data to an empty array and seed to 195; decodeString reads data only for
            // results longer than one character.
            data = byteArrayOf()
            seed = 195
        }
    }
}
