/*
 * Renders one navigation destination by showing MerchantScreen with the stored controller and
 * screen state. When a Compose trace is running, the screen is wrapped in traceEventStart and
 * traceEventEnd. The label for traceEventStart comes from decodeString, which builds it one
 * character at a time from the companion's tables and keys. decodeString gets its length, starting
 * character and table positions through static methods found by reflection and kept in
 * ReflectionCache.cache under fixed integer keys. methodName supplies the names of some of those
 * methods, and all results are passed back through one-element arrays.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.merchant2.MerchantScreen
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Composable content of a navigation destination, rendered through [MerchantScreen].
 *
 * @param navController The [NavHostController] passed on to the screen.
 * @param screenState The [ScreenState] passed on to the screen.
 */
internal class NavHostContentLambda(
    private val navController: NavHostController,
    private val screenState: ScreenState,
) : (@JvmSuppressWildcards AnimatedContentScope, @JvmSuppressWildcards NavBackStackEntry, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {

    /**
     * Renders the composable content for the current navigation entry.
     *
     * @param scope The [AnimatedContentScope] for the entry.
     * @param entry The [NavBackStackEntry] representing the current destination.
     * @param composer The [Composer] used for Jetpack Compose runtime.
     * @param changed The changed value flags for optimization.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) = @Suppress("UNCHECKED_CAST")
        (content as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit).invoke(scope, entry, composer, changed)

    // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> renderContent(scope, entry, currentComposer, 0) }

    /**
     * Only the tracing branches surround the screen call, so without an active trace the body
     * reduces to the MerchantScreen call. The composer and changed parameters are not used inside
     * the body.
     */
    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The label is built only while a trace runs, so the reflective lookups and table work in
        // decodeString are skipped when nobody records the trace.
        if (isTraceInProgress()) {
            val out = arrayOfNulls<Any>(1)
            // Each argument adds a fixed constant to a platform call made with zero or empty
            // input. decodeString returns nothing and writes the finished text into out[0], which
            // is read on the next line.
            decodeString(
                Gravity.getAbsoluteGravity(0, 0) + 2092298534,
                (ViewConfiguration.getWindowTouchSlop() shr 8).toShort(),
                View.MeasureSpec.getSize(0).toByte(),
                (ViewConfiguration.getWindowTouchSlop() shr 8) - 99336424,
                TextUtils.getOffsetBefore("", 0) + 81043462,
                out
            )
            // intern returns the canonical pooled String for the label. The group key is a fixed
            // number, and -1 marks no dirty-parameter information.
            traceEventStart(1948127135, changed, -1, (out[0] as String).intern())
        }

        // The two constructor fields are passed through unchanged, so every invocation of this
        // lambda shows the same controller and state.
        MerchantScreen(navController, screenState)

        // The end event is guarded by a separate check, so it is emitted only if tracing is still
        // in progress after the screen has run.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Static keys and tables shared by decodeString and methodName. None of them is reassigned, so
     * every call reads the same values.
     */
    companion object {
        /**
         * Table entries and keys are XORed with this Long before being narrowed with toInt,
         * toShort or toByte, so only its low bits affect each result.
         */
        private const val MASK = -0x490619DB371C50B6L

        /**
         * methodName reads name characters from this table, starting five entries past its offset.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        private val nameSeed = 2
        /**
         * decodeString reads this table only where the byte table is found to be null.
         */
        private val shortTable: ShortArray? = null
        private val byteTable: ByteArray? = byteArrayOf()
        private val seed = 1269407760
        private val indexKey = 868806832
        private val charKey = -855085567

        /**
         * Decodes an encoded string from the static tables and stores it in [out].
         */
        private fun decodeString(
            start: Int,
            addend: Short,
            xorMask: Byte,
            keyPart: Int,
            index: Int,
            out: Array<Any?>,
        ) {
            // The state object holds the read position, the current and previous characters, and
            // the loop counter, and it is shared with the reflective call below.
            val state = DecodeState4()
            val builder = StringBuilder()
            var count: Int = try {
                val args = arrayOf<Any?>(start, seed)
                var method: Any? = ReflectionCache.cache[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        TextUtils.indexOf("", '0', 0) + 36,
                        1713 - View.combineMeasuredStates(0, 0),
                        (Color.red(0) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so the cause
                // is rethrown when there is one and the original Throwable otherwise.
                throw t.cause ?: t
            }
            // A count of -1 means the length has to be read from a table instead.
            val fromTable = count == -1

            if (fromTable) {
                var table = byteTable
                if (table != null) {
                    // Every byte goes through another cached static method that takes an int and
                    // returns a byte, filling a copy so that byteTable itself stays unchanged.
                    val decoded = ByteArray(table.size)
                    for (idx in table.indices) {
                        val value: Byte = try {
                            val args = arrayOf<Any?>(table[idx].toInt())
                            var method: Any? = ReflectionCache.cache[-682599614]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                    KeyEvent.normalizeMetaState(0) + 173,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                                ) as Class<*>
                                // The method name comes from methodName, using arguments derived
                                // from nameSeed.
                                val first = (nameSeed - 2).toByte()
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                methodName(first.toShort(), second.toInt(), (-second).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[idx] = value
                    }
                    // From here on, the local table is checked only for null.
                    table = decoded
                }

                // With no byte table, the count is read from shortTable at index shifted by the
                // masked indexKey, plus the masked seed, and then cut to a Short.
                if (table == null) {
                    count = (((shortTable!![index + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK)
                        .toInt().toShort() + (seed.toLong() xor MASK).toInt()).toShort()).toInt()
                } else {
                    val bytes = byteTable
                    val key = indexKey
                    // The position comes from the same cached method as the count, this time
                    // called with index and indexKey.
                    val position: Int = try {
                        val args = arrayOf<Any?>(index, key)
                        var method: Any? = ReflectionCache.cache[-1761808452]
                        if (method == null) {
                            val classIndex = 35 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val length = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.resolveClass(
                                classIndex,
                                1713 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 12250).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The count is the masked byte at that position plus the masked seed, cut to a
                    // Byte, so it falls between -128 and 127.
                    count = (((bytes!![position].toLong() xor MASK).toInt().toByte()
                        + (seed.toLong() xor MASK).toInt()).toByte()).toInt()
                }
            }

            // A count of zero or below skips the decoding, so the builder stays empty.
            if (count > 0) {
                // The position starts at index plus count minus 2, shifted by the masked indexKey.
                // It moves one step further when the length was read from a table.
                val first = index + count - 2 + (indexKey.toLong() xor MASK).toInt()
                val extra = if (fromTable) 1 else 0
                state.position = first + extra
                // This reflective call gets the state, keyPart, charKey and the builder, and
                // returns a StringBuilder. The character it leaves in state.current becomes the
                // first character of the text.
                val result: Any? = try {
                    val args = arrayOf<Any?>(state, keyPart, charKey, builder)
                    var method: Any? = ReflectionCache.cache[-2088176149]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.resolveClass(
                            35 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            1114 - View.resolveSizeAndState(0, 0, 0),
                            (TextUtils.indexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        val nameStart = (nameSeed - 2).toByte()
                        val nameOffset = (nameStart - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        methodName(nameStart.toShort(), nameOffset.toInt(), (nameOffset + 1).toByte().toInt(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (result as StringBuilder).append(state.current)
                // The loop builds each new character on top of the previous one, so the first
                // character seeds the loop.
                state.previous = state.current

                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (idx in decoded.indices) {
                        decoded[idx] = (table[idx].toLong() xor MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = table != null

                // Each character is derived from the previous one and the next table entry.
                state.count = 1
                // The counter starts at 1 because one character already exists, so the loop adds
                // count minus 1 more, and each step reads the table one position further back.
                while (state.count < count) {
                    if (useBytes) {
                        // Each character is the previous code plus ((entry + addend) cut to a
                        // byte, XOR xorMask). For example, previous 97, entry 3, addend 2 and
                        // xorMask 0 give 97 + 5 = 102.
                        val value = (byteTable!![state.position--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code
                            + ((value + addend).toByte().toInt() xor xorMask.toInt())).toChar()
                    } else {
                        // The short-table branch follows the same rule as the byte branch, except
                        // that the sum is cut to a Short instead of a Byte.
                        val value = (shortTable!![state.position--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code
                            + ((value + addend).toShort().toInt() xor xorMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Callers read the result from out[0], which holds an empty string when count was not
            // positive.
            out[0] = builder.toString()
        }

        /**
         * Builds a reflective method name from [nameTable] and stores it in [out].
         */
        private fun methodName(lengthKey: Short, offset: Int, start: Int, out: Array<Any?>) {
            // The first character code is 109 minus start, and each later code subtracts the next
            // table entry from the previous code.
            var value = 109 - start
            // The length is 1 - 2 * lengthKey, so lengthKey -1 gives 3 characters. A positive
            // lengthKey gives a negative size, which ByteArray rejects with an exception.
            val length = 1 - lengthKey * 2
            var position = offset + 4
            val table = nameTable
            val bytes = ByteArray(length)
            var idx = 0
            // When no table exists, the starting value is lowered by the length.
            if (table == null) {
                value = -length + value
            }
            while (true) {
                bytes[idx] = value.toByte()
                // The pre-increment test returns as soon as length bytes are written, so the table
                // is read length minus 1 times and a length of 1 never touches it.
                if (++idx == length) {
                    // Each byte becomes one character with a zero high byte.
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // The position moves forward before each read, so the first entry read is at
                // offset + 5.
                position++
                value = -table!![position] + value
            }
        }
    }
}
