/*
 * Supplies the composable body of a navigation destination that draws TransactionDetailsScreen
 * from the held controller, screen state and view model. The navigation host calls invoke, which
 * hands its arguments to the content lambda, which calls Content. Content also opens and closes a
 * Compose trace section when tracing is on, naming it with text built by decodeString.
 * decodeString turns a reflected table and marker into a square grid and reads pairs of input
 * characters back out of it. buildMethodName makes the reflected method names from keyBytes. All
 * calls share the counters in the companion, and exceptions are thrown depending on whether their
 * sums are odd or even.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.merchant2.TransactionDetailsScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Lambda with arity 4 that also implements Function4, so it fits where Navigation Compose expects
 * a destination body taking scope, back stack entry, composer and changed flags.
 */
internal class ComposeDestinationContent(
    private val navController: NavHostController,
    private val screenState: ScreenState,
    private val viewModel: PaymentDetailsViewModel,
) : Lambda<Unit>(4), Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * Keeps one set of arguments and passes them on unchanged, so the caller's changed flags reach
     * Content as they came in.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The counters are shared by every instance; stateA changes here before content runs, and
        // Content then changes both counters before the exit check below reads stateA.
        val entryStep = stateB + 57
        stateA = entryStep % 128
        val entryEven = entryStep % 2 == 0
        @Suppress("UNCHECKED_CAST")
        (content as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>).invoke(scope, entry, composer, changed)
        // The parity check comes after the content call, so the screen has already been composed
        // when this throws.
        if (!entryEven) {
            throw NullPointerException()
        }
        val exitStep = stateA + 117
        stateB = exitStep % 128
        if (exitStep % 2 == 0) {
            throw ArithmeticException()
        }
    }

    // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> Content(scope, entry, currentComposer, 0) }

    /**
     * Takes the composer and changed flags as explicit parameters, which lets invoke call it
     * through the lambda without another composable wrapper.
     */
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The trace name is built only while a trace is being recorded, so decodeString and its
        // reflection run only then.
        if (isTraceInProgress()) {
            val step = stateA + 31
            stateB = step % 128
            val traceName: String
            if (step % 2 != 0) {
                // Both branches call decodeString with a length and key byte taken from platform
                // values; which branch runs depends on the parity of stateA plus 31.
                val length = 128 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val key = (103 - Color.alpha(0)).toByte()
                val holder = arrayOfNulls<Any>(1)
                decodeString(length, key, "", holder)
                // intern returns the single pooled instance of the decoded text, so repeated
                // recompositions pass the same String object to the tracer.
                traceName = (holder[0] as String).intern()
            } else {
                val length = 2423 shr (ViewConfiguration.getKeyRepeatDelay() * 36)
                val key = (72 ushr Color.alpha(0)).toByte()
                val holder = arrayOfNulls<Any>(1)
                decodeString(length, key, "", holder)
                traceName = (holder[0] as String).intern()
            }
            // Uses the Compose runtime's trace hook with a fixed key, the caller's dirty flags and
            // -1 for the unknown source line; it must pair with the traceEventEnd below.
            traceEventStart(-1914759517, changed, -1, traceName)
        }
        // The destination's actual UI; the names of the named arguments differ from the types
        // given to them, so match by type when changing them.
        TransactionDetailsScreen(
            navController = navController,
            viewModel = screenState,
            detailsState = viewModel
        )
        // Checked again rather than remembered, so traceEventEnd runs only while tracing is still
        // active.
        if (isTraceInProgress()) {
            val step = stateA + 61
            stateB = step % 128
            traceEventEnd()
        }
        // Throws ArithmeticException after the screen is drawn whenever stateB plus 113 is odd.
        val exitStep = stateB + 113
        stateA = exitStep % 128
        if (exitStep % 2 != 0) {
            throw ArithmeticException()
        }
    }

    companion object {
        /**
         * Read by buildMethodName; each name byte after the first adds the next entry of this
         * array to a running sum.
         */
        var keyBytes: ByteArray? = byteArrayOf()
        var keyOffset = 180
        private var cursorA = 0
        private var cursorB = 1
        /**
         * These two and cursorA and cursorB are mod-128 counters; each update adds a constant to
         * one and stores the result in the other.
         */
        private var stateA = 0
        private var stateB = 1
        /**
         * Each entry goes through the reflected one-argument method before use, and the translated
         * array becomes the grid that decodeString reads from.
         */
        private var charTable = charArrayOf()
        /**
         * Also translated by the same reflected method; its char code becomes the grid width used
         * in every row times width plus column index.
         */
        private var marker = '\uf196'

        // Reverses a digraph substitution over the translated char table, then removes the XOR mask.
        private fun decodeString(length: Int, key: Byte, encoded: String?, out: Array<Any?>) {
            val source: CharArray?
            if (encoded != null) {
                // Taking the encoded text throws NullPointerException when cursorA plus 47 is
                // even, so only odd sums get to the decoding below.
                val step = cursorA + 47
                cursorB = step % 128
                if (step % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = null
            }
            // One holder shared by the reflected helpers, which read and fill its index, chars,
            // rows and columns; local values must not be read from it before those calls.
            val state = CipherState()
            var table = charTable
            val tableSize = table.size
            val decodedTable = CharArray(tableSize)
            for (position in 0 until tableSize) {
                val step = cursorB + 73
                cursorA = step % 128
                val tableChar = table[position]
                val converted = try {
                    // The method is looked up once and stored under a fixed key in
                    // ReflectionCache; later characters and later calls reuse the stored Method.
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            42 - TextUtils.getOffsetBefore("", 0),
                            932 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (Color.alpha(0) + 19643).toChar(),
                        ) as Class<*>
                        val low: Byte = 0
                        val high = (low + 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildMethodName(low.toInt(), high.toShort(), (high - 1).toByte().toInt(), nameHolder)
                        method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[724723540] = method
                    }
                    (method as Method).invoke(null, tableChar.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps what the target throws, so the underlying cause is
                    // rethrown and a failed lookup is rethrown as it is.
                    throw e.cause ?: e
                }
                decodedTable[position] = converted
            }
            val tableStep = cursorA + 63
            cursorB = tableStep % 128
            table = decodedTable

            val markerChar = marker
            // Uses the same cache key as the table loop, so after that loop has filled the cache
            // no second lookup happens here.
            val charValue = try {
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        931 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (TextUtils.getOffsetBefore("", 0) + 19643).toChar(),
                    ) as Class<*>
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    buildMethodName(low.toInt(), high.toShort(), (high - 1).toByte().toInt(), nameHolder)
                    method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, markerChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val limit: Int
            // An odd length leaves a final unpaired character; it is decoded alone by subtracting
            // the key, and pairing stops one short of it.
            if (length % 2 != 0) {
                limit = length - 1
                result[limit] = (source!![limit].code - key).toChar()
            } else {
                limit = length
            }
            if (limit > 1) {
                val firstStep = cursorA + 109
                cursorB = firstStep % 128
                state.index = 0
                val secondStep = cursorA + 113
                cursorB = secondStep % 128
                // Moves through the input two characters at a time; with a limit of 6 it handles
                // index 0, 2 and 4.
                while (state.index < limit) {
                    state.first = source!![state.index]
                    state.second = source[state.index + 1]
                    // A pair of equal characters is not looked up in the grid; each character just
                    // has the key subtracted.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - key).toChar()
                        result[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // Passes the shared state and the grid width to a reflected helper, which
                        // returns a column that is compared with state.secondCol.
                        val column = try {
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                    TextUtils.lastIndexOf("", '0') + 654,
                                    (4392 - TextUtils.getTrimmedLength("")).toChar(),
                                ) as Class<*>
                                val low: Byte = 0
                                val high = low
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildMethodName(low.toInt(), high.toShort(), high.toInt(), nameHolder)
                                method = owner.getMethod(
                                    nameHolder[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java,
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, charValue.code,
                                state, state, charValue.code,
                                state, state, charValue.code,
                                state, state, charValue.code,
                                state,
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When they match, a second reflected helper returns the first grid index
                        // from the same state.
                        if (column == state.secondCol) {
                            val firstIndex = try {
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val classLength = MotionEvent.axisFromString("") + 44
                                    val uptime = SystemClock.uptimeMillis()
                                    val owner = ReflectionCache.loadClass(
                                        classLength,
                                        421 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                                        (8634 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                    ) as Class<*>
                                    val low: Byte = 0
                                    val high = (low + 2).toByte()
                                    val nameHolder = arrayOfNulls<Any>(1)
                                    buildMethodName(low.toInt(), high.toShort(), (high - 2).toByte().toInt(), nameHolder)
                                    method = owner.getMethod(
                                        nameHolder[0] as String,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java,
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state,
                                    charValue.code, charValue.code,
                                    state, state,
                                    charValue.code, charValue.code,
                                    state, charValue.code,
                                    state,
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major index: with width 5, row 2 and column 3 give 2 * 5 + 3 =
                            // 13.
                            val secondIndex = state.secondRow * charValue.code + state.secondCol
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // On a shared row each column moves one step left and wraps: with
                            // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstCol = (state.firstCol + charValue.code - 1) % charValue.code
                            state.secondCol = (state.secondCol + charValue.code - 1) % charValue.code
                            val firstIndex = state.firstRow * charValue.code + state.firstCol
                            val secondIndex = state.secondRow * charValue.code + state.secondCol
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // When the rows and columns both differ, each character takes the
                            // other one's column and keeps its own row, giving the opposite
                            // corners of their rectangle.
                            val firstIndex = state.firstRow * charValue.code + state.secondCol
                            val secondIndex = state.secondRow * charValue.code + state.firstCol
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Two is added after every pair, including equal pairs that skipped the grid.
                    state.index += 2
                }
            }
            // Covers the whole output, including any unpaired last character, so every character
            // is XORed with the same 16-bit constant after the pair step.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            val text = String(result)
            // The decoded text is stored in out only when cursorB plus 121 is even; an odd sum
            // throws first and leaves out unchanged.
            val exitStep = cursorB + 121
            cursorA = exitStep % 128
            if (exitStep % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        // Builds a reflective method name by accumulating offsets from keyBytes.
        private fun buildMethodName(start: Int, seed: Short, count: Int, out: Array<Any?>) {
            // count 0 gives a one-byte name, count 1 a four-byte name.
            val nameLength = count * 3 + 1
            // With start 0 the bytes are read from keyBytes index 4 onward, one index for each
            // byte after the first.
            var position = start * 2 + 4
            // The first name byte is seed plus 66, cut to a byte, and does not read keyBytes.
            var value = seed + 66
            val bytes = keyBytes
            val nameBytes = ByteArray(nameLength)
            // When keyBytes is null, the running value is increased by the starting position and
            // the position moves forward by one before any byte is written.
            if (bytes == null) {
                val previous = position
                position++
                value += previous
            }
            var written = 0
            // Writes the current value, then stops once nameLength bytes are written, so the last
            // key byte added is never used.
            while (true) {
                val nextWritten = written + 1
                nameBytes[written] = value.toByte()
                if (nextWritten == nameLength) {
                    break
                }
                // Running sums past 127 or 255 wrap, because toByte keeps only the low 8 bits of
                // value.
                val step = bytes!![position]
                position++
                value += step
                written = nextWritten
            }
            // ISO-8859-1 turns each byte into exactly one character of the same code, so the name
            // has nameLength characters.
            val name = String(nameBytes, 0, nameBytes.size, charset("ISO-8859-1"))
            out[0] = name
        }
    }
}
