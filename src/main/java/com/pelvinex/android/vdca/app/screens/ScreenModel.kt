/*
 * Defines the screen analytics models as a sealed hierarchy and turns each model into a single
 * analytics event whose texts are decoded at run time. getEntries picks a branch per leaf type,
 * works out a length and sometimes a shift for each text, and calls decodeInts or decodeChars,
 * which leave their string in slot 0 of a one-slot out array. Both decoders first map their
 * companion table through static methods found by reflection and cached in
 * ReflectionCache.methodCache, and decodeString builds those method names from keyTable. The
 * companion counters shuffleIndex and shuffleStep are shared by both decoders and rewritten as
 * they run, so each call starts from where the last one left them.
 */
package com.pelvinex.android.vdca.app.screens

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics8.VivaAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.screens.EntryProvider as AnalyticsEventProvider
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Every leaf is an object or data class, and getEntries matches all nine of them in one when
 * expression used as a value, so a new leaf will not compile until it has its own branch there.
 */
sealed class ScreenModel : AnalyticsEventProvider {

    /**
     * Companion state is shared by every ScreenModel instance and every decode call.
     */
    companion object {
        @JvmField
        var keyTable: ByteArray? = byteArrayOf()
        const val keyOffset = 47
        /**
         * shuffleIndex is only ever set to shuffleStep plus an odd number, modulo 128, and
         * shuffleStep only to shuffleIndex plus an odd number. Starting from 0 and 1, shuffleIndex
         * therefore stays even and shuffleStep stays odd after every update in this file.
         */
        private var shuffleIndex = 0
        private var shuffleStep = 1
        /**
         * toggleA is read in getEntries but never written in this file, so it stays 0. toggleB is
         * only written.
         */
        private var toggleA: Int = 0
        private var toggleB: Int = 1
        /**
         * The grid read by decodeChars, after each entry is mapped through a reflected int-to-char
         * method. A cell is addressed as row times grid width plus column.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Mapped through the same method as charTable. The code of the resulting char is the grid
         * width used in every row and column calculation.
         */
        private var fillChar: Char = '\uF195'
        /**
         * Supplies the round keys for decodeInts. Rounds use indices 0 to 15 and the output step
         * uses 16 and 17, so after mapping it needs at least 18 entries.
         */
        private var intTable: IntArray? = intArrayOf()
    }
    /**
     * The merchant name is formatted into the event action, and the status text is used as the
     * action unchanged.
     */
    sealed class CardEvent: ScreenModel() {
        object CardCleared : CardEvent()

        object CardEmpty : CardEvent()

        data class ChangeSelection(val merchantName: String) : CardEvent()

        data class CardStatus(val status: String) : CardEvent()
    }

    /**
     * ScreenLoadTime's time string is formatted into the action. LoadTimeEmpty sends the decoded
     * name as its action.
     */
    sealed class LoadTimeEvent : ScreenModel() {
        object LoadTimeEmpty : LoadTimeEvent()

        data class ScreenLoadTime(val time: String) : LoadTimeEvent()
    }

    /**
     * Navigation events carry no data, so each one maps to a fixed category and action.
     */
    sealed class NavigationEvent: ScreenModel() {
        object Retry : NavigationEvent()
        object Dismiss : NavigationEvent()
        object Close : NavigationEvent()
    }

    /**
     * Returns a one-element list for every model. The name decoded first becomes the third field
     * of each event, and category and action are decoded per branch. Every decoded string is
     * interned, so equal texts share one String instance across calls.
     */
    override fun getEntries(): List<AnalyticEvent> {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        // compareTo yields -1, 0 or 1, so the name length is 12, 13 or 14 characters.
        val nameLength = packedPosition.compareTo(0L) + 13
        val nameOut = arrayOfNulls<Any>(1)
        decodeInts(intArrayOf(), nameLength, nameOut)
        // decodeInts always stores a String built from its result chars, which is what this cast
        // relies on.
        val name = (nameOut[0] as String).intern()
        return when (this) {
            is LoadTimeEvent.LoadTimeEmpty -> {
                val categoryLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 11
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // The shift is 2 minus the sign of the converted degrees. Zero quarter seconds
                // convert to 0.0 degrees, which gives a shift of 2.
                val categoryShift = (2 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toByte()
                val categoryOut = arrayOfNulls<Any>(1)
                decodeChars(categoryLength, categoryShift, "", categoryOut)
                val category = (categoryOut[0] as String).intern()
                listOf(AnalyticEvent(category, name, name))
            }
            is LoadTimeEvent.ScreenLoadTime -> {
                val categoryLength = (ViewConfiguration.getScrollBarSize() shr 8) + 11
                // A key repeat delay below 65536 ms contributes 0 after the shift by 16, giving a
                // shift of 2 and, above, a category length of 11.
                val categoryShift = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 2).toByte()
                val categoryOut = arrayOfNulls<Any>(1)
                decodeChars(categoryLength, categoryShift, "", categoryOut)
                val category = (categoryOut[0] as String).intern()
                val formatLength = TextUtils.lastIndexOf("", '0', 0) + 21
                val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                // Elapsed time since boot is positive, so compareTo gives 1 and the shift is 18.
                val formatShift = (19 - elapsedNanos.compareTo(0L)).toByte()
                val formatOut = arrayOfNulls<Any>(1)
                decodeChars(formatLength, formatShift, "", formatOut)
                // String.format uses the default locale. A decoded pattern that asks for more than
                // the one time argument throws MissingFormatArgumentException.
                val action = String.format((formatOut[0] as String).intern(), this.time)
                listOf(AnalyticEvent(category, action, name))
            }
            is CardEvent.CardStatus -> {
                val categoryLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 10
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                // The status is passed through as the action exactly as the CardStatus was built.
                val action = this.status
                listOf(AnalyticEvent(category, action, name))
            }
            is CardEvent.ChangeSelection -> {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // Zero quarter seconds convert to 0.0 degrees, so the sign term is 0 and the
                // category length is 10.
                val categoryLength = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 10
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                // A scroll default delay under 65536 ms shifts to 0, which leaves a pattern length
                // of 21.
                val formatLength = 21 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                val formatOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), formatLength, formatOut)
                // The decoded pattern receives only merchantName as its argument.
                val action = String.format((formatOut[0] as String).intern(), this.merchantName)
                listOf(AnalyticEvent(category, action, name))
            }
            is CardEvent.CardCleared -> {
                val categoryLength = TextUtils.indexOf("", "", 0) + 10
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                val cpuTime = android.os.Process.getElapsedCpuTime()
                // For a positive CPU time compareTo gives 1, making the action length 6.
                val actionLength = 7 - cpuTime.compareTo(0L)
                val actionOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), actionLength, actionOut)
                val action = (actionOut[0] as String).intern()
                val list = listOf(AnalyticEvent(category, action, name))
                // With toggleA at 0 the step is 17. toggleB becomes 17, and the odd step lets the
                // list be returned.
                val step = toggleA + 17
                toggleB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                list
            }
            is CardEvent.CardEmpty -> {
                // Color.alpha(0) and Color.argb(0, 0, 0, 0) are both 0, so the category and action
                // lengths are 10 and 9.
                val categoryLength = 10 - Color.alpha(0)
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                val actionLength = 9 - Color.argb(0, 0, 0, 0)
                val actionOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), actionLength, actionOut)
                val action = (actionOut[0] as String).intern()
                val list = listOf(AnalyticEvent(category, action, name))
                // With toggleA at 0 the step is 9, which is odd, so the list is returned.
                val step = toggleA + 9
                toggleB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                list
            }
            is NavigationEvent.Retry -> {
                val categoryLength = 10 - TextUtils.indexOf("", "", 0)
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                val actionLength = 24 - TextUtils.lastIndexOf("", '0', 0, 0)
                // A maximum fling velocity under 65536 shifts to 0, so the shift stays 36.
                val actionShift = (36 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte()
                val actionOut = arrayOfNulls<Any>(1)
                decodeChars(actionLength, actionShift, "", actionOut)
                val action = (actionOut[0] as String).intern()
                listOf(AnalyticEvent(category, action, name))
            }
            is NavigationEvent.Dismiss -> {
                // Both platform calls return 0 for zero inputs, so the lengths are 10 here and 20
                // for the action.
                val categoryLength = Gravity.getAbsoluteGravity(0, 0) + 10
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                val actionLength = 20 - Drawable.resolveOpacity(0, 0)
                val actionOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), actionLength, actionOut)
                val action = (actionOut[0] as String).intern()
                listOf(AnalyticEvent(category, action, name))
            }
            is NavigationEvent.Close -> {
                // A zero vector has length 0.0, which gives a category length of 10. With a
                // positive CPU time the action length is 42.
                val length = PointF.length(0.0f, 0.0f)
                val categoryLength = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 10
                val categoryOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), categoryLength, categoryOut)
                val category = (categoryOut[0] as String).intern()
                val cpuTime = android.os.Process.getElapsedCpuTime()
                val actionLength = cpuTime.compareTo(0L) + 41
                val actionOut = arrayOfNulls<Any>(1)
                decodeInts(intArrayOf(), actionLength, actionOut)
                val action = (actionOut[0] as String).intern()
                listOf(AnalyticEvent(category, action, name))
            }
        }
    }

    // Builds a method name from the key table; each byte is a running sum of table entries.
    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun decodeString(count: Short, base: Byte, offset: Int, out: Array<Any?>) {
        // Each byte is the start value plus the sum of all table entries read so far, and reading
        // begins at index 4 minus four times offset. Example: base 100 gives a first byte of 11,
        // and if the next entries are 2 and 3 the following bytes are 13 and 16.
        var index = 3 - offset * 4
        // The output is always 3 times count plus 1 bytes, so a count of 0 still yields one byte.
        val size = count * 3 + 1
        val table = ScreenModel.keyTable
        var value = 111 - base
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        // On the null path the start value is also raised by size minus 1. Both paths begin
        // writing at position 0.
        if (table == null) {
            position = 0
            value = last + value
        } else {
            position = 0
        }
        // Each byte is written before the last-slot check, so the final byte needs no further
        // table read and exactly size minus 1 entries are consumed.
        while (true) {
            index++
            bytes[position] = value.toByte()
            if (position == last) {
                // The deprecated String(bytes, hibyte) constructor makes each char the byte value
                // with a zero high byte, so negative bytes become chars 128 to 255.
                out[0] = java.lang.String(bytes, 0).toString()
                return
            }
            position++
            value += table!![index]
        }
    }

    // Decodes a string packed as pairs of ints with a 16-round block cipher.
    private fun decodeInts(blocks: IntArray, length: Int, out: Array<Any?>) {
        // state carries the two 32-bit halves and the block position. It is passed to the
        // reflected round and advance methods, which read and change its fields.
        val state = BlockCipher()
        val word = CharArray(4)
        // Each input int yields two chars, so the buffer has twice as many slots as there are
        // ints.
        val result = CharArray(blocks.size * 2)
        var keys = ScreenModel.intTable
        // Each key is mapped through a reflected static method taking an int. The method is looked
        // up once under its cache id and reused by every later call.
        if (keys != null) {
            val converted = IntArray(keys.size)
            for (index in 0 until keys.size) {
                val key = keys[index]
                val value = try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val classLength = (KeyEvent.getMaxKeyCode() shr 16) + 36
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(classLength,
                                1535 - uptimeMillis.compareTo(0L),
                                View.getDefaultSize(0, 0).toChar()) as Class<*>
                        val first = ScreenModel.keyTable!![0]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(first.toShort(), (first.toInt() or 9).toByte(), first.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException. Rethrowing
                    // its cause hands callers the original exception, and any other failure is
                    // rethrown unchanged.
                    throw e.cause ?: e
                }
                converted[index] = value
            }
            keys = converted
        }
        // Only the size of the mapped keys is used from here on. The key values come from the
        // second mapping of intTable below.
        val keyCount = keys!!.size
        val roundKeys = IntArray(keyCount)
        var source = ScreenModel.intTable
        if (source != null) {
            val converted = IntArray(source.size)
            var index = 0
            while (index < source.size) {
                val step = ScreenModel.shuffleStep + 29
                ScreenModel.shuffleIndex = step % 128
                // shuffleStep is always odd, so step is even and the else branch maps the entry
                // and moves index forward by one. Each pass then sets shuffleStep again from
                // shuffleIndex.
                if (step % 2 != 0) {
                    val key = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val classLength = 36 - Color.blue(0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.loadClass(classLength,
                                    1535 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()) as Class<*>
                            val first = ScreenModel.keyTable!![0]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(first.toShort(), (first.toInt() or 9).toByte(), first.toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index = index shr 1
                } else {
                    val key = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val classLength = 35 - ImageFormat.getBitsPerPixel(0)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val type = ReflectionCache.loadClass(classLength,
                                    1535 - threadTime.compareTo(-1L),
                                    (48 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>
                            val first = ScreenModel.keyTable!![0]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(first.toShort(), (first.toInt() or 9).toByte(), first.toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index++
                }
                val nextStep = ScreenModel.shuffleIndex + 65
                ScreenModel.shuffleStep = nextStep % 128
            }
            source = converted
        }
        // keyCount is intTable's size, so every mapped value is copied into roundKeys.
        System.arraycopy(source, 0, roundKeys, 0, keyCount)
        state.position = 0
        // blocks is read at position and position + 1, and result is written from position * 2.
        // Nothing in this method changes state.position except the reflected call at the end of
        // each block, so that call is what moves the loop forward.
        while (state.position < blocks.size) {
            val blockStep = ScreenModel.shuffleIndex + 41
            ScreenModel.shuffleStep = blockStep % 128
            // Splitting each int into high and low 16-bit chars and joining them again leaves it
            // unchanged. For example, 0x00010002 becomes chars 1 and 2 and rejoins to 0x00010002.
            word[0] = (blocks[state.position] shr 16).toChar()
            word[1] = blocks[state.position].toChar()
            word[2] = (blocks[state.position + 1] shr 16).toChar()
            word[3] = blocks[state.position + 1].toChar()
            state.left = (word[0].code shl 16) + word[1].code
            state.right = (word[2].code shl 16) + word[3].code
            // reverseKeys runs before the rounds and again after the output words are taken, so
            // the rounds of every block see the key order it produces.
            BlockCipher.reverseKeys(roundKeys)
            // Each round xors left with its key, passes it through mix and the reflected round
            // function, then moves right into left and the function result into right.
            for (round in 0 until 16) {
                val roundStep = ScreenModel.shuffleStep + 67
                ScreenModel.shuffleIndex = roundStep % 128
                state.left = state.left xor roundKeys[round]
                val mixed = BlockCipher.mix(state.left)
                val value = try {
                    val args = arrayOf<Any?>(state, mixed, state, state)
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(34 - ImageFormat.getBitsPerPixel(0),
                                ExpandableListView.getPackedPositionChild(0L) + 1010,
                                TextUtils.getTrimmedLength("").toChar()) as Class<*>
                        val first = ScreenModel.keyTable!![0]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(first.toShort(), (first + 5).toByte(), first.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = value
            }
            // After the rounds the halves are swapped back and xored with keys 16 and 17 to give
            // the output block.
            val swapped = state.left
            state.left = state.right
            state.right = swapped
            state.right = state.right xor roundKeys[16]
            state.left = state.left xor roundKeys[17]
            word[0] = (state.left ushr 16).toChar()
            word[1] = state.left.toChar()
            word[2] = (state.right ushr 16).toChar()
            word[3] = state.right.toChar()
            BlockCipher.reverseKeys(roundKeys)
            result[state.position * 2] = word[0]
            result[state.position * 2 + 1] = word[1]
            result[state.position * 2 + 2] = word[2]
            result[state.position * 2 + 3] = word[3]
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val classLength = 35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val type = ReflectionCache.loadClass(classLength,
                            elapsedRealtime.compareTo(0L) + 1218,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 17292).toChar()) as Class<*>
                    val first = ScreenModel.keyTable!![0]
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(first.toShort(), first, first.toInt(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val endStep = ScreenModel.shuffleStep + 101
            ScreenModel.shuffleIndex = endStep % 128
        }
        // Only the first length chars become the string, which drops trailing chars of the last
        // block.
        out[0] = String(result, 0, length)
    }

    // Decodes a string by character pairs over the char table, then applies an xor mask.
    private fun decodeChars(
        length: Int,
        shift: Byte,
        encoded: String,
        out: Array<Any?>) {
        val startStep = ScreenModel.shuffleStep + 87
        // shuffleIndex is updated from shuffleStep before any decoding starts.
        ScreenModel.shuffleIndex = startStep % 128
        val chars = encoded.toCharArray()
        val state = CipherState()
        var table = ScreenModel.charTable
        // As in decodeInts, each grid char is mapped through a reflected method, here one
        // returning a Char. The same cached method also maps fillChar below.
        if (table != null) {
            val converted = CharArray(table.size)
            for (index in 0 until table.size) {
                val ch = table[index]
                val value = try {
                    val args = arrayOf<Any?>(ch.code)
                    var method = ReflectionCache.methodCache.get(724723540)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 43,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 932,
                                (Drawable.resolveOpacity(0, 0) + 19643).toChar()) as Class<*>
                        val first = ScreenModel.keyTable!![0]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(first.toShort(), (first.toInt() or 0x2c).toByte(), first.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                converted[index] = value
            }
            table = converted
        }
        // The mapped fill char's code is the grid width. A width of 0 makes the modulo and index
        // arithmetic below throw ArithmeticException.
        val fill = ScreenModel.fillChar
        val key = try {
            val args = arrayOf<Any?>(fill.code)
            var method = ReflectionCache.methodCache.get(724723540)
            if (method == null) {
                val type = ReflectionCache.loadClass(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 42,
                        932 - KeyEvent.keyCodeFromString(""),
                        (19643 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()) as Class<*>
                val first = ScreenModel.keyTable!![0]
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(first.toShort(), (first.toInt() or 0x2c).toByte(), first.toInt(), nameOut)
                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(724723540, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val result = CharArray(length)
        val end: Int
        // An odd length leaves the last char without a partner, so it is only shifted back and the
        // pairs stop before it. For example, length 5 gives pairs at 0 and 2 and a lone char at 4.
        if (length % 2 != 0) {
            end = length - 1
            result[end] = (chars[end].code - shift).toChar()
        } else {
            end = length
        }
        // Lengths 0 and 1 skip the pair loop entirely.
        if (end > 1) {
            state.position = 0
            while (state.position < end) {
                state.firstChar = chars[state.position]
                state.secondChar = chars[state.position + 1]
                // A pair of equal chars is never looked up in the grid. Both chars are just
                // lowered by shift.
                if (state.firstChar == state.secondChar) {
                    result[state.position] = (state.firstChar.code - shift).toChar()
                    result[state.position + 1] = (state.secondChar.code - shift).toChar()
                } else {
                    // The reflected call receives state and the width and returns a column that is
                    // compared with state.secondColumn. firstRow, secondRow and secondColumn are
                    // read below without being assigned in this method.
                    val column = try {
                        val args = arrayOf<Any?>(state, state, key.code, state, state, key.code, state, state,
                                key.code, state, state, key.code, state)
                        var method = ReflectionCache.methodCache.get(1623842502)
                        if (method == null) {
                            val type = ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                    653 - Color.blue(0),
                                    (View.resolveSize(0, 0) + 4392).toChar()) as Class<*>
                            val first = ScreenModel.keyTable!![0]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(first.toShort(), (first.toInt() or 0x2d).toByte(), first.toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java)
                            ReflectionCache.methodCache.put(1623842502, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Same column: the first index comes from a second reflected call, and the
                    // second index uses secondRow and secondColumn as state holds them after that
                    // call.
                    if (column == state.secondColumn) {
                        val firstIndex = try {
                            val args = arrayOf<Any?>(state, state, key.code, key.code, state, state, key.code,
                                    key.code, state, key.code, state)
                            var method = ReflectionCache.methodCache.get(582223352)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                        43 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                        KeyEvent.normalizeMetaState(0) + 420,
                                        (TextUtils.indexOf("", '0', 0) + 8635).toChar()) as Class<*>
                                val first = ScreenModel.keyTable!![0]
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeString(first.toShort(), (first.toInt() or 0x2b).toByte(), first.toInt(), nameOut)
                                method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methodCache.put(582223352, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each column moves one step left and wraps around. Adding width
                        // minus 1 keeps the sum non-negative before the modulo, so with width 5
                        // column 0 becomes 4 and column 3 becomes 2.
                        state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                        state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                        val firstIndex = state.firstRow * key.code + state.firstColumn
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    } else {
                        // Different rows and columns: each char takes the other char's column in
                        // its own row. With width 5, the cells at row 1 column 2 and row 3 column
                        // 4 give indices 9 and 17.
                        val firstIndex = state.firstRow * key.code + state.secondColumn
                        val secondIndex = state.secondRow * key.code + state.firstColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    }
                }
                state.position += 2
            }
        }
        var index = 0
        while (index < length) {
            val step = ScreenModel.shuffleStep + 29
            ScreenModel.shuffleIndex = step % 128
            // shuffleStep is always odd, so step is even here. Every char therefore gets the
            // 0x359a mask, and index advances by one.
            if (step % 2 != 0) {
                result[index] = (result[index].code xor 0x4807).toChar()
                index += 25
                continue
            }
            result[index] = (result[index].code xor 0x359a).toChar()
            index++
        }
        // The whole buffer becomes the string, so its length is exactly length.
        out[0] = String(result)
    }

}
