/*
 * Builds analytics entries for a closed set of option kinds: two labels (empty and text) and three
 * actions (link, open and close). getEntries first decodes a string that every branch uses as the
 * third field, then decodes a title and, for most kinds, a value, and returns a one-element list
 * of VivaAnalyticEvent. All text comes from decodeText, which shifts and transforms characters
 * through methods looked up by reflection and kept in ReflectionCache, then optionally rotates and
 * reverses them. decodeBytes produces the method name for that lookup from the shared encodedBytes
 * array. The decode helpers and their counters live in the companion object, so every instance
 * shares them.
 */
package com.pelvinex.android.vdca.app.screens

import android.graphics.Color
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
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.analytics8.VivaAnalyticEvent
import com.pelvinex.android.vdca.app.screens.EntryProvider as EntrySource
import java.lang.reflect.Method

/**
 * Root of the option hierarchy; because it is sealed, the when in getEntries covers every subtype
 * without an else branch, and adding a subtype forces a new branch there.
 */
sealed class SealedOption : EntrySource {

    /**
     * Each branch yields exactly one event whose third field is the same decoded source string,
     * while the title and value differ by subtype.
     */
    override fun getEntries(): List<VivaAnalyticEvent> {
        val i = state + 21
        nextState = i % 128
        val i1 = i % 2
        val sourceOut = arrayOfNulls<Any>(1)
        decodeText(
            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 104,
            TextUtils.getOffsetAfter("", 0) + 13,
            4 - (ViewConfiguration.getScrollBarSize() shr 8),
            true,
            "",
            sourceOut
        )
        // The decoded text is interned so repeated calls hand back one canonical String instance
        // instead of a fresh copy each time.
        val source = (sourceOut[0] as String).intern()
        return when (this) {
            is Label.Empty -> {
                val titleOut = arrayOfNulls<Any>(1)
                decodeText(
                    114 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    AudioTrack.getMaxVolume().compareTo(0.0f) + 10,
                    -16777209 - Color.rgb(0, 0, 0),
                    false,
                    "",
                    titleOut
                )
                val title = (titleOut[0] as String).intern()
                listOf(VivaAnalyticEvent(title, source, source))
            }
            is Label.Text -> {
                val titleOut = arrayOfNulls<Any>(1)
                decodeText(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 114,
                    11 - View.MeasureSpec.getMode(0),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 7,
                    false,
                    "",
                    titleOut
                )
                val title = (titleOut[0] as String).intern()
                val formatOut = arrayOfNulls<Any>(1)
                decodeText(
                    MotionEvent.axisFromString("") + 99,
                    Drawable.resolveOpacity(0, 0) + 20,
                    13 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    true,
                    "",
                    formatOut
                )
                // The decoded text is used as a format pattern with the label's text as its single
                // argument, so the pattern must hold a placeholder that accepts a String.
                val value = String.format((formatOut[0] as String).intern(), text)
                listOf(VivaAnalyticEvent(title, value, source))
            }
            is Action.Link -> {
                val titleOut = arrayOfNulls<Any>(1)
                decodeText(
                    118 - KeyEvent.normalizeMetaState(0),
                    10 - TextUtils.getOffsetBefore("", 0),
                    (ViewConfiguration.getTapTimeout() shr 16) + 7,
                    false,
                    "",
                    titleOut
                )
                val title = (titleOut[0] as String).intern()
                // The link's own target is used as the value directly, so no second decode is
                // needed for this branch.
                listOf(VivaAnalyticEvent(title, target, source))
            }
            is Action.Open -> {
                val titleOut = arrayOfNulls<Any>(1)
                decodeText(
                    166 - AndroidCharacter.getMirror('0').code,
                    -16777206 - Color.rgb(0, 0, 0),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 7,
                    false,
                    "",
                    titleOut
                )
                val title = (titleOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeText(
                    87 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 9,
                    5 - AudioTrack.getMaxVolume().compareTo(0.0f),
                    true,
                    "",
                    valueOut
                )
                val value = (valueOut[0] as String).intern()
                // Unlike Text and Link, Open carries no data, so its value is decoded text just
                // like its title.
                listOf(VivaAnalyticEvent(title, value, source))
            }
            is Action.Close -> {
                val titleOut = arrayOfNulls<Any>(1)
                decodeText(
                    118 - TextUtils.getOffsetBefore("", 0),
                    10 - Drawable.resolveOpacity(0, 0),
                    7 - (ViewConfiguration.getEdgeSlop() shr 16),
                    false,
                    "",
                    titleOut
                )
                val title = (titleOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeText(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 114,
                    7 - TextUtils.indexOf("", '0'),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 2,
                    false,
                    "",
                    valueOut
                )
                val value = (valueOut[0] as String).intern()
                // The list is built before the counter update below, and that list is what this
                // branch returns.
                val list = listOf(VivaAnalyticEvent(title, value, source))
                val i11 = state + 53
                nextState = i11 % 128
                if (i11 % 2 == 0) {
                    val i12 = 98 / 0
                }
                list
            }
        }
    }

    sealed class Label : SealedOption() {

        object Empty : Label()

        /**
         * Carries the text that getEntries substitutes into the decoded format pattern.
         */
        data class Text(val text: String) : Label()
    }

    sealed class Action : SealedOption() {

        /**
         * Carries the target that becomes the event value unchanged.
         */
        data class Link(val target: String) : Action()

        object Open : Action()

        object Close : Action()
    }

    companion object {
        /**
         * Source array that decodeBytes walks byte by byte; it is public and mutable, so whatever
         * is stored here before a decode decides the names it produces.
         */
        @JvmField
        var encodedBytes: ByteArray? = byteArrayOf()

        /**
         * Exposed as a constant field; nothing in this class reads it.
         */
        @JvmField
        val key: Int = 66

        private var counter = 0
        private var nextCounter = 1
        private var state = 0
        private var nextState = 1
        /**
         * Passed as the second argument to the per-character transform for every character
         * decodeText handles.
         */
        private var seed = 324602564

        /**
         * Fills out[0] with a string of exactly length chars built from input, rather than
         * returning it.
         */
        private fun decodeText(offset: Int, length: Int, rotate: Int, reverse: Boolean, input: String?, out: Array<Any?>) {
            val chars = input?.toCharArray()
            val state = DecodeState()
            var output = CharArray(length)
            state.i = 0
            // Nothing in this loop increments state.i itself; the loop ends only because the
            // reflective call at the bottom advances the shared DecodeState.
            while (state.i < length) {
                state.tmp = chars!![state.i].code
                // First stage: each input char code is shifted by offset before the transform sees
                // it.
                output[state.i] = (offset + state.tmp).toChar()
                val i = state.i
                val c = output[i]
                // Per-character transform, resolved reflectively and cached
                val transformed: Char
                try {
                    // Reflection lookups are cached under a fixed integer key, so the class load
                    // and getMethod run only on the first character of the first call.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                            (ViewConfiguration.getTapTimeout() shr 16) + 1748,
                            (40782 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    // The transform is a static method, so the receiver is null; its Char result
                    // replaces the shifted character in place.
                    transformed = (method as Method).invoke(null, c.code, seed) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap thrown exceptions, so the cause is rethrown to surface
                    // the real error, falling back to the caught throwable when there is none.
                    throw e.cause ?: e
                }
                output[i] = transformed
                // Advances the decode state reflectively
                try {
                    // This key is shared with the reverse loop below, so whichever loop resolves
                    // the method first fills the cache for both.
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            (KeyEvent.getMaxKeyCode() shr 16) + 42,
                            Process.getElapsedCpuTime().compareTo(0L) + 292,
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>
                        val b3: Byte = 0
                        val b4: Byte = b3
                        val nameOut = arrayOfNulls<Any>(1)
                        // The method name is not stored as text; decodeBytes builds it from
                        // encodedBytes.
                        decodeBytes(b3.toInt(), b4.toInt(), b4.toInt(), nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left-rotates by rotate positions: for "abcde" with rotate 2, the tail "cde" moves to
            // the front and "ab" to the end, giving "cdeab". rotate must not exceed length, or
            // arraycopy throws.
            if (rotate > 0) {
                val i = counter + 35
                nextCounter = i % 128
                val i1 = i % 2
                state.j = rotate
                val temp = CharArray(length)
                // A copy is needed because both arraycopy calls write into output while reading
                // the original order from temp.
                System.arraycopy(output, 0, temp, 0, length)
                System.arraycopy(temp, 0, output, length - state.j, state.j)
                System.arraycopy(temp, state.j, output, 0, length - state.j)
            }
            // Reversal happens after rotation, so "cdeab" above would come out as "baedc".
            if (reverse) {
                val temp = CharArray(length)
                state.i = 0
                val i = counter + 93
                nextCounter = i % 128
                val i1 = i % 2
                while (state.i < length) {
                    val i = counter + 75
                    nextCounter = i % 128
                    val i1 = i % 2
                    // Mirrors index i onto length - i - 1; the loop again relies on the reflective
                    // call to move state.i forward.
                    temp[state.i] = output[length - state.i - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val holder = ReflectionCache.loadClass(
                                Color.rgb(0, 0, 0) + 16777258,
                                293 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(b1.toInt(), b2.toInt(), b2.toInt(), nameOut)
                            method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Swaps in the reversed buffer, so the string built below uses it.
                output = temp
            }
            out[0] = String(output)
        }

        /**
         * Produces a string of offset * 4 + 1 characters; the first byte comes from length alone,
         * and each later byte is the previous value minus the next byte of encodedBytes, starting
         * at index rotate * 3 + 4.
         */
        private fun decodeBytes(offset: Int, length: Int, rotate: Int, out: Array<Any?>) {
            var index = rotate * 3 + 4
            var value = length * 4 + 121
            val size = offset * 4 + 1
            val source = encodedBytes
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // When no source array is present, the start value is negated and offset by the index,
            // and the index moves on by one.
            if (source == null) {
                value = -value + index++
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                // The check runs right after each byte is written, so a size of 1 returns after
                // the first byte without ever reading the source.
                if (position == last) {
                    // The deprecated String constructor with hibyte 0 maps each byte to one char
                    // from 0 to 255, with no charset decoding.
                    out[0] = java.lang.String(bytes, 0) as String
                    return
                }
                // The subtraction wraps within Int and only the low 8 bits are kept when the next
                // byte is stored, so values outside the byte range are truncated rather than
                // rejected.
                val current = source!![index]
                index++
                value = -current + value
            }
        }
    }
}
