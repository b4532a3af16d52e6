/*
 * Builds a StringConverter list when invoked: invoke calls loadNames, which decodes one key with
 * decodeText and returns CardActivationHelper.getResourcesByKey for it unchanged. decodeText first
 * maps every entry of the character table through a cached, reflectively resolved method. It then
 * turns mOffset into an integer shift through a second method. Finally it picks one of three paths
 * by the reverseOrder and useUpperCase flags, each reading its input from last to first and
 * indexing the table. The init block must run initEncoding and initTables before any decode,
 * because they set encodedBytes, character, mOffset and both flags.
 */
package com.pelvinex.android.vdca.app.pin2

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Being a singleton that implements Function0, it can be passed wherever a () ->
 * List<StringConverter> is expected; each call runs loadNames again.
 */
internal object NameLoader : Lambda<List<StringConverter>>(0), Function0<List<StringConverter>> {
    var encodedBytes: ByteArray? = null
    var encodedOffset = 0
    /**
     * Selects the char-input path of decodeText, which is reached only when reverseOrder is false,
     * because reverseOrder is checked first.
     */
    private var useUpperCase = false
    /**
     * Selects the byte-input path, which reads the ISO-8859-1 bytes of the encoded argument.
     */
    private var reverseOrder = false
    /**
     * Lookup table that decodeText remaps per call before indexing; it is read here but never
     * modified by decodeText.
     */
    private var character: CharArray? = null
    /**
     * Passed through a reflective method to obtain the shift subtracted from every decoded char,
     * not used directly.
     */
    private var mOffset = 0
    /**
     * Counters advanced as another counter plus an odd constant modulo 128, so each stays in
     * 0..127; init, for instance, sets stateIndexD to 11.
     */
    private var stateIndexA = 0
    private var stateIndexB = 0
    private var stateIndexC = 0
    private var stateIndexD = 0

    /**
     * initEncoding and initTables must run before any decode, since decodeText and decodeName read
     * the fields they set.
     */
    init {
        initEncoding()
        stateIndexA = 0
        stateIndexB = 1
        stateIndexC = 0
        stateIndexD = 1
        initTables()
        val i = stateIndexC + 11
        stateIndexD = i % 128
        if (i % 2 == 0) {
            28 / 0
        }
    }

    override fun invoke(): List<StringConverter> {
        val i = stateIndexC + 17
        stateIndexD = i % 128
        val list = loadNames()
        val i2 = stateIndexC + 9
        stateIndexD = i2 % 128
        return list
    }

    /**
     * CdmaCellLocation.convertQuartSecToDecDegrees(0) returns 0.0, whose sign is 0, so the key
     * offset passed to decodeText is 127.
     */
    fun loadNames(): List<StringConverter> {
        val i = stateIndexC + 81
        stateIndexD = i % 128
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val i2 = 127 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val out = arrayOfNulls<Any>(1)
        decodeText("", null, null, i2, out)
        // The list is returned as fetched, with no rules added, unlike the item loader.
        val list: List<StringConverter> = CardActivationHelper.getResourcesByKey((out[0] as String).intern())
        val i3 = stateIndexC + 71
        stateIndexD = i3 % 128
        if (i3 % 2 == 0) {
            throw NullPointerException()
        }
        return list
    }

    // Decodes an obfuscated string through a character table; steps run through reflectively resolved, cached methods.
    private fun decodeText(
        encoded: String?,
        codes: IntArray?,
        text: String?,
        offset: Int,
        result: Array<Any?>,
    ) {
        // Holds either the original String or, once converted, its bytes; the later cast yields
        // null when encoded was null.
        var raw: Any? = encoded
        val i1 = stateIndexA + 111
        stateIndexB = i1 % 128
        val chars = text?.toCharArray()
        if (encoded != null) {
            // ISO-8859-1 gives exactly one byte per char, so the byte count equals the string
            // length.
            raw = encoded.toByteArray(Charsets.ISO_8859_1)
            val i3 = stateIndexB + 35
            stateIndexA = i3 % 128
        }
        val bytes = raw as ByteArray?
        val state = DecodeState6()
        var table: CharArray? = character
        // A null table skips the remapping; the decoding paths then dereference it with table!!.
        if (table != null) {
            var i3 = stateIndexB
            val i4 = i3 + 61
            stateIndexA = i4 % 128
            val length = table.size
            val decodedTable = CharArray(length)
            var i5 = if (i4 % 2 != 0) 1 else 0
            i3 += 91
            stateIndexA = i3 % 128
            while (i5 < length) {
                val i7 = stateIndexA + 97
                stateIndexB = i7 % 128
                if (i7 % 2 != 0) {
                    // Each table char code is passed to the cached method 759987564, and the Char
                    // it returns takes the same slot in decodedTable.
                    val c1 = table[i5]
                    val charValue = try {
                        val args = arrayOf<Any?>(c1.code)
                        var method = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            // Class and method are resolved on first use only and stored under the
                            // id, so both branches share one cached Method.
                            val cls = ReflectionCache.loadClass(
                                36 - View.MeasureSpec.getMode(0),
                                1569 - ExpandableListView.getPackedPositionChild(0L),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = b1
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b1.toShort(), b2, b2.toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedTable[i5] = charValue
                    i5++
                    continue
                }
                val c1 = table[i5]
                val charValue = try {
                    val args = arrayOf<Any?>(c1.code)
                    var method = ReflectionCache.cache.get(759987564)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (Process.myPid() shr 22) + 36,
                            1569 - TextUtils.lastIndexOf("", '0'),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = b1
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(b1.toShort(), b2, b2.toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(759987564, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decodedTable[i5] = charValue
                i5 = i5 ushr 0
            }
            // Only the local table is replaced; the character field keeps its original contents,
            // so every call remaps from the same source.
            table = decodedTable
        }
        val offsetValue = mOffset
        // The shift comes from method -395127224 applied to mOffset and is subtracted from every
        // decoded char code in all three paths.
        val intValue = try {
            val args = arrayOf<Any?>(offsetValue)
            var method = ReflectionCache.cache.get(-395127224)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    TextUtils.indexOf("", '0', 0, 0) + 35,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1783,
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-395127224, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // Byte path: position k takes bytes[length - 1 - k] + offset as the table index; bytes are
        // signed, so a byte of -5 with offset 127 reads entry 122.
        if (reverseOrder) {
            state.length = bytes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            // The loop has no increment of its own and relies on the reflective call below to
            // advance state.index.
            while (state.index < state.length) {
                decoded[state.index] =
                    (table!![bytes[state.length - 1 - state.index] + offset].code - intValue).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1851,
                            (Process.myPid() shr 22).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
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
            result[0] = String(decoded)
            return
        }
        // Char path: position k reads text[length - 1 - k], subtracts offset from its code to
        // index the table, then subtracts the shift.
        if (useUpperCase) {
            state.length = chars!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (true) {
                if (state.index >= state.length) {
                    result[0] = String(decoded)
                    return
                }
                decoded[state.index] =
                    (table!![chars[state.length - 1 - state.index].code - offset].code - intValue).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0', 0) + 36,
                            1852 - View.getDefaultSize(0, 0),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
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
        // Int path: the same reversed lookup as the char path, but over codes and with its own
        // index increment; a null codes fails at codes!!.
        state.length = codes!!.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            decoded[state.index] =
                (table!![codes[state.length - 1 - state.index] - offset].code - intValue).toChar()
            state.index++
        }
        result[0] = String(decoded)
    }

    /**
     * Both flags are set true here, so the byte path takes precedence whenever decodeText runs
     * after init.
     */
    private fun initTables() {
        reverseOrder = true
        useUpperCase = true
        mOffset = 904479410
        character = charArrayOf()
    }

    /**
     * Builds s * 3 + 1 bytes as a running sum starting from 71 - b1 * 4 and reading encodedBytes
     * from index 4 - s1 * 2. Both callers pass zeros, so the length is 1 and the method returns
     * after writing one byte.
     */
    private fun decodeName(s: Short, b1: Byte, s1: Short, result: Array<Any?>) {
        val length = s * 3 + 1
        val source = encodedBytes
        var position = 4 - s1 * 2
        var value = 71 - b1 * 4
        val out = ByteArray(length)
        val last = length - 1
        var index: Int
        // When encodedBytes is null, the start value is replaced by last plus the start position,
        // and the read position moves one ahead.
        if (source == null) {
            val start = position
            index = 0
            position++
            value = last + start
        } else {
            index = 0
        }
        while (true) {
            out[index] = value.toByte()
            if (index == last) {
                // Each byte maps to exactly one char.
                result[0] = String(out, Charsets.ISO_8859_1)
                return
            }
            // Each further byte is the previous value plus the next source byte, wrapped to a byte
            // when stored.
            val b2 = source!![position]
            index++
            position++
            value += b2
        }
    }

    /**
     * Gives decodeName a non-null, empty source array.
     */
    private fun initEncoding() {
        encodedBytes = byteArrayOf()
        encodedOffset = 13
    }
}
