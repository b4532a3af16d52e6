/*
 * Handles link clicks as an HtmlLinks.LinkListener. A non-empty url is logged with its text and
 * compared, ignoring case, with two strings produced by the companion's decode routine; on a
 * match, five further decoded strings are sent to LinkEventTracker. Then each extra in the consent
 * type's extraList whose key equals the url is opened through ExtraOwner. The companion holds
 * counters shared by all instances, which each call advances modulo 128, and decode, which builds
 * strings from an encoded source, a character table and an offset, using helper methods resolved
 * by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.nz

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Instances are created only inside this module. extraSource supplies the extras matched against
 * clicked urls, extraHost opens a matching one, and context is the activity handed to it.
 */
class ExtraHandler internal constructor(
    private val extraSource: ExtraOwner.ConsentType,
    private val extraHost: ExtraOwner,
    private val context: Activity
) : HtmlLinks.LinkListener {

    /**
     * Tracking and opening are independent: the url is first checked against two decoded strings
     * for analytics, and the extras loop below runs whether or not either of them matched.
     */
    override fun onLinkClicked(url: String, text: String) {
        // index and cursor are companion fields shared by every instance. Each step adds a
        // constant and keeps the result modulo 128, so with index 0 this yields 43 and cursor
        // becomes 43.
        val entryStep = index + 43
        cursor = entryStep % 128
        if (entryStep % 2 == 0) {
            TextUtils.isEmpty(url)
            throw NullPointerException()
        }
        // An empty url ends the call here, before any logging, tracking or extra lookup.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The log line is the link text immediately followed by the url, with no separator.
        HttpLogger.log("" + text + "" + url)
        val firstLength = TextUtils.getOffsetAfter("", 0) + 127
        // Each decode call returns its string through the first slot of a one-element array, which
        // the caller casts to String and interns. The numeric argument is the offset that decode
        // applies to every encoded code before indexing its character table.
        val first = arrayOfNulls<Any>(1)
        decode("", null, null, firstLength, first)
        // The comparison ignores case. A match here skips the second comparison in the else
        // branch, so at most one track call is made per click.
        if ((first[0] as String).intern().equals(url, ignoreCase = true)) {
            // This advances cursor again only on this path, so the counter values after a call
            // depend on which branch ran.
            val matchStep = index + 99
            cursor = matchStep % 128
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val categoryLength = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 127
            val category = arrayOfNulls<Any>(1)
            decode("", null, null, categoryLength, category)
            val categoryText = (category[0] as String).intern()
            val actionLength = 127 - (ViewConfiguration.getFadingEdgeLength() shr 16)
            val action = arrayOfNulls<Any>(1)
            decode("", null, null, actionLength, action)
            val actionText = (action[0] as String).intern()
            val labelLength = android.os.Process.getGidForName("") + 128
            val label = arrayOfNulls<Any>(1)
            decode("", null, null, labelLength, label)
            val labelText = (label[0] as String).intern()
            val screenLength = TextUtils.lastIndexOf("", '0', 0) + 128
            val screen = arrayOfNulls<Any>(1)
            decode("", null, null, screenLength, screen)
            val screenText = (screen[0] as String).intern()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val detailLength = 127 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
            val detail = arrayOfNulls<Any>(1)
            decode("", null, null, detailLength, detail)
            // The five decoded strings are passed to the tracker by position, as category, action,
            // label, screen and detail.
            LinkEventTracker.track(categoryText, actionText, labelText, screenText, (detail[0] as String).intern())
        } else {
            // This branch is reached only when the url differs from the first decoded string; if
            // the url matches neither string, nothing is tracked.
            val secondLength = 126 - ExpandableListView.getPackedPositionChild(0L)
            val second = arrayOfNulls<Any>(1)
            decode("", null, null, secondLength, second)
            if ((second[0] as String).intern().equals(url, ignoreCase = true)) {
                val categoryLength = ExpandableListView.getPackedPositionGroup(0L) + 127
                val category = arrayOfNulls<Any>(1)
                decode("", null, null, categoryLength, category)
                val categoryText = (category[0] as String).intern()
                val actionLength = AndroidCharacter.getMirror('0').code + 79
                val action = arrayOfNulls<Any>(1)
                decode("", null, null, actionLength, action)
                val actionText = (action[0] as String).intern()
                val labelLength = 127 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                val label = arrayOfNulls<Any>(1)
                decode("", null, null, labelLength, label)
                val labelText = (label[0] as String).intern()
                val screenLength = Color.argb(0, 0, 0, 0) + 127
                val screen = arrayOfNulls<Any>(1)
                decode("", null, null, screenLength, screen)
                val screenText = (screen[0] as String).intern()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val detailLength = 127 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                val detail = arrayOfNulls<Any>(1)
                decode("", null, null, detailLength, detail)
                // This is the same five-argument track call as above, built from separately
                // decoded strings.
                LinkEventTracker.track(categoryText, actionText, labelText, screenText, (detail[0] as String).intern())
            }
        }

        // Every extra whose key equals the url, ignoring case, is opened. Duplicate keys therefore
        // open several times, and an empty list opens nothing.
        for (extra in extraSource.extraList) {
            // index is rewritten on every iteration from cursor, which the loop does not change,
            // so its final value depends only on cursor and on whether the last extra matched.
            val loopStep = cursor + 51
            index = loopStep % 128
            if (extra.key().equals(url, ignoreCase = true)) {
                val openStep = cursor + 97
                index = openStep % 128
                // openExtra receives the activity, the link text, the extra's payload and the url.
                extraHost.openExtra(context, text, extra.payload(), url ?: "")
            }
        }
    }

    /**
     * Everything here is static state shared by all handlers and all calls; decode and decodeName
     * read it and update it.
     */
    companion object {
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        val keyOffset: Int = 35
        /**
         * decode updates decodeState and decodeStep with the same modulo 128 pattern that
         * onLinkClicked uses for index and cursor.
         */
        private var decodeState = 0
        private var decodeStep = 1
        private var index = 0
        private var cursor = 1
        /**
         * decode picks its input by these flags in order: the bytes of encoded when useBytes is
         * set, else the chars when useChars is set, else the codes array.
         */
        private var useBytes = true
        private var useChars = true
        /**
         * Passed to a reflectively resolved helper on every decode call to obtain the shift
         * applied to each table character.
         */
        private var decodeKey = 904479367
        /**
         * The character table that decode indexes. It is remapped into a fresh array on every
         * call, and the field itself is left unchanged.
         */
        private var alphabet: CharArray? = CharArray(0)

        /**
         * Turns encoded input into a String written to out[0]. Each input code is adjusted by
         * offset and used as an index into the remapped alphabet, and the character found there is
         * shifted by a value derived from decodeKey. Only one of the three sources is used per
         * call, and a null for the chosen source throws NullPointerException at its !! access.
         */
        private fun decode(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val charArray: CharArray?
            if (chars != null) {
                val step = decodeState + 59
                decodeStep = step % 128
                charArray = chars.toCharArray()
            } else {
                charArray = null
            }
            // A null encoded leaves bytes null.
            val bytes: ByteArray? = encoded?.toByteArray(charset(""))
            val state = DecodeState6()
            var table: CharArray? = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (position in 0 until length) {
                    val source = table[position]
                    // Each table entry is mapped through a reflectively resolved, cached helper.
                    val mappedChar = try {
                        val args = arrayOf<Any?>(source.code)
                        // The method is looked up in ReflectionCache under a fixed integer key. On
                        // a miss, the class comes from ReflectionCache.loadClass and the method
                        // name from decodeName, and the result is stored so later calls skip the
                        // lookup.
                        var method: Any? = ReflectionCache.methods.get(759987564)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                36 - KeyEvent.keyCodeFromString(""),
                                (android.os.Process.myTid() shr 22) + 1570,
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameStart = (nameSeed - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameSeed.toInt(), nameStart.toShort(), (nameStart + 1).toByte(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a failure of the invoked method in
                        // InvocationTargetException. Rethrowing its cause surfaces the original
                        // exception, and a throwable without a cause is rethrown as it is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            val key = decodeKey
            // The shift is computed once per call and applied to every output character.
            val shift = try {
                val args = arrayOf<Any?>(key)
                var method: Any? = ReflectionCache.methods.get(-395127224)
                if (method == null) {
                    val classId = View.MeasureSpec.getMode(0) + 34
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass(
                        classId,
                        (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1782,
                        ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            if (useBytes) {
                // Both parity branches size the result to the byte count, so here the step only
                // advances the shared counters.
                val step = decodeStep + 31
                decodeState = step % 128
                val result: CharArray
                if (step % 2 != 0) {
                    state.length = bytes!!.size
                    result = CharArray(state.length)
                } else {
                    state.length = bytes!!.size
                    result = CharArray(state.length)
                }
                state.index = 0
                // The loop body never increments state.index itself. The reflective call below
                // receives state and must advance it, or the loop would not end.
                while (state.index < state.length) {
                    // Bytes are read from last to first, so the output order is reversed. Each
                    // signed byte plus offset selects the table entry, and then shift is
                    // subtracted. With three bytes, output position 0 reads bytes[2]; a byte of -3
                    // with an offset of 10 selects table[7].
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                    // Advances the decode position.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                View.getDefaultSize(0, 0) + 35,
                                KeyEvent.getDeadChar(0, 0) + 1852,
                                TextUtils.getTrimmedLength("").toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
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
                val decoded = String(result)
                val endStep = decodeStep + 29
                decodeState = endStep % 128
                // The result goes to out[0] and the method returns, so the char and codes paths
                // run only when useBytes is false.
                out[0] = decoded
                return
            }
            if (useChars) {
                // This path is used only when useBytes is false and useChars is true, and chars
                // must then be non-null.
                state.length = charArray!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = decodeStep + 97
                    decodeState = step % 128
                    // The parity of the shared step chooses between two index formulas for each
                    // character, so the output depends on decodeState as well as on the input.
                    if (step % 2 != 0) {
                        result[state.index] = (table!![charArray[(state.length + 1) shr state.index].code shr offset].code + shift).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.methods.get(864139522)
                            if (method == null) {
                                val classId = TextUtils.indexOf("", '0', 0, 0) + 36
                                val complexToFloat = TypedValue.complexToFloat(0)
                                method = (ReflectionCache.loadClass(
                                    classId,
                                    1852 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        // The even-step formula reads chars from last to first, subtracts offset
                        // from the char code to index the table, then subtracts shift. With an
                        // offset of 2, a char of code 9 selects table[7].
                        result[state.index] = (table!![charArray[state.length - 1 - state.index].code - offset].code - shift).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.methods.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    34 - TextUtils.indexOf("", '0'),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1852,
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(864139522, method)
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
                out[0] = String(result)
                return
            }
            // The codes path runs when both flags are false. next holds the position for the
            // following pass, and the loop ends once that position reaches the array length.
            var next = 0
            state.length = codes!!.size
            val result = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                val step = decodeStep + 15
                decodeState = step % 128
                if (step % 2 != 0) {
                    result[state.index] = (table!![codes[state.length * 0 + state.index] / offset].code + shift).toChar()
                    next = state.index % 0
                    continue
                }
                // Reads codes from last to first, subtracts offset to index the table, subtracts
                // shift, then moves on to the next position.
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                next = state.index + 1
            }
            out[0] = String(result)
        }

        /**
         * Builds a byte array of 1 - lengthSeed * 4 bytes and turns it into the String stored in
         * out[0], which the caller uses as a method name. The first byte is computed from seed.
         * Each later byte is the previous one minus the keyBytes entry at the current position,
         * which starts at start + 4 and is incremented before every read.
         */
        private fun decodeName(lengthSeed: Int, start: Short, seed: Byte, out: Array<Any?>) {
            val source = keyBytes
            var position = start + 4
            var value = seed * 3 + 71
            val size = 1 - lengthSeed * 4
            val result = ByteArray(size)
            var written: Int
            // When keyBytes is null, the first value is lowered by size. A later read would then
            // fail at source!!, so only a one-byte result can be built without source bytes.
            if (source == null) {
                written = 0
                value = -size + value
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                position++
                result[written] = value.toByte()
                // The check follows the write, so a size of 1 returns without reading keyBytes.
                if (nextWritten == size) {
                    // This String constructor builds each char from one byte with a high byte of
                    // 0, so bytes map directly to chars in the range 0 to 255 without a charset.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val delta = source!![position]
                written = nextWritten
                value = -delta + value
            }
        }
    }
}
