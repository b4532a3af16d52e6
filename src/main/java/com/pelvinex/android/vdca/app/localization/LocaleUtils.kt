/*
 * LocaleUtils matches a requested locale tag against a list of supported locales, converts between
 * Locale objects and tag strings, and gives Contexts the app's current locale. findLocale first
 * normalizes the tag by replacing one runtime-built substring. It then looks for an exact tag
 * match, next for a language-prefix match, then for the first entry whose category equals another
 * runtime-built value, and finally hands the chosen tag to parseLocale. decodeString builds these
 * comparison strings through helper methods it finds by reflection and caches in ReflectionCache
 * under fixed integer keys. The counters cursor, cursorAlt, stateA and stateB are shared mutable
 * state that many methods update without synchronization. The init block must run initNameTable
 * and initKeys before any decoding happens.
 */
package com.pelvinex.android.vdca.app.localization

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.locale.SupportedLocale2
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.Collections
import java.util.Comparator
import java.util.Locale

/**
 * All state lives in singleton fields, so every caller in the process shares the same keys, tables
 * and counters.
 */
object LocaleUtils {
    // 0xB6F9E624C8E3AF4A as a signed long
    private const val XOR_MASK = -0x490619DB371C50B6L

    /**
     * Byte source that decodeName reads past its start position; initNameTable assigns it and it
     * is exposed to Java as a plain field.
     */
    @JvmField
    var decodeBuffer: ByteArray? = null

    /**
     * Assigned by initNameTable and exposed to Java as a plain static field.
     */
    @JvmField
    var decodeOffset = 0

    /**
     * keyA, keyC and keyD are set once by initKeys. keyC feeds the length helper, keyA is XORed
     * with XOR_MASK to shift table indexes, and keyD goes to the character-building helper.
     */
    private var keyA = 0

    private var keyC = 0

    private var keyD = 0

    /**
     * Byte table used by decodeString when the length helper returns -1; when it is null, the
     * cipherShorts table is read instead.
     */
    private var cipherBytes: ByteArray? = null

    /**
     * Short table that decodeString falls back to when cipherBytes is null.
     */
    private var cipherShorts: ShortArray? = null

    /**
     * stateA and stateB advance each other modulo 128 inside decodeString; only the parity of the
     * sum is ever examined.
     */
    private var stateA = 0

    private var stateB = 0

    /**
     * cursor and cursorAlt advance each other modulo 128 in the public methods, and their parity
     * picks branches in findLocale, pickFirstTag and toTag.
     */
    private var cursor = 0

    private var cursorAlt = 0

    /**
     * The order matters: the name table and counters are set first, then the keys, and only after
     * that can any decodeString call work. The final step sets cursor to (1 + 67) % 128 = 68.
     */
    init {
        initNameTable()
        stateA = 0
        stateB = 1
        cursor = 0
        cursorAlt = 1
        initKeys()
        val step = cursorAlt + 67
        cursor = step % 128
        step % 2
    }

    /**
     * Resolves requestedTag to a Locale using three passes over locales: exact tag equality, then
     * a language-prefix match, then the first entry with a matching category. If none of these
     * hits, pickFirstTag returns an empty string and the result is Locale.getDefault().
     */
    fun findLocale(locales: List<SupportedLocale2>, requestedTag: String): Locale {
        val searchSeed = 40 - AndroidCharacter.getMirror('0').code
        val searchShift = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toShort()
        val searchMask = (SystemClock.elapsedRealtime().compareTo(0L) - 64).toByte()
        val searchKey = 710010742 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
        val searchOffset = 1831752229 + ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
        val searchOut = arrayOfNulls<Any>(1)
        // Builds the substring that will be replaced in requestedTag; the arguments are fixed
        // constants computed from framework calls.
        decodeString(searchSeed, searchShift, searchMask, searchKey, searchOffset, searchOut)
        val searchText = (searchOut[0] as String).intern()
        val replacementSeed = -9 - TextUtils.lastIndexOf("", '0', 0)
        val replacementShift = (ViewConfiguration.getEdgeSlop() shr 16).toShort()
        val replacementMask = (19 - Color.green(0)).toByte()
        val replacementKey = 710010792 + (ViewConfiguration.getFadingEdgeLength() shr 16)
        val replacementOffset = 1831752230 - Gravity.getAbsoluteGravity(0, 0)
        val replacementOut = arrayOfNulls<Any>(1)
        decodeString(replacementSeed, replacementShift, replacementMask, replacementKey, replacementOffset, replacementOut)
        // Replaces every occurrence of the search text, case-sensitively, so later comparisons use
        // one tag format.
        val normalizedTag = requestedTag.replace(searchText, (replacementOut[0] as String).intern(), false)
        val iterator = locales.iterator()
        var matchedTag: String? = null
        // The loop never breaks, so when several entries carry the same tag, matchedTag ends up
        // holding the last one.
        while (iterator.hasNext()) {
            val step = cursorAlt + 103
            cursor = step % 128
            val entry: SupportedLocale2
            if (step % 2 != 0) {
                entry = iterator.next()
                val matches = entry.localeTag() == normalizedTag
                val trap = 21 / 0
                if ((if (matches) 9 else 37) != 9) {
                    continue
                }
            } else {
                // Only exact, case-sensitive tag equality counts here; any other entry is skipped.
                entry = iterator.next()
                if (entry.localeTag() != normalizedTag) {
                    continue
                }
            }
            matchedTag = entry.localeTag()
        }
        val list = Collections.synchronizedList(locales)
        list.sortedWith(reverseComparator())
        // This fallback runs only when no exact match was found. Any entry whose languageCode is a
        // prefix of the requested language is remembered, and the loop stops early only when
        // localeCode also equals that language ignoring case. For example, with normalizedTag
        // "de", an entry with languageCode "de" and localeCode "DE" is taken at once, because
        // Locale lowercases "de" and equals ignores case.
        if (matchedTag == null) {
            for (entry in list) {
                val language = Locale(normalizedTag).language
                if (language.startsWith(entry.languageCode(), false)) {
                    if (Locale(normalizedTag).language.equals(entry.localeCode(), true)) {
                        matchedTag = entry.localeTag()
                        break
                    }
                    matchedTag = entry.localeTag()
                    val step = cursor + 13
                    cursorAlt = step % 128
                    step % 2
                }
            }
        }
        // pickFirstTag runs only when both earlier passes failed.
        return parseLocale(matchedTag ?: pickFirstTag(locales))
    }

    /**
     * Returns the tag of the first entry whose category equals a decoded value, or an empty string
     * when none matches; parseLocale maps that empty string to the default locale.
     */
    private fun pickFirstTag(locales: List<SupportedLocale2>): String {
        val step = cursor + 71
        cursorAlt = step % 128
        if (step % 2 == 0) {
            locales.iterator()
            throw NullPointerException()
        }
        for (entry in locales) {
            val category = entry.category()
            val seed = ExpandableListView.getPackedPositionGroup(0L) - 8
            val shift = (ViewConfiguration.getFadingEdgeLength() shr 16).toShort()
            val mask = (-125 - (ViewConfiguration.getEdgeSlop() shr 16)).toByte()
            val stateKey = ImageFormat.getBitsPerPixel(0) + 710010787
            val offset = 1831752231 - (Process.myPid() shr 22)
            val out = arrayOfNulls<Any>(1)
            // The comparison text is rebuilt on every pass of the loop, with the same constant
            // arguments each time.
            decodeString(seed, shift, mask, stateKey, offset, out)
            if (category == (out[0] as String).intern()) {
                val matchStep = cursorAlt + 97
                cursor = matchStep % 128
                matchStep % 2
                return entry.localeTag()
            }
        }
        return ""
    }

    /**
     * Reverses LocaleComparator, so entries sort by localeCode descending and then by languageCode
     * descending.
     */
    private fun reverseComparator(): Comparator<SupportedLocale2> {
        val comparator = Collections.reverseOrder(LocaleComparator())
        val step = cursor + 73
        cursorAlt = step % 128
        step % 2
        return comparator
    }

    /**
     * Turns a tag into a Locale. An empty or null-equivalent tag gives the device default;
     * otherwise the tag is split on a decoded delimiter into at most two parts.
     */
    private fun parseLocale(tag: String): Locale {
        val entryStep = cursor + 75
        cursorAlt = entryStep % 128
        entryStep % 2
        val sequence: CharSequence = tag
        if (TextUtils.isEmpty(sequence)) {
            val emptyStep = cursor + 121
            cursorAlt = emptyStep % 128
            emptyStep % 2
            return Locale.getDefault()
        }

        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val seed = -8 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val shift = (ViewConfiguration.getScrollBarSize() shr 8).toShort()
        val mask = (19 - TextUtils.indexOf("", "", 0)).toByte()
        val stateKey = 710010792 - Color.blue(0)
        val length = PointF.length(0.0f, 0.0f)
        val offset = 1831752230 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        val delimiters = arrayOfNulls<String>(1)
        val out = arrayOfNulls<Any>(1)
        decodeString(seed, shift, mask, stateKey, offset, out)
        delimiters[0] = (out[0] as String).intern()
        // With limit 2, everything after the first delimiter stays in the second part, so a third
        // component would end up inside the country field.
        val list = sequence.split(delimiters[0]!!, limit = 2)
        when (list.size) {
            // One part becomes the language alone; two parts become language plus country.
            1 -> return Locale(list[0])
            2 -> return Locale(list[0], list[1])
            else -> return Locale.ENGLISH
        }
    }

    /**
     * Joins language and country with an underscore: Locale("en", "US") gives "en_US", and a
     * locale with no country gives "en_".
     */
    fun toTag(locale: Locale): String {
        val entryStep = cursor + 35
        cursorAlt = entryStep % 128
        entryStep % 2
        val tag = (locale.language + "_") + locale.country
        val exitStep = cursor + 81
        cursorAlt = exitStep % 128
        if (exitStep % 2 == 0) {
            throw NullPointerException()
        }
        return tag
    }

    /**
     * Returns a new Context whose resources use the app locale held by LocaleDataHolder, without
     * changing the context that was passed in. Setting the layout direction from the same locale
     * makes right-to-left languages mirror their layouts.
     */
    fun applyLocale(context: Context): Context {
        val entryStep = cursor + 25
        cursorAlt = entryStep % 128
        entryStep % 2
        val configuration = context.resources.configuration
        val locale = LocaleDataHolder.getLocaleData().locale
        configuration.setLayoutDirection(locale)
        configuration.setLocale(locale)
        // createConfigurationContext is what applies the changed configuration; changing the
        // Configuration object alone does not update the returned resources.
        val localizedContext = context.createConfigurationContext(configuration)
        val exitStep = cursor + 35
        cursorAlt = exitStep % 128
        exitStep % 2
        return localizedContext
    }

    /** The app's current locale, the one applyLocale puts on contexts. */
    @JvmStatic
    fun getLocale(): Locale = LocaleDataHolder.getLocaleData().locale

    // Rebuilds an obfuscated string from the cipher tables and stores it in out[0].
    private fun decodeString(seed: Int, shift: Short, mask: Byte, stateKey: Int, offset: Int, out: Array<Any?>) {
        val state = DecodeState4()
        val builder = StringBuilder()
        val seedKey = keyC
        // The character count comes from a reflected two-int helper called with seed and keyC. The
        // Method is looked up once and then reused from the cache key.
        var length: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = seedKey
            args[0] = seed
            var method: Any? = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                    1713 - Drawable.resolveOpacity(0, 0),
                    (MotionEvent.axisFromString("") + 12250).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Unwraps InvocationTargetException so callers see the helper's own exception.
            throw e.cause ?: e
        }
        val useTable: Int
        // A result of -1 means the count must instead be read from a table, and this choice is
        // kept in useTable.
        if (length == -1) {
            useTable = 1
        } else {
            val step = stateA + 9
            stateB = step % 128
            step % 2
            useTable = 0
        }
        if (useTable != 0) {
            var table = cipherBytes
            if (table != null) {
                val size = table.size
                val decoded = ByteArray(size)
                // Every byte of cipherBytes passes through a second reflected helper, whose name
                // comes from decodeName and which is cached under its own key.
                for (index in 0 until size) {
                    val value = table[index]
                    val byteValue: Byte = try {
                        val args = arrayOf<Any?>(value.toInt())
                        var method: Any? = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                173 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameShift: Byte = 1
                            val nameStart = (-nameShift).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameShift.toShort(), nameStart, (nameStart + 1).toByte().toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = byteValue
                }
                table = decoded
            }
            if (table != null) {
                val source = cipherBytes
                val indexKey = keyA
                // The table index comes from the same two-int helper, this time called with offset
                // and keyA.
                val tableIndex: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = indexKey
                    args[0] = offset
                    var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        val classSeed = 35 - Color.green(0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            classSeed,
                            1714 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            (12249 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The stored byte and keyC are each XORed with XOR_MASK, then summed and truncated
                // to a byte, so the count always falls within -128 to 127.
                length = ((source!![tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                        (keyC.toLong() xor XOR_MASK).toInt()).toByte().toInt()
            } else {
                // When no byte table is present, the same sum is taken from the short table at
                // offset plus the unmasked keyA, truncated to a short.
                length = ((cipherShorts!![offset + (keyA.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort() +
                        (keyC.toLong() xor XOR_MASK).toInt()).toShort().toInt()
            }
        }
        // A count of zero or less skips all building, and the builder stays empty.
        if (length > 0) {
            val step = stateB + 15
            stateA = step % 128
            step % 2
            // Sets the start position for the backward read, adding one more step when the table
            // path was taken.
            state.index = offset + length - 2 + (keyA.toLong() xor XOR_MASK).toInt() +
                    (if ((if (useTable != 0) 89 else 82) != 89) 0 else 1)
            val builderKey = keyD
            // A third reflected helper takes the state, stateKey, keyD and the builder, produces
            // the first character in state.current, and returns the builder.
            val result: Any? = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = builderKey
                args[1] = stateKey
                args[0] = state
                var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        1114 - View.combineMeasuredStates(0, 0),
                        (-1 - TextUtils.indexOf("", '0')).toChar()
                    ) as Class<*>
                    val nameShift: Byte = 0
                    val nameStart = (nameShift - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameShift.toShort(), nameStart, (nameStart + 1).toByte().toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(state.current)
            state.previous = state.current
            var table = cipherBytes
            // When cipherBytes exists, a local copy is remapped byte by byte, with counter parity
            // choosing which transform applies to each position.
            if ((if (table != null) 50 else 96) != 96) {
                val size = table!!.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    val loopStep = stateB + 97
                    stateA = loopStep % 128
                    if ((if (loopStep % 2 != 0) 1 else 0) != 1) {
                        decoded[index] = (table!![index].toLong() xor XOR_MASK).toInt().toByte()
                        index++
                        continue
                    }
                    decoded[index] = (table!![index] * -5261921643942138038L).toInt().toByte()
                    index = index shl 0
                }
                table = decoded
            }
            val hasTable = if (table != null) 1 else 0
            state.count = 1
            // The remaining count - 1 characters are read backwards through the table. Each one is
            // the previous character plus ((value + shift) xor mask), for example 97 + (2 xor 0) =
            // 99.
            while (state.count < length) {
                if ((if (hasTable != 0) 8 else 67) != 8) {
                    val value = (cipherShorts!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                    state.current = (state.previous + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (cipherBytes!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                    state.current = (state.previous + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        // The caller reads the result from out[0] and interns it.
        out[0] = builder.toString()
    }

    /**
     * Fixed key values and the initial byte table; the init block calls this after initNameTable.
     */
    private fun initKeys() {
        keyC = -924602547
        keyA = 1513226897
        keyD = 491632637
        cipherBytes = byteArrayOf(-80, -80, -80)
    }

    /**
     * Prepares decodeName's source buffer and decodeOffset.
     */
    private fun initNameTable() {
        decodeBuffer = byteArrayOf()
        decodeOffset = 134
    }

    // Rebuilds a reflective method name from decodeBuffer and stores it in out[0].
    private fun decodeName(shift: Short, start: Byte, lengthSeed: Int, out: Array<Any?>) {
        // Both callers pass lengthSeed 0, so length is 1, and the loop stores a single byte and
        // returns before it ever reads decodeBuffer.
        val length = 1 - lengthSeed * 2
        var position = start + 4
        val source = decodeBuffer
        var value = 109 - shift
        val bytes = ByteArray(length)
        var index: Int
        if (source == null) {
            // When the buffer is null, the starting value is adjusted by the current position.
            value = -value + position
            index = 0
        } else {
            index = 0
        }
        while (true) {
            position++
            bytes[index] = value.toByte()
            if (++index == length) {
                // each byte becomes one char with a zero high byte
                out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            // Each later byte is the previous value minus the next source byte.
            value = -source!![position] + value
        }
    }

    /**
     * Orders entries by localeCode and breaks ties by languageCode, using case-sensitive natural
     * String order.
     */
    private class LocaleComparator : Comparator<SupportedLocale2> {
        override fun compare(left: SupportedLocale2, right: SupportedLocale2): Int {
            return compareEntries(left, right)
        }

        fun compareEntries(first: SupportedLocale2, second: SupportedLocale2): Int {
            val codeOrder = first.localeCode().compareTo(second.localeCode())
            val languageOrder = first.languageCode().compareTo(second.languageCode())

            // languageOrder is computed every time, but it decides the result only when the locale
            // codes are equal.
            if (codeOrder != 0) {
                return codeOrder
            }

            return languageOrder
        }
    }
}
