/*
 * Renders one transaction detail as a Compose row with a name text above a content text, and gives
 * each text a test tag string built at runtime. The name tag comes from buildString, which maps
 * entries of charTable to characters through reflectively loaded static methods. The content tag
 * comes from decodeString, which mixes three char arrays with a key char, an offset and fixed
 * seeds, calling reflected methods at each step. Every reflected Method is cached in
 * ReflectionCache.methodCache under a fixed integer key on its first miss. Both builders also step
 * the file-level counters stateA and stateB, and decodeName builds the method names from
 * encodedBytes.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.bodyText
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

/**
 * A row showing a transaction detail's name above its content text.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DetailRow(detailRowState: TransactionDetailsItemState) {
    // The row fills the width and wraps its height, with padding on the start, top and bottom
    // sides only.
    val detailRow = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(start = 16.dp, top = 12.dp, bottom = 12.dp)

    Row(
        modifier = detailRow,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val rowNameText = detailRowState.rowName.get()
            // A zero complex value gives a fraction of 0, so the sign expression below is 0 and
            // the tag length passed to buildString is 11.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val testTag = buildString(
                (38769 - Color.argb(0, 0, 0, 0)).toChar(),
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 11,
                107 - ExpandableListView.getPackedPositionGroup(0L)
            ).intern()
            bodyText(
                rowNameText,
                modifier = Modifier
                    .testTag(testTag)
                    .padding(start = 12.dp, bottom = 10.dp)
                    .wrapContentSize()
            )
            // decodeString needs non-null key and source strings and a third string of at least
            // three chars, because it indexes into them.
            val contentTestTag = decodeString(
                "", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                -783805725 + TextUtils.getCapsMode("", 0, 0), "\u0000\u0000\u0000\u0000", ""
            ).intern()
            val rowContentText = detailRowState.rowContent.get()
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .semantics(mergeDescendants = false) {
                        // Exposes the test tag as a view resource id, so UI automation tools can
                        // find the content text by its tag.
                        testTagsAsResourceId = true
                    }
                    .testTag(contentTestTag)
                    .padding(start = 12.dp, bottom = 4.dp),
                text = rowContentText,
                color = detailRowState.contentColor,
                fontWeight = detailRowState.textFontWeight,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Builds a string of int chars in two passes. The first pass fills values with the results of
 * reflected calls, and the second pass turns those values into chars. Neither loop increments
 * state.index itself. Each loop relies on the reflected call keyed -1155208053 to advance it, so a
 * change there can make the loop never end.
 */
private fun buildString(char: Char, int: Int, int2: Int): String {
    val state = DecodeState()
    val values = LongArray(int)
    state.index = 0
    while (state.index < int) {
        // stateA is written here but not read in this function. decodeString reads it when
        // choosing whether to abort.
        stateA = (stateB + 61) % 128
        // Captures the slot before the reflected calls so that this iteration's result is stored
        // at that slot.
        val shuffleIndex = state.index
        // Reads charTable at int2 plus the loop index. An index past the table's end throws
        // ArrayIndexOutOfBoundsException.
        val encoded = charTable[int2 + state.index]
        val mapped = try {
            // Cached lookup: on a miss, the class comes from ReflectionCache.loadClass with three
            // computed arguments, and the method name comes from decodeName. The method is static,
            // so it is invoked with a null receiver.
            var method = ReflectionCache.methodCache[999228525]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 34,
                    1500 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()),
                    (17037 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                ) as Class<*>).getMethod(decodeName(5, 0, 0), Int::class.java)
                ReflectionCache.methodCache[999228525] = method
            }
            (method as Method).invoke(null, encoded.code) as Long
        } catch (e: Throwable) {
            // Unwraps the InvocationTargetException from Method.invoke so that callers see the
            // underlying exception. It rethrows e itself when there is no cause.
            throw e.cause ?: e
        }
        val position = state.index.toLong()
        val key = keyLong
        // Combines the mapped value with the position, keyLong and the key char's code into the
        // Long for this slot.
        values[shuffleIndex] = try {
            var method = ReflectionCache.methodCache[-527659451]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - Drawable.resolveOpacity(0, 0),
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 138,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                ) as Class<*>).getMethod(
                    decodeName(0, 0, 0), Long::class.java, Long::class.java, Long::class.java, Int::class.java
                )
                ReflectionCache.methodCache[-527659451] = method
            }
            (method as Method).invoke(null, mapped, position, key, char.code) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        try {
            // The same cache key is used in the second pass, so whichever pass misses first stores
            // the Method that both passes share.
            var method = ReflectionCache.methodCache[-1155208053]
            if (method == null) {
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                method = (ReflectionCache.loadClass(
                    35 - Color.red(0),
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1817,
                    (53294 - TextUtils.indexOf("", "", 0)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-1155208053] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        stateA = (stateB + 11) % 128
    }
    // toInt().toChar() keeps only the low 16 bits, so 65L and 0x10041L both become 'A'.
    val out = CharArray(int)
    state.index = 0
    while (state.index < int) {
        stateA = (stateB + 61) % 128
        out[state.index] = values[state.index].toInt().toChar()
        try {
            var method = ReflectionCache.methodCache[-1155208053]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    34 - MotionEvent.axisFromString(""),
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1817,
                    (53293 - TextUtils.lastIndexOf("", '0')).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-1155208053] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    return String(out)
}

/**
 * Decodes str2 using str as a key and str1 as a working table, with char and int adjusting them.
 * The null checks only guard the counter updates. The !! below still throws NullPointerException
 * for any null argument.
 */
private fun decodeString(str: String?, char: Char, int: Int, str1: String?, str2: String?): String {
    val sourceChars = if (str2 != null) {
        stateA = (stateB + 15) % 128
        str2.toCharArray()
    } else {
        null
    }
    val charBStream3 = if (str1 != null) {
        stateB = (stateA + 3) % 128
        str1.toCharArray()
    } else {
        null
    }
    val charBStream5 = if (str != null) {
        val step = stateA + 93
        stateB = step % 128
        // an even counter step aborts decoding
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        str.toCharArray()
    } else {
        null
    }

    val state = DecodeState7()
    val s2m = CharArray(charBStream5!!.size)
    val smm = CharArray(charBStream3!!.size)

    // s2m and smm are working copies that the loop mutates in place.
    System.arraycopy(charBStream5, 0, s2m, 0, s2m.size)
    System.arraycopy(charBStream3, 0, smm, 0, smm.size)

    s2m[0] = (s2m[0].code xor char.code).toChar()
    smm[2] = smm[2] + int
    val enc = CharArray(sourceChars!!.size)
    state.index = 0
    // Unlike buildString, this loop advances state.index itself at its end.
    while (state.index < enc.size) {
        // v1 is used as an index into smm, so the reflected method must return a value inside
        // smm's bounds.
        val v1 = try {
            var method = ReflectionCache.methodCache[604072804]
            if (method == null) {
                val complexFloat = TypedValue.complexToFloat(0)
                method = (ReflectionCache.loadClass(
                    34 - TextUtils.lastIndexOf("", '0', 0, 0),
                    539 - TextUtils.indexOf("", '0', 0),
                    (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1).toChar()
                ) as Class<*>).getMethod(decodeName(24, 0, 0), Any::class.java)
                ReflectionCache.methodCache[604072804] = method
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // v2 indexes both s2m and smm, so it must lie inside both arrays.
        val v2 = try {
            var method = ReflectionCache.methodCache[-848850641]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    java.lang.Long.signum(SystemClock.uptimeMillis()) + 34,
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1852,
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                ) as Class<*>).getMethod("", Any::class.java)
                ReflectionCache.methodCache[-848850641] = method
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Cycles over the first four key chars. A key shorter than four chars throws once the
        // index reaches its length.
        val shifted = s2m[state.index % 4].code * 32718
        val picked = smm[v1]
        try {
            var method = ReflectionCache.methodCache[615826438]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    View.combineMeasuredStates(0, 0) + 35,
                    1009 - View.resolveSize(0, 0),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ) as Class<*>).getMethod(decodeName(25, 0, 0), Any::class.java, Int::class.java, Int::class.java)
                ReflectionCache.methodCache[615826438] = method
            }
            (method as Method).invoke(null, state, shifted, picked.code)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val shifted2 = s2m[v2].code * 32718
        val picked2 = smm[v1]
        // Replaces smm[v2] with a char the reflected method computes from shifted2 and smm[v1].
        smm[v2] = try {
            var method = ReflectionCache.methodCache[-180882360]
            if (method == null) {
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                method = (ReflectionCache.loadClass(
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 34,
                    69 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 54459).toChar()
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.methodCache[-180882360] = method
            }
            (method as Method).invoke(null, shifted2, picked2.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Copies into the key whatever the reflected calls left in state.lastChar, so later
        // iterations see the updated key.
        s2m[v2] = state.lastChar
        val position = state.index
        // Each output char is the source char xor s2m[v2] xor three seed terms, each term xored
        // with the same 64-bit constant, and the result is truncated to 16 bits.
        val mixed = (sourceChars[state.index].code xor s2m[v2].code).toLong() xor (seedLong xor 0x4be1c877dd3b55b8L)
        enc[position] = ((seedInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                (seedChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        state.index += 1
    }
    return String(enc)
}

/**
 * Produces count*2+1 chars as a running sum. It starts at 122 minus first and adds table entries
 * from index 4 plus 2 times -offset onward. With count 1 the bytes are v, then v+table[4], then
 * v+table[4]+table[5]. Each sum is cut to a byte and masked to 0..255. With count 0 it returns one
 * char without reading the table.
 */
private fun decodeName(first: Int, offset: Int, count: Short): String {
    var value = 122 - first
    val length = count * 2 + 1
    var index = 3 - offset * 2
    val table = encodedBytes
    val out = ByteArray(length)
    // A null table shifts the start value by length. The table!! below only throws when more than
    // one char is needed.
    if (table == null) {
        value += length
    }
    var pos = 0
    while (true) {
        val next = pos + 1
        index++
        out[pos] = value.toByte()
        if (next == length) {
            return String(CharArray(length) { (out[it].toInt() and 0xFF).toChar() })
        }
        value += table!![index]
        pos = next
    }
}

// tables and counters used by the string decoders above
private val seedLong: Long = 5467871839742809528L
/**
 * Xored with the mixing constant and truncated to Int before it is used in decodeString.
 */
private val seedInt: Int = -249621180
private val seedChar: Char = '\u55b8'
/**
 * Read by buildString at offset int2. It is a var, so its contents can be replaced at runtime.
 */
private var charTable: CharArray = CharArray(0)

/**
 * Passed unchanged as the key argument on every buildString step.
 */
private var keyLong: Long = -2830978626235131571L

/**
 * Updated only by additions of non-negative amounts modulo 128, so from these starts both counters
 * stay in 0..127.
 */
private var stateA: Int = 0
private var stateB: Int = 1

var encodedLength: Int = 74

/**
 * Nullable table read by decodeName, which handles a null table by adjusting its start value.
 */
var encodedBytes: ByteArray? = byteArrayOf()
