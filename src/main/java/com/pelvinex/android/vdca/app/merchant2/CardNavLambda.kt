/*
 * Builds a Compose screen with a full-width header row holding a back button and, below it, a
 * circular elevated card that shows InitialBadgeContent for a title and a ScreenState.
 * CardNavLambda is itself a (Composer, Int) function: invoke forwards to renderCard, which runs
 * the stored content lambda with the caller's composer and change flags. The companion holds
 * counters that invoke, renderCard and decryptString update on each call, and a key byte array
 * that init0 fills when the class loads. Its two private routines turn numbers or characters into
 * strings, and decryptString finds helper methods by reflection and caches them in ReflectionCache
 * by integer id.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.navigation3.BackButtonComposables
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import java.lang.reflect.Method

/**
 * Holds the navigation controller, title and screen state given at construction, and each call to
 * invoke rebuilds the UI from these same three values.
 */
internal class CardNavLambda(
    private val navController: NavController,
    private val title: String,
    private val cardItem: ScreenState
) : Function2<Composer, Int, Unit> {

    // Composable body, run with the caller's composer from renderCard
    private val content: @Composable () -> Unit = {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.visaColors.material.primary),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Back navigation
            IconButton(
                onClick = PopBackStackLambda(navController),
                content = BackButtonComposables.backButtonContent
            )
        }
        // Card content
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = 40.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {
            // wrapContentSize lets the card take the badge's size rather than the row's full
            // width, and CircleShape gives its outline.
            Card(
                elevation = 5.dp,
                modifier = Modifier
                    .wrapContentSize(),
                shape = CircleShape
            ) {
                // title becomes the badge's top text and cardItem is passed unchanged as fs;
                // Content() runs inside the card's lambda, so it composes as the card's child.
                InitialBadgeContent(
                    topText = title,
                    fs = cardItem
                ).Content()
            }
        }
    }

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // stateCursor is 1 and only its initializer sets it, so i is 48 and stateIndex becomes 48;
        // 48 is even, so failed is false and no throw follows rendering.
        val i = stateCursor + 47
        stateIndex = i % 128
        val failed = i % 2 != 0
        renderCard(composer, changed)
        if (failed) {
            throw NullPointerException()
        }
        // next is 1 + 63 = 64, also even, so invoke returns normally.
        val next = stateCursor + 63
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Must be called during composition, since content emits Rows and a Card; before drawing it
     * sets stateIndex to 118 % 128 = 118.
     */
    fun renderCard(
        composer: Composer,
        changed: Int
    ) {
        val i = stateCursor + 117
        stateIndex = i % 128
        @Suppress("UNCHECKED_CAST")
        val body = content as (Composer, Int) -> Unit
        body(composer, changed)
    }

    /**
     * Companion state belongs to the class, not to an instance, so all CardNavLambda objects share
     * these counters and keyBytes.
     */
    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keySeed = 0

        private var slotNext = 0
        private var slotBase = 1
        private var stateIndex = 0
        private var stateCursor = 1
        private var xorSeed = 1973725965799473697L

        @JvmStatic
        private fun init0() {
            keyBytes = ByteArray(0)
            keySeed = 194
        }

        /**
         * Runs init0 once when the companion is initialized, before decodeBytes can read keyBytes.
         */
        init {
            init0()
        }

        @JvmStatic
        private fun decodeBytes(
            byteIndex: Int,
            firstKey: Short,
            secondKey: Short,
            out: Array<Any?>
        ) {
            // Fixed linear formulas turn the three parameters into a start index, an output length
            // and a first byte value; with secondKey 0 the length is 1, while secondKey 1 gives -2
            // and ByteArray throws NegativeArraySizeException.
            var keyIndex = 3 - byteIndex * 2
            val length = 1 - secondKey * 3
            var decodeOffset = 114 - firstKey * 4
            val workingKeys = keyBytes
            val buffer = ByteArray(length)
            var position = 0
            if (workingKeys == null) {
                decodeOffset += length
            }
            // Each output byte is the running value truncated to a byte, and then the next key
            // byte is added to that value; the loop returns once position + 1 reaches length, so a
            // length-1 request writes one byte and never reads keyBytes.
            while (true) {
                keyIndex++
                val next = position + 1
                buffer[position] = decodeOffset.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to one char, so the string has exactly length
                    // chars; it goes into out[0] instead of being returned.
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                decodeOffset = workingKeys!![keyIndex] + decodeOffset
                position = next
            }
        }

        /**
         * Maps each char of encoded to a new char in two passes, with offset as the starting
         * CipherState key, and writes the resulting string to out[0]; a null encoded makes !!
         * throw NullPointerException.
         */
        @JvmStatic
        private fun decryptString(
            encoded: String?,
            offset: Int,
            out: Array<Any?>
        ) {
            val start = slotBase + 11
            slotNext = start % 128
            val src = encoded!!.toCharArray()
            val state = CipherState()
            state.key = offset
            val length = src.size
            val charVals = LongArray(length)
            state.index = 0
            // This loop never increments state.index itself, so it moves forward only through the
            // second reflected call, which receives state; each char's code goes with state to the
            // first reflected method, whose Long result is stored by position.
            while (state.index < src.size) {
                val index = state.index
                val charCode = src[state.index]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = charCode.code
                    // The Method is looked up only on a cache miss and then stored under the same
                    // id, so later characters and later calls reuse it.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            1289 - TextUtils.getTrimmedLength(""),
                            (61007 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(zero.toInt(), zero.toShort(), zero.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by its target in
                    // InvocationTargetException; rethrowing the cause brings back the original
                    // exception, and any other failure is rethrown as it is.
                    throw e.cause ?: e
                }
                // The mask comes from xorSeed and a fixed constant, and only xorSeed's initializer
                // sets it, so every character is XORed with the same mask.
                charVals[index] = value xor (xorSeed xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val classId = 35 - ExpandableListView.getPackedPositionGroup(0L)
                        val nameId = (ViewConfiguration.getTapTimeout() shr 16) + 1887
                        val fraction = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            nameId,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < src.size) {
                // slotBase stays 1, so step is 72, the odd branch is skipped, and each position is
                // handled by the lines after it.
                val step = slotBase + 71
                slotNext = step % 128
                if (step % 2 != 0) {
                    chars[state.index] = charVals[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            val classId = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35
                            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                classId,
                                (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 1886,
                                (Process.myTid() shr 22).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                // toInt then toChar keeps only the low 16 bits of each Long, so larger values wrap
                // into the char range.
                chars[state.index] = charVals[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val fraction = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
                            TextUtils.indexOf("", "") + 1887,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(chars)
            // end is 1 + 59 = 60, which is even, so the result reaches out[0].
            val end = slotBase + 59
            slotNext = end % 128
            if (end % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            out[0] = result
        }
    }
}
