/*
 * Draws an enlarged back-arrow icon and, while a Compose trace is recording, wraps the drawing in
 * a trace event whose label is built at run time. Building that label runs a chain.
 * decodeTraceName maps the char table and the encoded text in pairs through decodeChar and
 * invokeCached. invokeCached loads static methods by reflection, names them with buildKeyString
 * and caches them by integer key in ReflectionCache. The init block must fill the key table, seed
 * and char table before any of this runs, and every member shares the counters stateA to stateD.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color as AndroidColor
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

import java.lang.reflect.Method

/**
 * All state lives in object fields, so the tables and counters are shared by every composition
 * that draws the icon; the init block runs once, on first access.
 */
internal object BackButtonContent {

    /**
     * Set to an empty array by initCharTable; when non-null, decodeTraceName maps each entry
     * through decodeChar and uses the result as a grid with width cells per row.
     */
    private var charTable: CharArray? = null
    /**
     * Read by buildKeyString, one byte for each char after the first; initKeyTable sets it to an
     * empty array.
     */
    var keyTable: ByteArray? = null
    /**
     * Passed to decodeChar to obtain the grid width that decodeTraceName uses.
     */
    private var sentinelChar: Char = '\u0000'
    /**
     * initKeyTable sets this to 7; decodeChar shifts it right by two to get its name seed, and
     * decodeTraceName subtracts 5 for its locating call.
     */
    var keySeed: Int = 0
    /**
     * Each update of these counters stores a sum modulo 128.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1
    private var stateC: Int = 0
    private var stateD: Int = 1

    /**
     * Order matters: initKeyTable sets keySeed and keyTable, and initCharTable sets charTable and
     * sentinelChar, which decodeTraceName reads later. With stateD at 1, check is 90, so stateC
     * becomes 90 and the even test lets init finish.
     */
    init {
        keySeed = 0
        initKeyTable()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        initCharTable()
        val check = stateD + 89
        stateC = check % 128
        if (check % 2 != 0) {
            throw java.lang.ArithmeticException()
        }
    }

    private fun initKeyTable() {
        keyTable = ByteArray(0)
        keySeed = 7
    }

    // Builds the name of a reflected method from the key table.
    private fun buildKeyString(
        offsetSeed: Byte,
        indexSeed: Byte,
        halfLength: Short,
        out: Array<Any?>
    ) {
        // The result always has an odd length: halfLength 0 gives one char, and 2 gives five.
        val length: Int = halfLength * 2 + 1
        // The first byte is 68 minus offsetSeed. Each later byte subtracts the next key-table byte
        // from the previous value; keyIndex starts at 3 minus twice indexSeed and advances before
        // each read.
        var value: Int = 68 - offsetSeed
        val table: ByteArray? = keyTable
        var keyIndex: Int = 3 - indexSeed * 2
        val bytes = ByteArray(length)
        val last: Int = length - 1
        if (table == null) {
            value = -value + last
        }
        var index = 0
        while (true) {
            bytes[index] = value.toByte()
            // The loop stops right after writing the byte at last, so a length of one never reads
            // the table.
            if (index == last) {
                // Each byte becomes one char with a zero high byte.
                out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            keyIndex++
            index++
            value = -table!![keyIndex] + value
        }
    }

    /**
     * Resolves a public static method once per key and then calls it. The class comes from
     * ReflectionCache.loadClass with the three class values, and the method name comes from
     * buildKeyString, with nameLength used as both index seed and half length. Later calls with
     * the same key reuse the cached Method and skip the lookup.
     */
    private fun invokeCached(
        key: Int,
        classIndex: Int,
        classOffset: Int,
        classKey: Char,
        nameSeed: Byte,
        nameLength: Byte,
        parameterTypes: Array<out Class<*>?>,
        args: Array<Any?>
    ): Any? {
        try {
            var method = ReflectionCache.methods[key]
            if (method == null) {
                val cls = ReflectionCache.loadClass(classIndex, classOffset, classKey) as Class<*>
                val name = arrayOfNulls<Any>(1)
                buildKeyString(nameSeed, nameLength, nameLength.toShort(), name)
                method = cls.getMethod(name[0] as String, *parameterTypes)
                ReflectionCache.methods[key] = method
            }
            // A null receiver makes this a static call; args must match parameterTypes in count
            // and boxed type.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrows the wrapped cause, so an exception raised inside the invoked method reaches
            // the caller as itself rather than as an InvocationTargetException.
            throw e.cause ?: e
        }
    }

    /**
     * Maps one char through the reflected method stored under key 724723540, passing its code as
     * an int and casting the result back to Char. With keySeed at 7, nameSeed is 1 and nameLength
     * 0, so the method name is a single char.
     */
    private fun decodeChar(value: Char, classIndex: Int, classOffset: Int, classKey: Char): Char {
        val nameSeed = (keySeed ushr 2).toByte()
        val nameLength = (nameSeed - 1).toByte()
        return invokeCached(
            724723540, classIndex, classOffset, classKey, nameSeed, nameLength,
            arrayOf(Int::class.javaPrimitiveType), arrayOf<Any?>(value.code)
        ) as Char
    }

    // Decodes the trace label from the char table and the encoded text.
    private fun decodeTraceName(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
        // A null encoded text leaves chars null, which is only usable when length is 0, because
        // both the odd-length step and the pair loop read chars.
        val chars: CharArray? = if (encoded != null) {
            val check = stateB + 19
            stateA = check % 128
            if (check % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            encoded.toCharArray()
        } else {
            null
        }
        // The row and column fields of the state are not set in this method; they are read after
        // the locating call, which is passed the state.
        val state = CipherState()
        var table = charTable
        if (table != null) {
            // Replaces the char table with its mapped copy, entry by entry, so the grid lookups
            // below read mapped chars, not stored ones.
            val size = table.size
            val decoded = CharArray(size)
            var index = 0
            while (index < size) {
                val check = stateA + 87
                stateB = check % 128
                if (check % 2 == 0) {
                    decoded[index] = decodeChar(
                        table[index],
                        42 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        932 - TextUtils.getTrimmedLength(""),
                        (View.resolveSize(0, 0) + 19643).toChar()
                    )
                    index /= 0
                    continue
                }
                val threadTime = SystemClock.currentThreadTimeMillis()
                // The thread-time comparison against -1 yields -1, 0 or 1, which is added to 41 to
                // form the class index.
                decoded[index] = decodeChar(
                    table[index],
                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 41,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 932,
                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 19643).toChar()
                )
                index++
            }
            table = decoded
        }
        val complexValue = TypedValue.complexToFloat(0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The grid width also comes from decodeChar, here applied to sentinelChar; every grid
        // index below is row * width + column.
        val width: Int = decodeChar(
            sentinelChar,
            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 42,
            AndroidColor.alpha(0) + 932,
            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 19642).toChar()
        ).code
        val result = CharArray(length)
        val limit: Int
        // An odd length leaves one char without a partner; it is written here and kept out of the
        // pair loop by limit. For length 7, limit is 6, result[6] is chars[6] shifted down by
        // shift, and the pairs cover indices 0 to 5.
        if (length % 2 != 0) {
            val check = stateB + 107
            stateA = check % 128
            if (check % 2 == 0) {
                limit = length - 1
                result[limit] = (chars!![limit].code - shift).toChar()
            } else {
                limit = length + 32
                result[limit] = (chars!![limit].code shl shift.toInt()).toChar()
            }
        } else {
            limit = length
        }
        val objectType = Any::class.java
        val intType = Int::class.javaPrimitiveType
        // Chars are taken two at a time, so chars must hold at least limit chars.
        if (limit > 1) {
            state.position = 0
            while (state.position < limit) {
                val check = stateA + 43
                stateB = check % 128
                state.first = chars!![state.position]
                state.second = chars[state.position + 1]
                if (state.first != state.second) {
                    val minVolume = AudioTrack.getMinVolume()
                    val realtime = SystemClock.elapsedRealtimeNanos()
                    val locateSeed = (keySeed - 5).toByte()
                    // The locating call receives the state and the width and returns a column;
                    // comparing it with secondColumn picks one of three cases.
                    val locatedColumn = invokeCached(
                        1623842502,
                        34 - TextUtils.lastIndexOf("", '0', 0),
                        653 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (4393 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar(),
                        locateSeed,
                        (locateSeed - 2).toByte(),
                        arrayOf(
                            objectType, objectType, intType, objectType, objectType, intType, objectType,
                            objectType, intType, objectType, objectType, intType, objectType
                        ),
                        arrayOf<Any?>(
                            state, state, width, state, state, width, state, state, width, state, state,
                            width, state
                        )
                    ) as Int
                    // Same-column case: the first output index comes from a second reflected call,
                    // while the second index is read straight from secondRow and secondColumn.
                    if (locatedColumn == state.secondColumn) {
                        val firstIndex = invokeCached(
                            582223352,
                            43 - TextUtils.indexOf("", ""),
                            420 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (8634 - KeyEvent.keyCodeFromString("")).toChar(),
                            0.toByte(),
                            0.toByte(),
                            arrayOf(
                                objectType, objectType, intType, intType, objectType, objectType, intType,
                                intType, objectType, intType, objectType
                            ),
                            arrayOf<Any?>(state, state, width, width, state, state, width, width, state, width, state)
                        ) as Int
                        val secondIndex = state.secondRow * width + state.secondColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        val rowCheck = stateB + 51
                        stateA = rowCheck % 128
                        // Same-row case: both columns move one cell left and wrap. With width 5,
                        // column 0 becomes (0 + 4) % 5 = 4 and column 3 becomes 2. Adding width -
                        // 1 instead of subtracting 1 keeps the value non-negative.
                        state.firstColumn = (state.firstColumn + width - 1) % width
                        state.secondColumn = (state.secondColumn + width - 1) % width
                        val firstIndex = state.firstRow * width + state.firstColumn
                        val secondIndex = state.secondRow * width + state.secondColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    } else {
                        // Otherwise the pair spans a rectangle: each char keeps its own row and
                        // takes the other char's column. With width 5, positions (1,2) and (3,4)
                        // give indices 1*5+4 = 9 and 3*5+2 = 17.
                        val firstIndex = state.firstRow * width + state.secondColumn
                        val secondIndex = state.secondRow * width + state.firstColumn
                        result[state.position] = table!![firstIndex]
                        result[state.position + 1] = table[secondIndex]
                    }
                } else {
                    // A pair of equal chars bypasses the grid: each char is shifted down by shift,
                    // like the odd last char.
                    result[state.position] = (state.first.code - shift).toChar()
                    result[state.position + 1] = (state.second.code - shift).toChar()
                }
                // Moves to the next pair; the loop ends once position reaches limit.
                state.position += 2
            }
        }
        // A final pass XORs each output char with a fixed mask before the string is built.
        var index = 0
        while (index < length) {
            val check = stateB + 113
            stateA = check % 128
            if (check % 2 != 0) {
                result[index] = (result[index].code xor 0x6ba5).toChar()
                index += 93
                continue
            }
            result[index] = (result[index].code xor 0x359a).toChar()
            index++
        }
        // The output is returned through a one-element array, the same convention buildKeyString
        // uses.
        out[0] = String(result)
    }

    /**
     * The operator lets callers draw the icon by calling the object like a function, as
     * BackButtonComposables does.
     */
    @Composable
    operator fun invoke() {
        val before = stateD + 49
        stateC = before % 128
        drawBackIcon()
        val after = stateD + 29
        stateC = after % 128
    }

    @Composable
    private fun drawBackIcon() {
        val check = stateD + 31
        stateC = check % 128
        // The trace start and end are each guarded by isTraceInProgress, so nothing is decoded or
        // recorded when no trace is active.
        if (isTraceInProgress()) {
            val name = arrayOfNulls<Any>(1)
            decodeTraceName(
                TextUtils.indexOf("", '0', 0, 0) + 181,
                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 30).toByte(),
                "",
                name
            )
            // The label is interned, and the key and the two -1 values go unchanged to the Compose
            // runtime trace call.
            traceEventStart(486594166, -1, -1, (name[0] as String).intern())
        }
        val arrowBack = Icons.Default.ArrowBack
        // The content description comes from a string resource, so accessibility services read it
        // in the current locale.
        val description = StringValue(R.string.content_description_back_button).get()
        // The tint is the default style's color value, passed through ButtonStyler.resolveColor
        // before it is wrapped in a Compose Color.
        val tint = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()))
        Icon(
            arrowBack,
            description,
            Modifier.scale(1.5f).padding(start = 10.dp, top = 16.dp, bottom = 16.dp),
            tint
        )
        if (isTraceInProgress()) {
            val before = stateC + 3
            stateD = before % 128
            // Closes the event opened above; like the start, it runs only while a trace is in
            // progress.
            traceEventEnd()
            val after = stateD + 63
            stateC = after % 128
            if (after % 2 != 0) {
                throw java.lang.ArithmeticException()
            }
        }
    }

    /**
     * Runs last in init, after the key table, so sentinelChar is set before any trace label is
     * decoded.
     */
    private fun initCharTable() {
        charTable = CharArray(0)
        sentinelChar = 61847.toChar()
    }
}
