/*
 * Resolves a string value into Compose annotated text and maps offsets in that text back to click
 * handlers. For each entry of linkedParts, buildAnnotatedString finds the next bracket pair in a
 * working copy of the text and strips two decoded substrings from it. It then records the
 * resulting offsets: click actions go into linkRanges and style actions become span styles.
 * invokeLinkAt reads linkRanges afterwards, so it only finds links from earlier builds. decode and
 * methodName produce those strings and the reflected method names, and keep their lookups in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.ui2

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import kotlin.math.max

/**
 * Entry i of linkedParts holds the actions for the i-th bracket pair found in text, counted from
 * the start.
 */
data class LinkedText(
    var text: StringValue,
    var linkedParts: List<List<UiAction>>
) {
    /**
     * This list is only appended to here, so every call to buildAnnotatedString adds its ranges
     * again after those already stored.
     */
    private val linkRanges = mutableListOf<Pair<IntRange, UiAction.ClickAction>>()

    @Composable
    fun buildAnnotatedString(): AnnotatedString {
        val plainString = text.get()
        var mutableString = plainString
        val spanStyles = mutableListOf<AnnotatedString.Range<SpanStyle>>()
        // Each pass works on the already-shortened mutableString, so later searches see offsets
        // with earlier markers removed.
        linkedParts.forEachIndexed { index, actions ->
            val newStart = mutableString.indexOf('[')
            mutableString = mutableString.replaceFirst(
                decode(
                    "",
                    AndroidCharacter.getMirror('0') + 2980,
                    TextUtils.getOffsetAfter("", 0) - 2050328529,
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern(), ""
            )
            val newEnd = mutableString.indexOf(']')
            // The sign of this value (−1, 0 or 1) is subtracted from the constant to form the
            // keyShift argument of the next decode call.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            mutableString = mutableString.replaceFirst(
                decode(
                    "",
                    (TextUtils.indexOf("", '0', 0, 0) + 53553).toChar(),
                    -523066509 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern(), ""
            )
            linkRanges.addAll(
                actions.filterIsInstance<UiAction.ClickAction>().map {
                    // max clamps a missing bracket (index −1) to 0. The IntRange is inclusive, so
                    // newStart 4 and newEnd 8 make offsets 4 through 8 clickable.
                    max(0, newStart)..max(0, newEnd) to it
                })
            spanStyles.addAll(
                actions.filterIsInstance<UiAction.StyleAction>().map {
                    // AnnotatedString.Range treats end as exclusive, so the same 4 and 8 style
                    // offsets 4 through 7, one fewer than the click range.
                    AnnotatedString.Range(
                        item = it.style,
                        start = max(0, newStart),
                        end = max(0, newEnd)
                    )
                })
        }
        // Only the style ranges go into the result. Click ranges live only in linkRanges.
        return AnnotatedString(mutableString, spanStyles)
    }

    fun invokeLinkAt(offset: Int) {
        // find returns the earliest stored range that contains the offset, so overlapping or
        // repeated ranges resolve to the first one added.
        val link = linkRanges.find { offset in it.first }
        link?.second?.onClick?.invoke()
    }

    companion object {
        /**
         * methodName subtracts these bytes one by one from its running code.
         */
        private var sourceBytes: ByteArray? = byteArrayOf()
        /**
         * decode xors this value, xorMask and keyChar with the same 64-bit constant before mixing
         * them into each output char.
         */
        private var xorKey: Long = 5467871839742809528L
        private var xorMask: Int = 897413979
        private var keyChar: Char = '喸'

        // Decodes an obfuscated string, driving the key schedule through reflectively resolved helpers.
        private fun decode(seed: String, seedMask: Char, keyShift: Int, key: String, encrypted: String): String {
            val encryptedChars = encrypted.toCharArray()
            val keyBase = key.toCharArray()
            val seedBase = seed.toCharArray()
            val state = DecodeState7()
            // The working copies must hold at least 4 seed chars and 3 key chars, because index 0,
            // index 2 and state.index % 4 are accessed below.
            val seedChars = CharArray(seedBase.size)
            val keyChars = CharArray(keyBase.size)
            System.arraycopy(seedBase, 0, seedChars, 0, seedBase.size)
            System.arraycopy(keyBase, 0, keyChars, 0, keyBase.size)
            seedChars[0] = (seedChars[0].code xor seedMask.code).toChar()
            keyChars[2] = keyChars[2] + keyShift
            val result = CharArray(encryptedChars.size)
            state.index = 0
            while (state.index < encryptedChars.size) {
                val firstIndex = try {
                    // Each reflected method is resolved once and then stored under its own integer
                    // key, so later loop iterations and calls skip the class and method lookup.
                    var method = ReflectionCache.cache[604072804]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - TextUtils.getCapsMode("", 0, 0),
                            539 - TextUtils.lastIndexOf("", '0'),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), Any::class.java)
                        ReflectionCache.cache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target, so the cause is
                    // rethrown to surface the target's own exception.
                    throw e.cause ?: e
                }
                val secondIndex = try {
                    var method = ReflectionCache.cache[-848850641]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.resolveClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 35,
                            1853 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed char is chosen cyclically: for index 6, 6 % 4 picks seedChars[2].
                val scaledSeed = seedChars[state.index % 4].code * 32718
                val firstKeyChar = keyChars[firstIndex]
                // This call returns nothing. It only updates state, whose value is read back when
                // seedChars is written below.
                try {
                    var method = ReflectionCache.cache[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                            1009 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            methodName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[615826438] = method
                    }
                    (method as Method).invoke(null, state, scaledSeed, firstKeyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val scaledSwap = seedChars[secondIndex].code * 32718
                val swapKeyChar = keyChars[firstIndex]
                val swapped = try {
                    var method = ReflectionCache.cache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            34 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            69 - TextUtils.getOffsetAfter("", 0),
                            (54458 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-180882360] = method
                    }
                    (method as Method).invoke(null, scaledSwap, swapKeyChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both arrays are changed at secondIndex, so later iterations read an updated key
                // and seed rather than the originals.
                keyChars[secondIndex] = swapped
                seedChars[secondIndex] = state.value
                val position = state.index
                val encChar = encryptedChars[state.index]
                val mixed = seedChars[secondIndex].code.toLong() xor encChar.code.toLong() xor
                        (xorKey xor 0x4be1c877dd3b55b8L)
                // Each term is cut to Int before the xor. The final toInt().toChar() keeps only
                // the low 16 bits as the decoded char.
                result[position] = ((xorMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(result)
        }

        // Rebuilds a reflected method name from the byte table.
        private fun methodName(offset: Int, shift: Int, length: Byte): String {
            // index is pre-incremented before each read, so with offset 0 the first byte read is
            // sourceBytes[4].
            var index = 3 - offset * 4
            // A length of 0 gives size 1 and last 0, so the loop writes only the starting code and
            // returns without reading sourceBytes.
            val size = length * 4 + 1
            val source = sourceBytes
            var code = 98 - shift
            val out = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no byte table, the starting code is lowered by last instead.
            if (source == null) {
                code += -last
            }
            while (true) {
                index++
                out[position] = code.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous code minus the next table byte, so the name is
                // built as a running difference.
                code += -source!![index]
                position++
            }
        }
    }

}
