/*
 * Produces strings at runtime from stored key and table state and uses them to render CallResult
 * values as text and to join a map into an encoded parameter string. decodeString and
 * transformChars build text with per-character helpers found by reflection, and decodeName builds
 * those helpers' method names from keyBytes. Every reflected Method is stored in
 * ReflectionCache.methodCache under a fixed integer key, so only the first call at each site pays
 * for the class and method lookup. The object's init runs initKeys before initState, so every
 * field the decoders read is set before any public method can run.
 */
package com.pelvinex.android.vdca.app.logging3

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.net.URLEncoder

object StringDecoder {

    /**
     * Subclassing TypeToken keeps the generic type Map<String, String> available at runtime, which
     * a plain class literal would lose through erasure.
     */
    class MapTypeToken : TypeToken<Map<String, String>>()

    // Key material used for decoding obfuscated string values at runtime.
    @JvmField
    var keyBytes: ByteArray? = null
    /**
     * Set by initKeys during object init.
     */
    @JvmField
    var keyShift: Int = 0
    /**
     * Table that decodeString remaps char by char and then indexes with the shifted input codes;
     * initState sets it to an empty array.
     */
    private var alphabet: CharArray? = null
    /**
     * Passed through a reflected helper in decodeString, and the result is subtracted from every
     * decoded character.
     */
    private var offsetSeed: Int = 0
    /**
     * Checked only after useByteMode, so it picks between the char and int-array branches when
     * byte mode is off.
     */
    private var useCharMode: Boolean = false
    /**
     * Second argument to the per-character helper in transformChars.
     */
    private var charKey: Int = 0
    /**
     * Checked first in decodeString; initState sets both mode flags true, so the byte branch wins.
     */
    private var useByteMode: Boolean = false

    /**
     * Order matters: initKeys fills keyBytes, which decodeName reads while resolving helper names
     * for the other routines.
     */
    init {
        initKeys()
        initState()
    }

    /**
     * Only Error and Success carry a code; every other CallResult subtype maps to null.
     */
    @JvmStatic
    fun extractCode(result: CallResult): Int? = when (result) {
        is CallResult.Error -> result.statusCode
        is CallResult.Success -> result.code
        else -> null
    }

    /**
     * Both fallback texts are decoded on every call, before the result type is checked, so the
     * cost does not depend on the branch taken.
     */
    @JvmStatic
    fun toDisplayString(result: CallResult): String {
        // The offset is built from platform calls rather than a literal and then handed to
        // decodeString as the table shift.
        val defaultOffset = 126 - TextUtils.lastIndexOf("", '0', 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeString("", null, null, defaultOffset, out)
        val defaultText = (out[0] as String).intern()
        val delta = TextUtils.indexOf("", "", 0, 0) + 216
        val count = 51 - View.getDefaultSize(0, 0)
        val rotation = 47 - MotionEvent.axisFromString("")
        val idleOut = arrayOfNulls<Any>(1)
        transformChars(delta, count, rotation, true, "", idleOut)
        val idleText = (idleOut[0] as String).intern()
        // An Error with a null message falls back to the same default text used for Success,
        // Loading and Cancelled.
        return if (result is CallResult.Error) {
            result.message ?: defaultText
        } else if (result is CallResult.Success || result is CallResult.Loading || result is CallResult.Cancelled) {
            defaultText
        } else if (result is CallResult.Idle) {
            idleText
        } else {
            // Reached only by a CallResult subtype that none of the checks above covers.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Keys are added unencoded; only values go through URL encoding and the substring replacement.
     */
    @JvmStatic
    fun encodeParams(map: Map<String, String>): String {
        // Presized to the map size because each entry adds exactly one element.
        val collection = ArrayList<String>(map.size)
        for (entry in map.entries) {
            val value = entry.value
            val charsetOffset = TextUtils.indexOf("", "") + 127
            val charsetOut = arrayOfNulls<Any>(1)
            decodeString("", null, null, charsetOffset, charsetOut)
            // The charset name passed to URLEncoder is itself a decoded string.
            val encoded = URLEncoder.encode(value, (charsetOut[0] as String).intern())
            val targetOffset = 127 - (Process.myPid() shr 22)
            val targetOut = arrayOfNulls<Any>(1)
            decodeString("", null, null, targetOffset, targetOut)
            val target = (targetOut[0] as String).intern()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val delta = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 166
            val count = 2 - TextUtils.indexOf("", '0', 0, 0)
            val rotation = -ExpandableListView.getPackedPositionChild(0L)
            val replacementOut = arrayOfNulls<Any>(1)
            transformChars(delta, count, rotation, false, "", replacementOut)
            // Case-sensitive replacement, because ignoreCase is false, of a decoded target inside
            // the already encoded value.
            val replaced = encoded.replace(target, (replacementOut[0] as String).intern(), false)
            // Key and value are joined with an empty string between them, so no separator is
            // placed inside an entry.
            collection.add(entry.key + "" + replaced)
        }
        // The separator between entries is decoded once, after the loop, and applied by
        // joinToString.
        val separatorOffset = 127 - (ViewConfiguration.getEdgeSlop() shr 16)
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString("", null, null, separatorOffset, separatorOut)
        return collection.joinToString((separatorOut[0] as String).intern())
    }

    /**
     * Reads one of three inputs according to the mode flags and walks it from its last element to
     * its first, so decoded[0] comes from the input's final element. Each element becomes a table
     * index, and the entry found there, minus a value derived from offsetSeed, becomes the output
     * character. The result goes into out[0] rather than being returned.
     */
    private fun decodeString(byteText: String?, codes: IntArray?, charText: String?, offset: Int, out: Array<Any?>) {
        val chars: CharArray? = charText?.toCharArray()
        val bytes: ByteArray? = byteText?.toByteArray(charset(""))
        val state = DecodeState6()
        // The remapped table is a new array; the alphabet field itself is never changed here.
        var alphabetCopy = alphabet
        if (alphabetCopy != null) {
            val length = alphabetCopy.size
            val mapped = CharArray(length)
            for (position in 0 until length) {
                val original = alphabetCopy[position]
                // Helper methods are resolved reflectively and cached by key.
                val charValue = try {
                    // A cache miss resolves the helper class and its method once; later calls
                    // reuse the stored Method.
                    var method: Any? = ReflectionCache.methodCache[759987564]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val helperClass = ReflectionCache.findClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 36,
                            1571 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, nameOut)
                        method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[759987564] = method
                    }
                    (method as Method).invoke(null, original.code) as Char
                } catch (e1: Throwable) {
                    // Method.invoke wraps the helper's own exception, so the cause is rethrown
                    // when present to surface the helper's exception rather than the reflection
                    // wrapper.
                    val cause = e1.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e1
                }
                mapped[position] = charValue
            }
            alphabetCopy = mapped
        }
        val seedValue = offsetSeed
        // Computed once per call and applied to every output character.
        val intValue = try {
            var method: Any? = ReflectionCache.methodCache[-395127224]
            if (method == null) {
                val classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 34
                val classIndex = 1783 - View.combineMeasuredStates(0, 0)
                val minVolume = AudioTrack.getMinVolume()
                method = (ReflectionCache.findClass(
                    classId,
                    classIndex,
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-395127224] = method
            }
            (method as Method).invoke(null, seedValue) as Int
        } catch (e1: Throwable) {
            val cause = e1.cause
            if (cause != null) {
                throw cause
            }
            throw e1
        }
        // In byte mode the offset is added to each byte, whereas the other two branches subtract
        // it.
        if (useByteMode) {
            state.length = bytes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            // Nothing in this loop increments state.index directly, so the loop advances only
            // through the reflected call that receives state.
            while (state.index < state.length) {
                decoded[state.index] = alphabetCopy!![bytes[state.length - 1 - state.index] + offset] - intValue
                try {
                    var method: Any? = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val scrollFriction1 = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.findClass(
                            36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            1853 - (if (scrollFriction1 > 0.0f) 1 else if (scrollFriction1 == 0.0f) 0 else -1),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e1: Throwable) {
                    val cause = e1.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e1
                }
            }
            out[0] = String(decoded)
            return
        }
        if (!useCharMode) {
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Here the index advances locally, without a helper call.
                decoded[state.index] = alphabetCopy!![codes[state.length - 1 - state.index] - offset] - intValue
                state.index++
            }
            out[0] = String(decoded)
            return
        }
        // Char mode uses each character's code as the index, shifted down by offset.
        state.length = chars!!.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            decoded[state.index] = alphabetCopy!![chars[state.length - 1 - state.index].code - offset] - intValue
            try {
                var method: Any? = ReflectionCache.methodCache[864139522]
                if (method == null) {
                    method = (ReflectionCache.findClass(
                        35 - TextUtils.indexOf("", "", 0, 0),
                        1851 - Process.getGidForName(""),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[864139522] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e1: Throwable) {
                val cause = e1.cause
                if (cause != null) {
                    throw cause
                }
                throw e1
            }
        }
        out[0] = String(decoded)
    }

    /**
     * Builds count characters from text by adding delta to each code, passing the result and
     * charKey through a reflected helper, then optionally rotating and reversing. text must hold
     * at least count characters.
     */
    private fun transformChars(delta: Int, count: Int, rotation: Int, reverse: Boolean, text: String?, out: Array<Any?>) {
        val source: CharArray? = text?.toCharArray()
        val state = DecodeState3()
        var chars = CharArray(count)
        state.index = 0
        while (state.index < count) {
            state.current = source!![state.index]
            // The shifted value is stored first so the helper receives it through shifted.code.
            chars[state.index] = (delta + state.current.code).toChar()
            val position = state.index
            val shifted = chars[position]
            val key = charKey
            val charValue = try {
                var method: Any? = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    method = (ReflectionCache.findClass(
                        TextUtils.indexOf("", '0') + 36,
                        TextUtils.lastIndexOf("", '0', 0) + 1749,
                        (TextUtils.lastIndexOf("", '0') + 40783).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1538736514] = method
                }
                (method as Method).invoke(null, shifted.code, key) as Char
            } catch (e2: Throwable) {
                val cause = e2.cause
                if (cause != null) {
                    throw cause
                }
                throw e2
            }
            chars[position] = charValue
            // The loop index moves forward only through this helper, which receives state.
            try {
                var method: Any? = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val classId = 42 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val helperClass = ReflectionCache.findClass(
                        classId,
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 292,
                        (Process.myTid() shr 22).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e2: Throwable) {
                val cause = e2.cause
                if (cause != null) {
                    throw cause
                }
                throw e2
            }
        }
        // Left rotation by rotation positions, so it must not exceed count. Example: count 5,
        // shift 2 maps abcde to cdeab, with copy[0..1] moved to positions 3..4 and copy[2..4] to
        // 0..2.
        if (rotation > 0) {
            state.shift = rotation
            val copy = CharArray(count)
            System.arraycopy(chars, 0, copy, 0, count)
            System.arraycopy(copy, 0, chars, count - state.shift, state.shift)
            System.arraycopy(copy, state.shift, chars, 0, count - state.shift)
        }
        // Reversal runs after rotation, so the two steps do not commute; reversing cdeab gives
        // baedc.
        if (reverse) {
            val reversed = CharArray(count)
            state.index = 0
            while (state.index < count) {
                // The index again advances only through the shared helper looked up under
                // 1430869367.
                reversed[state.index] = chars[count - state.index - 1]
                try {
                    var method: Any? = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val classId = View.resolveSize(0, 0) + 42
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val helperClass = ReflectionCache.findClass(
                            classId,
                            294 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e2: Throwable) {
                    val cause = e2.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e2
                }
            }
            chars = reversed
        }
        out[0] = String(chars)
    }

    /**
     * Sets both mode flags true, which sends decodeString down its byte branch.
     */
    internal fun initState() {
        useByteMode = true
        useCharMode = true
        offsetSeed = 904479335
        alphabet = CharArray(0)
        charKey = 324602551
    }

    internal fun initKeys() {
        keyBytes = ByteArray(0)
        keyShift = 10
    }

    /**
     * Fills a buffer of lengthSeed*3+1 bytes, starting from a value set by startSeed and stepping
     * it down by keyBytes entries from a start index set by indexSeed. Example: lengthSeed 0 gives
     * a one-byte buffer, so the loop writes one value and returns without reading keyBytes.
     */
    private fun decodeName(lengthSeed: Byte, startSeed: Byte, indexSeed: Byte, out: Array<Any?>) {
        var value = 121 - startSeed * 50
        var index = 4 - indexSeed * 3
        val source = keyBytes
        val size = lengthSeed * 3 + 1
        val buffer = ByteArray(size)
        val last = size - 1
        var position = 0
        // Without keyBytes, the first value comes from the buffer length and start index instead
        // of startSeed.
        if (source == null) {
            value = -last + index
            index++
        }
        while (true) {
            buffer[position] = value.toByte()
            val next = position + 1
            // Stopping at the last position before reading keyBytes means a buffer of n bytes
            // reads only n-1 key entries.
            if (position == last) {
                // Each byte becomes one char with a zero high byte.
                out[0] = String(CharArray(buffer.size) { (buffer[it].toInt() and 0xff).toChar() })
                return
            }
            val step = source!![index]
            index++
            position = next
            // Each following byte is the previous value minus the current key entry; toByte keeps
            // only the low 8 bits.
            value = -step + value
        }
    }
}
