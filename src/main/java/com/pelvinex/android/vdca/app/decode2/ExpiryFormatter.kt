/*
 * Formats a card-expiry string of at least four characters into "first piece" + "/20" + "second
 * piece", and returns null for shorter or rejected input. It first checks whether the text
 * contains a decoded string. If not, it inserts a second decoded string two characters from the
 * end, then splits on a third decoded string. decryptText produces each decoded string by mapping
 * input bytes or characters through a translated character table and subtracting a shift. The
 * per-character helpers are static methods found by reflection and memoized in ReflectionCache
 * under fixed integer ids. Counters and tables live in the singleton object, so their state
 * carries over between calls.
 */
package com.pelvinex.android.vdca.app.decode2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object ExpiryFormatter {

    /**
     * Source of the signed byte deltas that decodeText adds to its running key; initKeys sets it
     * to an empty array.
     */
    @JvmField
    var encodedBytes: ByteArray? = null

    @JvmField
    var KEY_OFFSET = 0

    /**
     * Parity counters advanced by decryptText; every update is reduced modulo 128, so values stay
     * in 0..127.
     */
    private var decodeCounterA = 0
    private var decodeCounterB = 1
    /**
     * Counters advanced by formatExpiry; their parity decides whether a call proceeds, and they
     * persist across calls because the object is a singleton.
     */
    private var callCounterA = 0
    private var callCounterB = 1
    private var useForward = true
    private var useReverse = true
    /**
     * Input to the reflected shift method in decryptText; the int it returns is subtracted from
     * every output character.
     */
    private var keySeed = 904479472
    /**
     * Character table that decryptText translates through a reflected method on every call before
     * indexing it; the translated copy is a local, so this array itself is not replaced.
     */
    private var key: CharArray? = charArrayOf('\u4227')

    /**
     * Runs on first access of the object, so encodedBytes and KEY_OFFSET are set before any
     * decode.
     */
    init {
        initKeys()
    }

    internal fun initKeys() {
        encodedBytes = byteArrayOf()
        KEY_OFFSET = 69
    }

    @JvmStatic
    fun formatExpiry(expiry: String): String? {
        // Trace from the initial values: callCounterA is 0, so the sum is 33, which is odd, and
        // the call continues with callCounterB set to 33.
        val counter = callCounterA + 33
        callCounterB = counter % 128
        if (counter % 2 == 0) {
            expiry.length
            throw NullPointerException()
        }
        val proceed: Boolean
        // Continuing the trace, 33 + 47 = 80 is even, so proceed is true and callCounterA becomes
        // 80; an empty expiry returns null without advancing this counter.
        if (expiry.isNotEmpty()) {
            val next = callCounterB + 47
            callCounterA = next % 128
            proceed = next % 2 == 0
        } else {
            proceed = false
        }
        if (!proceed) {
            return null
        }
        // Inputs shorter than four characters fall through to return null.
        if (expiry.length >= 4) {
            val sequence: CharSequence = expiry
            val separatorOut = arrayOfNulls<Any>(1)
            // The offset is 127 minus the upper 16 bits of the default scroll delay; the decoded
            // result is the text searched for in the expiry.
            decryptText("", null, null, 127 - (ViewConfiguration.getScrollDefaultDelay() shr 16), separatorOut)
            val builder: StringBuilder
            if (!sequence.contains((separatorOut[0] as String).intern())) {
                // The insertion point is two characters before the end, so for "1225" the decoded
                // text goes between "12" and "25".
                val insertAt = expiry.length - 2
                val insertOut = arrayOfNulls<Any>(1)
                // MeasureSpec.getMode(0) is 0, so the offset passed here is exactly 127.
                decryptText("", null, null, 127 - View.MeasureSpec.getMode(0), insertOut)
                builder = StringBuilder(expiry).insert(insertAt, (insertOut[0] as String).intern())
            } else {
                builder = StringBuilder(expiry)
            }
            val splitOut = arrayOfNulls<Any>(1)
            decryptText("", null, null, 127 - (ViewConfiguration.getTapTimeout() shr 16), splitOut)
            // The split must yield at least two pieces; with only one, parts[1] throws
            // IndexOutOfBoundsException.
            val parts = builder.split((splitOut[0] as String).intern())
            // Joining with "/20" widens a two-digit year, e.g. pieces "12" and "25" give
            // "12/2025"; any pieces after the second are dropped.
            return parts[0] + "/20" + parts[1]
        }
        return null
    }

    /**
     * Decodes one string into out[0] from whichever input the branch flags select. The forward
     * branch reads text bytes from last to first and indexes the table at byte plus offset. The
     * reverse branch reads alphabet characters from last to first at code minus offset. The last
     * branch reads positions the same way. Each output character is a translated table entry minus
     * a shift that a reflected method computes from keySeed.
     */
    private fun decryptText(
        text: String?,
        positions: IntArray?,
        alphabet: String?,
        offset: Int,
        out: Array<Any?>
    ) {
        var counter: Int
        val keyChars: CharArray?
        if (alphabet == null) {
            keyChars = null
        } else {
            // Counter is only advanced when an alphabet is supplied.
            counter = decodeCounterB + 27
            decodeCounterA = counter % 128
            if (counter % 2 != 0) {
                keyChars = alphabet.toCharArray()
                val unused = 55 / 0
            } else {
                keyChars = alphabet.toCharArray()
            }
        }

        val textBytes: ByteArray?
        if (text != null) {
            counter = decodeCounterA + 67
            decodeCounterB = counter % 128
            // ISO-8859-1 encodes each character as exactly one byte; Kotlin bytes are signed, so
            // characters above 0x7F give negative values before offset is added.
            textBytes = text.toByteArray(charset("ISO-8859-1"))
        } else {
            textBytes = null
        }

        // Holds pos and length for the loops below; the reflected step method receives it and
        // moves pos.
        val state = DecodeState()

        // Each table character is passed through a static Int-to-Char method; the Method is cached
        // under 759987564, so the class load and name decode happen only on the first call.
        var tableChars = key
        if (tableChars != null) {
            val size = tableChars.size
            val decodedTable = CharArray(size)
            for (index in 0 until size) {
                val decoded = try {
                    var method = ReflectionCache.cache.get(759987564)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(
                            37 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            Gravity.getAbsoluteGravity(0, 0) + 1570,
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // decodeText with all factors zero yields the method name that getMethod
                        // looks up below.
                        decodeText(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(759987564, method)
                    }
                    (method as Method).invoke(null, tableChars[index].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // gives the caller the original exception.
                    throw e.cause ?: e
                }
                decodedTable[index] = decoded
            }
            counter = decodeCounterA + 57
            decodeCounterB = counter % 128
            tableChars = decodedTable
        }

        // The shift is one int derived from keySeed by another reflected static method, cached
        // under -395127224, and applied to every character of the result.
        val shift = try {
            var method = ReflectionCache.cache.get(-395127224)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    34 - (ViewConfiguration.getScrollBarSize() shr 8),
                    ExpandableListView.getPackedPositionType(0L) + 1783,
                    KeyEvent.getDeadChar(0, 0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-395127224, method)
            }
            (method as Method).invoke(null, keySeed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // useForward is checked first, so when it is set, text must be non-null or the !! throws.
        if (useForward) {
            state.length = textBytes!!.size
            val tempBuffer = CharArray(state.length)
            state.pos = 0
            while (state.pos < state.length) {
                counter = decodeCounterA + 43
                decodeCounterB = counter % 128
                // Index length-1-pos reverses the order: for a three-byte text, pos 0 reads byte 2
                // and pos 2 reads byte 0.
                tempBuffer[state.pos] =
                    (tableChars!![textBytes[state.length - 1 - state.pos] + offset].code - shift).toChar()
                // Advances the decode position
                try {
                    // The loop body never changes pos itself, so the loop ends only because this
                    // reflected call moves state forward.
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionType(0L) + 35,
                            1852 - Color.red(0),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Returning here means the reverse and positions branches run only when useForward is
            // false.
            out[0] = String(tempBuffer)
            return
        }

        // The reverse branch requires a non-null alphabet and subtracts offset from each character
        // code instead of adding it.
        if (useReverse) {
            state.length = keyChars!!.size
            val tempBuffer = CharArray(state.length)
            state.pos = 0
            while (true) {
                if (state.pos >= state.length) {
                    val decodedText = String(tempBuffer)
                    counter = decodeCounterA + 109
                    decodeCounterB = counter % 128
                    if (counter % 2 == 0) {
                        val unused = 17 / 0
                        out[0] = decodedText
                        return
                    }
                    out[0] = decodedText
                    return
                }
                tempBuffer[state.pos] =
                    (tableChars!![keyChars[state.length - 1 - state.pos].code - offset].code - shift).toChar()
                try {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        // This branch uses the same cache id 864139522 as the forward branch, so
                        // whichever branch loads the step method first supplies it to both.
                        val classId = 35 - Drawable.resolveOpacity(0, 0)
                        val classOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 1852
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Reached only when both flags are false, and positions must then be non-null.
        state.length = positions!!.size
        val tempBuffer = CharArray(state.length)
        state.pos = 0
        while (state.pos < state.length) {
            counter = decodeCounterA + 51
            decodeCounterB = counter % 128
            if (counter % 2 == 0) {
                tempBuffer[state.pos] =
                    (tableChars!![positions[state.length / 1 % state.pos] % offset].code + shift).toChar()
                state.pos = state.pos % 0
                continue
            }
            // Positions are read from last to first, each minus offset, and pos is advanced here
            // rather than by a reflected call.
            tempBuffer[state.pos] =
                (tableChars!![positions[state.length - 1 - state.pos] - offset].code - shift).toChar()
            state.pos++
        }
        out[0] = String(tempBuffer)
    }

    /**
     * Builds an ISO-8859-1 string whose bytes form a running sum. The first byte is the starting
     * key, and each later byte adds the next signed byte of encodedBytes, read from index start.
     * The length is lengthFactor*4+1; the only call passes zeros, so one byte is written and the
     * method returns before reading encodedBytes. When encodedBytes is null, start and key are
     * adjusted, and any length above one throws at source!!.
     */
    private fun decodeText(lengthFactor: Int, startFactor: Byte, keyFactor: Byte, out: Array<Any?>) {
        val source = encodedBytes
        val len = lengthFactor * 4 + 1
        val start = 4 - startFactor * 3
        var key = keyFactor * 4 + 71
        val bytes = ByteArray(len)
        var index: Int
        var j: Int

        if (source == null) {
            j = start + 1
            index = 0
            key = len + start
        } else {
            index = 0
            j = start
        }

        while (true) {
            val next = index + 1
            bytes[index] = key.toByte()
            if (next == len) {
                out[0] = String(bytes, charset("ISO-8859-1"))
                return
            }
            val delta = source!![j]
            j++
            index = next
            key = delta + key
        }
    }
}
