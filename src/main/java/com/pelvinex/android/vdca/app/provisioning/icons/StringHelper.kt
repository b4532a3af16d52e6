/*
 * Formats and cleans short key strings, building the literal text it needs at run time instead of
 * storing it plainly. The public methods form a chain: cleanValue calls encodeName, which calls
 * stripPrefix and then formatKey, and formatKey calls removeMatches. Each pattern, prefix or
 * separator they use comes from buildString, which reads the char table, or from decryptToArray,
 * which reads a string of char pairs. Both decoders call helper methods found by reflection and
 * cache each Method in ReflectionCache.methods under a fixed int key, so each lookup is paid for
 * once. Every method steps shared mod-128 counters whose parity picks some branches and some
 * thrown exceptions, so a result can depend on which calls came before.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.DecodeCounter
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@Suppress("unused")
object StringHelper {
    /**
     * counterA and counterB are stepped by the two decoders, and cursorA and cursorB by the public
     * methods. Each update adds a constant to one counter and stores the sum mod 128 in the other,
     * so the values stay in 0..127.
     */
    private var counterA = 0
    private var counterB = 1
    private var cursorA = 0
    private var cursorB = 1
    /**
     * These are set by initFields. The alphabet feeds decryptToArray's lookup grid, pad (after
     * mapping) gives that grid's width, and table and seed feed buildString.
     */
    private var alphabet: CharArray? = null
    private var pad = '\u0000'
    private var table: CharArray? = null
    private var seed = 0L
    @JvmField
    var seedBytes: ByteArray? = null
    @JvmField
    var seedValue = 0

    /**
     * Runs once, on first access to the object; seedBytes is set before anything reads it. The
     * framework calls below have their results discarded.
     */
    init {
        initSeedData()
        counterA = 0
        counterB = 1
        cursorA = 0
        cursorB = 1
        initFields()
        ExpandableListView.getPackedPositionChild(0L)
        ExpandableListView.getPackedPositionForGroup(0)
        Process.myPid()
        Gravity.getAbsoluteGravity(0, 0)
        ViewConfiguration.getDoubleTapTimeout()
        // cursorB was reset to 1 just above, so this step leaves cursorA at 48.
        val step = cursorB + 47
        cursorA = step % 128
    }

    @JvmStatic
    internal fun initSeedData() {
        seedBytes = byteArrayOf()
        seedValue = 61
    }

    @JvmStatic
    internal fun initFields() {
        alphabet = charArrayOf()
        pad = '\uf194'
        table = charArrayOf()
        seed = -6046885127701537296L
    }

    /**
     * Returns "" for empty input. Otherwise it keeps at most the first 14 chars, removes pattern
     * matches and groups what is left by inserting decoded strings. Example: a cleaned length of
     * 10 gives prefix + chars 0..2 + separator + chars 3..5 + group string + chars 6..9, and a
     * length of 5 gives prefix + chars 0..2 + separator + chars 3..4. Three chars or fewer are
     * returned as they are.
     */
    @JvmStatic
    fun formatKey(token: String): String {
        if (token.isEmpty()) {
            val step = cursorB + 83
            cursorA = step % 128
            return ""
        }
        var input = token
        // Truncation happens before removeMatches, so the final text can be shorter than 14 chars
        // even when the input was longer.
        if (input.length > 14) {
            val step = cursorB + 51
            cursorA = step % 128
            input = input.substring(0, 14)
        }
        val cleaned = removeMatches(input)
        val output = StringBuilder("")
        val length = cleaned.length
        if (length <= 3) {
            output.append(cleaned)
        } else {
            val shortGroup: Boolean
            // In this branch the length is at least 4, so shortGroup is true exactly for lengths 4
            // to 6; the length > 6 branch takes every longer value.
            if (4 <= length) {
                val step = cursorB + 47
                cursorA = step % 128
                shortGroup = length < 7
            } else {
                shortGroup = false
            }
            if (shortGroup) {
                // Each decoded piece gets its length and key from framework calls with fixed
                // arguments. For example, View.getDefaultSize(0, 0) returns 0, so the key here is
                // 92.
                val prefixLength = -16777215 - Color.rgb(0, 0, 0)
                val prefixKey = (92 - View.getDefaultSize(0, 0)).toByte()
                val prefix = arrayOfNulls<Any>(1)
                decryptToArray(prefixLength, prefixKey, "", prefix)
                // intern() returns the pooled copy, so repeated calls share one String instance
                // for each decoded piece.
                output.append((prefix[0] as String).intern())
                output.append(cleaned.substring(0, 3))
                val cpuTime = Process.getElapsedCpuTime()
                // compareTo yields -1, 0 or 1, so the value is -2, -1 or 0 before the cast.
                // Converting to Char keeps the low 16 bits, so negative values wrap to the top of
                // the char range.
                val separatorKey = (cpuTime.compareTo(0L) - 1).toChar()
                val separatorLength = 2 - ExpandableListView.getPackedPositionType(0L)
                val separatorOffset = -1 - KeyEvent.getModifierMetaStateMask().toByte()
                val separator = arrayOfNulls<Any>(1)
                buildString(separatorKey, separatorLength, separatorOffset, separator)
                output.append((separator[0] as String).intern())
                // This keeps the one to three chars that follow the first group, since the length
                // here is 4 to 6.
                output.append(cleaned.substring(3, length))
                val step = cursorA + 45
                cursorB = step % 128
            } else if (length > 6) {
                val step = cursorA + 71
                cursorB = step % 128
                val prefixLength = (ViewConfiguration.getPressedStateDuration() shr 16) + 1
                val prefixKey = (92 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
                val prefix = arrayOfNulls<Any>(1)
                decryptToArray(prefixLength, prefixKey, "", prefix)
                output.append((prefix[0] as String).intern())
                output.append(cleaned.substring(0, 3))
                val separatorKey = ExpandableListView.getPackedPositionType(0L).toChar()
                val separatorLength = 2 - TextUtils.getOffsetAfter("", 0)
                val separatorOffset = KeyEvent.keyCodeFromString("")
                val separator = arrayOfNulls<Any>(1)
                buildString(separatorKey, separatorLength, separatorOffset, separator)
                output.append((separator[0] as String).intern())
                // The middle group is always chars 3..5. The last group runs from char 6 up to at
                // most char 13, because the input was cut to 14.
                output.append(cleaned.substring(3, 6))
                val groupLength = 1 - TextUtils.indexOf("", "")
                val groupKey = (KeyEvent.getModifierMetaStateMask().toByte() + 101).toByte()
                val group = arrayOfNulls<Any>(1)
                decryptToArray(groupLength, groupKey, "", group)
                output.append((group[0] as String).intern())
                output.append(cleaned.substring(6, length))
            }
        }

        return output.toString()
    }

    /**
     * Decodes a regex pattern and compiles it on every call, then replaces all matches with
     * nothing. Input with no match comes back unchanged.
     */
    @JvmStatic
    fun removeMatches(input: String): String {
        val key = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
        val length = 12 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
        val offset = View.resolveSize(0, 0) + 2
        val pattern = arrayOfNulls<Any>(1)
        buildString(key, length, offset, pattern)
        val result = Regex((pattern[0] as String).intern()).replace(input, "")
        val step = cursorA + 99
        cursorB = step % 128
        return result
    }

    /**
     * Strips a known prefix, then returns a decoded lead string followed by the formatted key.
     * stripPrefix runs outside the try block, so its exceptions reach the caller. Any Exception
     * raised while decoding or formatting makes the method return "", including the
     * NullPointerException that buildString throws on an odd counter step; Errors are not caught.
     */
    @JvmStatic
    fun encodeName(input: String): String {
        val stripped = stripPrefix(input)
        var encoded = StringBuilder("")

        try {
            val key = TextUtils.getCapsMode("", 0, 0).toChar()
            val maxVolume = AudioTrack.getMaxVolume()
            // The sign of AudioTrack.getMaxVolume() becomes -1, 0 or 1, and adding 2 gives the
            // decoded length.
            val length = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2
            val offset = 14 - (Process.myPid() shr 22)
            val prefix = arrayOfNulls<Any>(1)
            buildString(key, length, offset, prefix)
            encoded.append((prefix[0] as String).intern())
            encoded.append(formatKey(stripped))
        } catch (ignored: Exception) {
            TextUtils.getOffsetAfter("", 0)
            ViewConfiguration.getScrollDefaultDelay()
            Color.argb(0, 0, 0, 0)
            ignored.message
            encoded = StringBuilder("")
            return encoded.toString()
        }

        val step = cursorA + 91
        cursorB = step % 128
        return encoded.toString()
    }

    /**
     * Runs a decoded regex replacement over encodeName's output. Afterwards it sets cursorB from
     * cursorA + 21, and when that sum is even it throws NullPointerException instead of returning.
     * Example: with cursorA at 3 the sum is 24 and the call throws; with cursorA at 4 the sum is
     * 25 and the result is returned.
     */
    @JvmStatic
    fun cleanValue(input: String): String {
        val stringToProcess = encodeName(input)
        val patternLength = 18 - Color.argb(0, 0, 0, 0)
        val patternKey = (42 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toByte()
        val pattern = arrayOfNulls<Any>(1)
        decryptToArray(patternLength, patternKey, "", pattern)
        val regex = Regex((pattern[0] as String).intern())
        val replacementKey = (54756 - MotionEvent.axisFromString("")).toChar()
        // compareTo against 0 gives 1 for any positive elapsed time, so the replacement is
        // normally one char long.
        val replacementLength = SystemClock.elapsedRealtime().compareTo(0L)
        val replacementOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 39
        val replacement = arrayOfNulls<Any>(1)
        buildString(replacementKey, replacementLength, replacementOffset, replacement)
        val result = regex.replace(stringToProcess, (replacement[0] as String).intern())
        val step = cursorA + 21
        cursorB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns the input unchanged unless it starts with a decoded prefix. If it does,
     * String.replace removes every occurrence of a second decoded string anywhere in the input,
     * not only at the start.
     */
    @JvmStatic
    fun stripPrefix(input: String): String {
        val entry = cursorB + 43
        cursorA = entry % 128
        val prefixKey = ExpandableListView.getPackedPositionType(0L).toChar()
        val prefixLength = TextUtils.indexOf("", "", 0) + 3
        val prefixOffset = 40 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val prefix = arrayOfNulls<Any>(1)
        buildString(prefixKey, prefixLength, prefixOffset, prefix)
        if (!input.startsWith((prefix[0] as String).intern())) {
            return input
        }
        val step = cursorB + 95
        cursorA = step % 128
        val removeKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        val removeLength = KeyEvent.normalizeMetaState(0) + 3
        val removeOffset = 40 - KeyEvent.normalizeMetaState(0)
        val removed = arrayOfNulls<Any>(1)
        buildString(removeKey, removeLength, removeOffset, removed)
        return input.replace((removed[0] as String).intern(), "")
    }

    /**
     * For null input it steps the cursors, then throws ArithmeticException when cursorA + 109 is
     * even and returns "" otherwise. For other input it looks for the first decoded separator and
     * returns "" if there is none. Otherwise the result is the first char, then a decoded mask,
     * then the separator and everything after it. When the separator is not at index 1, the one
     * char just before it is also kept, placed before the separator; every other char before the
     * separator is dropped.
     */
    @JvmStatic
    fun rearrangeChars(input: String?): String {
        var current = cursorA
        val entry = current + 17
        cursorB = entry % 128
        if (input != null) {
            val separatorLength = 1 - (ViewConfiguration.getTouchSlop() shr 8)
            val separatorKey = (28 - KeyEvent.getModifierMetaStateMask().toByte()).toByte()
            val separator = arrayOfNulls<Any>(1)
            decryptToArray(separatorLength, separatorKey, "", separator)
            val needle = input.indexOf((separator[0] as String).intern())
            // Example: a separator at index 4 gives input[0] + mask + input[3] + input[4..]. At
            // index 1 the char before the separator is input[0] itself, so that case gives
            // input[0] + mask + input[1..].
            if (needle != -1) {
                if (needle != 1) {
                    val first = input[0]
                    val maskLength = 8 - SystemClock.elapsedRealtime().compareTo(0L)
                    val maskKey = ((ViewConfiguration.getEdgeSlop() shr 16) + 58).toByte()
                    val mask = arrayOfNulls<Any>(1)
                    decryptToArray(maskLength, maskKey, "\u15f2\u15f2\u15f2\u15f2\u15f2\u15f2\u15f2", mask)
                    val head = first.toString() + (mask[0] as String).intern()
                    val before = input[needle - 1]
                    val tail = input.substring(needle)
                    val result = head + before + tail
                    val step = cursorA + 15
                    cursorB = step % 128
                    return result
                }
                val first = input[0]
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val maskLength = timeout.compareTo(0L) + 6
                val maskKey = (57 - ExpandableListView.getPackedPositionChild(0L)).toByte()
                val mask = arrayOfNulls<Any>(1)
                decryptToArray(maskLength, maskKey, "\u15f2\u15f2\u15f2\u15f2\u15f2\u15f2\u15f2", mask)
                val head = first.toString() + (mask[0] as String).intern()
                val tail = input.substring(needle)
                return head + tail
            }
            return ""
        }
        current += 109
        var next = current % 128
        cursorB = next
        if (current % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        next += 85
        cursorA = next % 128
        return ""
    }

    // Decodes character pairs through a keyed lookup table, then applies an XOR mask.
    private fun decryptToArray(input: Int, code: Byte, s: String?, array: Array<Any?>) {
        // When counterA + 9 is even the method throws NullPointerException at entry, so it only
        // goes on for odd steps. input is the output length, code is the value subtracted from
        // chars that skip the grid, and s holds the encoded pairs.
        val entry = counterA + 9
        counterB = entry % 128
        if (entry % 2 == 0) {
            throw NullPointerException()
        }
        // pairs is null only when s is null. In that case the pairs!! below throws for any
        // positive input.
        val pairs = s?.toCharArray()
        val ds = DecodeState()
        var lookup = alphabet
        // Each alphabet char goes through a reflectively found static method that takes an int and
        // returns a Char. The mapped copy, not the field itself, becomes the lookup grid, so
        // alphabet is never changed.
        if (lookup != null) {
            val size = lookup.size
            val mapped = CharArray(size)
            var index = 0
            while (index < size) {
                val ch = lookup[index]
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(ch.code)
                    // The Method is resolved once and cached under this key. The pad lookup below
                    // uses the same key, so whichever path runs first fills the cache for both.
                    var method = ReflectionCache.methods.get(724723540)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 43,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 932,
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 19643).toChar()) as Class<*>
                        val nameStart: Byte = 0
                        val nameEnd = (nameStart + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        fillString(nameStart, nameEnd, (nameEnd - 1).toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(724723540, method)
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException.
                    // Rethrowing its cause passes on the helper's own exception, or the Throwable
                    // itself when there is no cause.
                    throw e.cause ?: e
                }
                mapped[index] = charValue
                index++
            }
            lookup = mapped
        }

        val keyChar: Char
        try {
            val args = arrayOf<Any?>(pad.code)
            var method = ReflectionCache.methods.get(724723540)
            if (method == null) {
                val classKey = 42 - View.getDefaultSize(0, 0)
                val nanos = SystemClock.elapsedRealtimeNanos()
                val type = ReflectionCache.loadClass(classKey,
                    933 - nanos.compareTo(0L),
                    (19642 - TextUtils.lastIndexOf("", '0')).toChar()) as Class<*>
                val nameStart: Byte = 0
                val nameEnd = (nameStart + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                fillString(nameStart, nameEnd, (nameEnd - 1).toShort(), name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(724723540, method)
            }
            keyChar = (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // result holds input chars. For odd input the last char has no partner and is decoded
        // alone by subtracting code.
        val result = CharArray(input)
        val pairEnd: Int
        if (input % 2 != 0) {
            pairEnd = input - 1
            result[pairEnd] = (pairs!![pairEnd].code - code).toChar()
        } else {
            pairEnd = input
        }

        // ds.index starts at 1 or 0, set by the parity of counterB + 11, and moves in steps of 2.
        // Pairs of equal chars are only shifted by code. Other pairs are located in a grid
        // keyChar.code columns wide, where row and column map to lookup index row * width +
        // column.
        if (pairEnd > 1) {
            val step = counterB + 11
            counterA = step % 128
            if (step % 2 != 0) {
                ds.index = 1
            } else {
                ds.index = 0
            }
            while (ds.index < pairEnd) {
                ds.first = pairs!![ds.index]
                ds.second = pairs[ds.index + 1]
                if (ds.first == ds.second) {
                    result[ds.index] = (ds.first.code - code).toChar()
                    result[ds.index + 1] = (ds.second.code - code).toChar()
                } else {
                    val column: Int
                    try {
                        val args = arrayOf<Any?>(ds, ds, keyChar.code, ds, ds, keyChar.code,
                            ds, ds, keyChar.code, ds, ds, keyChar.code, ds)
                        var method = ReflectionCache.methods.get(1623842502)
                        if (method == null) {
                            val classKey = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                            val group = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionCache.loadClass(classKey,
                                653 - group.compareTo(0L),
                                (4391 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>
                            val nameStart: Byte = 0
                            val nameEnd: Byte = nameStart
                            val name = arrayOfNulls<Any>(1)
                            fillString(nameStart, nameEnd, nameEnd.toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java)
                            ReflectionCache.methods.put(1623842502, method)
                        }
                        // The rows and columns read from ds below are not set in this method, so
                        // they come from the helper calls, which receive ds as an argument. The
                        // returned column, checked against ds.secondColumn, picks one of three
                        // cases.
                        column = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Same-column case: a second helper gives the first index, and the second
                    // index is secondRow * width + secondColumn.
                    if (column == ds.secondColumn) {
                        val firstIndex: Int
                        try {
                            val args = arrayOf<Any?>(ds, ds, keyChar.code, keyChar.code, ds, ds,
                                keyChar.code, keyChar.code, ds, keyChar.code, ds)
                            var method = ReflectionCache.methods.get(582223352)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(43 - KeyEvent.normalizeMetaState(0),
                                    (Process.myPid() shr 22) + 420,
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 8634).toChar()) as Class<*>
                                val nameStart: Byte = 0
                                val nameEnd = (nameStart + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                fillString(nameStart, nameEnd, (nameEnd - 2).toShort(), name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methods.put(582223352, method)
                            }
                            firstIndex = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = ds.secondRow * keyChar.code + ds.secondColumn
                        result[ds.index] = lookup!![firstIndex]
                        result[ds.index + 1] = lookup[secondIndex]
                    } else if (ds.firstRow == ds.secondRow) {
                        val step2 = counterB + 21
                        counterA = step2 % 128
                        ds.firstColumn = (ds.firstColumn + keyChar.code - 1) % keyChar.code
                        ds.secondColumn = (ds.secondColumn + keyChar.code - 1) % keyChar.code
                        val firstIndex = ds.firstRow * keyChar.code + ds.firstColumn
                        val secondIndex = ds.secondRow * keyChar.code + ds.secondColumn
                        result[ds.index] = lookup!![firstIndex]
                        result[ds.index + 1] = lookup[secondIndex]
                    } else {
                        val firstIndex = ds.firstRow * keyChar.code + ds.secondColumn
                        val secondIndex = ds.secondRow * keyChar.code + ds.firstColumn
                        result[ds.index] = lookup!![firstIndex]
                        result[ds.index + 1] = lookup[secondIndex]
                    }
                }
                ds.index += 2
            }
        }

        // Every output char is XORed with the same 16-bit mask, including chars from the
        // equal-pair and odd-tail paths. The earlier steps therefore produce masked values.
        for (k in 0 until input) {
            val step = counterB + 71
            counterA = step % 128
            result[k] = (result[k].code xor 0x359a).toChar()
        }

        // The string is handed back through array[0], the out-parameter form that buildString and
        // fillString also use.
        array[0] = String(result)
    }

    // Decodes a slice of the table through reflectively loaded helpers.
    private fun buildString(a: Char, a2: Int, a3: Int, array: Array<Any?>) {
        // a is mixed into every decoded value, a2 is the number of chars, and a3 is the start
        // offset, so table chars a3 until a3 + a2 are read.
        val counter = DecodeCounter()
        val x = LongArray(a2)
        counter.index = 0
        // Nothing in this loop increments counter.index itself; the loop moves on only because the
        // helper called with counter below changes it. i keeps the index captured before that
        // call, so x[i] lands in the right slot.
        while (counter.index < a2) {
            val i = counter.index
            val ch = table!![a3 + counter.index]
            val mappedValue: Long
            try {
                val args = arrayOf<Any?>(ch.code)
                // The first helper turns a table char into a Long, and the second mixes that Long
                // with the position, seed and a. Both Methods are cached on first use, and the
                // counter helper's key is shared with the second loop.
                var method = ReflectionCache.methods.get(999228525)
                if (method == null) {
                    val type = ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                        1498 - ExpandableListView.getPackedPositionChild(0L),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 17038).toChar()) as Class<*>
                    val nameStart: Byte = 0
                    // seedBytes[2] feeds the name that fillString builds, so seedBytes must be set
                    // before the first lookup.
                    val nameEnd: Byte = seedBytes!![2]
                    val name = arrayOfNulls<Any>(1)
                    fillString(nameStart, nameEnd, nameStart.toShort(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(999228525, method)
                }
                mappedValue = (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val position = counter.index.toLong()
            val seedValueAtStep = seed
            val decoded: Long
            try {
                val args = arrayOf<Any?>(mappedValue, position, seedValueAtStep, a.code)
                var method = ReflectionCache.methods.get(-527659451)
                if (method == null) {
                    val classKey = MotionEvent.axisFromString("") + 36
                    val classOffset = Color.green(0) + 138
                    val minVolume = AudioTrack.getMinVolume()
                    val type = ReflectionCache.loadClass(classKey, classOffset,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>
                    val nameStart: Byte = 0
                    val nameEnd = (-seedBytes!![1]).toByte()
                    val name = arrayOfNulls<Any>(1)
                    fillString(nameStart, nameEnd, nameStart.toShort(), name)
                    method = type.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-527659451, method)
                }
                decoded = (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            x[i] = decoded
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methods.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.loadClass(Color.blue(0) + 35,
                        1816 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (53294 - (Process.myTid() shr 22)).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = counterA + 17
            counterB = step % 128
        }

        // The second pass keeps the low 16 bits of each decoded Long as one char, so larger values
        // wrap.
        val result = CharArray(a2)
        counter.index = 0
        while (true) {
            if (counter.index >= a2) {
                val text = String(result)
                val step = counterB + 7
                counterA = step % 128
                // When counterB + 7 is odd the method throws NullPointerException after decoding
                // and leaves array[0] unset. The exception reaches the caller unless the call came
                // from inside encodeName's try block.
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                array[0] = text
                return
            }
            result[counter.index] = x[counter.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methods.get(-1155208053)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                        1817 - ((Process.getThreadPriority(0) + 20) shr 6),
                        (53294 - TextUtils.getOffsetBefore("", 0)).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    // Builds a method name from the seed bytes.
    private fun fillString(b: Byte, b2: Byte, s: Short, array: Array<Any?>) {
        // Builds a name of 1 - 3 * b bytes. The first byte is b2 + 66, and each later byte adds
        // the next seedBytes entry, starting at index s * 4 + 4, to the byte before it. Example: b
        // = -1 gives 4 bytes; with b2 = 0, s = 0 and deltas 1, 2, 3 at indices 4 to 6, the bytes
        // are 66, 67, 69, 72. With b = 0 only the first byte is written and seedBytes is not read.
        var i2 = s * 4 + 4
        val source = seedBytes
        val size = 1 - b * 3
        var i3 = b2 + 66
        val byteArray = ByteArray(size)
        val last = size - 1
        var i: Int
        if (source == null) {
            i3 = last + i2
            i2++
            i = 0
        } else {
            i = 0
        }
        while (true) {
            byteArray[i] = i3.toByte()
            if (i == last) {
                // The String(byte[], hibyte) constructor with hibyte 0 maps each byte to one char
                // in 0..255, with negative bytes becoming 128..255.
                array[0] = java.lang.String(byteArray, 0)
                return
            }
            i++
            val delta = source!![i2]
            i2++
            i3 += delta
        }
    }
}
