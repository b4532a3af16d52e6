/*
 * Renders one navigation destination. NavHostContent is a four-argument function object that takes
 * an animation scope, a back-stack entry, a Composer and change flags, and hands them to a
 * composable lambda that draws TransactionDetailsScreen with the stored controller, screen state
 * and view model. While a Compose trace is running, renderContent wraps that call in
 * traceEventStart and traceEventEnd, and takes the section text from decodeString. decodeString
 * rebuilds text from the static encoded characters in stages, calling methods found by reflection,
 * and keeps each Method in ReflectionCache.methodCache after first use. The method names come from
 * decodeName's running sums over xorKeyArray, which the companion's init fills through
 * initStatics.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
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
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.merchant2.TransactionDetailsScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 4 and implements Function4, so an instance has the compiled shape of a
 * composable lambda over AnimatedContentScope and NavBackStackEntry, with the Composer and the
 * changed bitmask as the last two arguments. The three constructor values are held only to be
 * passed to TransactionDetailsScreen.
 */
internal class NavHostContent(
    private val holder: NavHostController,
    private val appState: PaymentDetailsViewModel,
    private val appActions: ScreenState
) : Lambda<Unit>(4),
    Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Passes all four arguments unchanged to content, so the caller's Composer and change flags
     * reach the composable body.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // Both counters live in the companion, so every instance and every call advances the same
        // pair, and the modulo keeps each in 0..127. For example, stateSourceInt 1 gives step 100,
        // so stateSourceChars becomes 100.
        val step = stateSourceInt + 99
        stateSourceChars = step % 128
        // Erasure means the cast cannot be checked at runtime; it works because content compiles
        // to a four-parameter function.
        @Suppress("UNCHECKED_CAST")
        (content as Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit>).invoke(scope, entry, composer, changed)
        val next = stateSourceChars + 111
        stateSourceInt = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> renderContent(scope, entry, currentComposer, 0) }

    /**
     * Called from content with currentComposer and zero change flags. It emits
     * TransactionDetailsScreen and adds a trace section around it only while tracing is active.
     */
    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        val step = stateSourceChars + 67
        stateSourceInt = step % 128
        // The trace text is decoded only inside this branch, so ordinary frames skip the
        // reflective decoding. intern() makes repeated decodes yield one shared String instance.
        if (isTraceInProgress()) {
            val vals = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            decodeString(null, true, vals, out)
            // 124703970 is the key for this trace section. changed and -1 fill the two dirty-flag
            // slots, and the decoded text is the section's info string.
            traceEventStart(124703970, changed, -1, (out[0] as String).intern())
            val traced = stateSourceInt + 79
            stateSourceChars = traced % 128
        }
        // Passes the NavHostController, then the ScreenState, then the PaymentDetailsViewModel.
        // This order must match TransactionDetailsScreen's parameters.
        TransactionDetailsScreen(holder, appActions, appState)
        // Tracing state is read again here, and traceEventEnd closes the section opened above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        val next = stateSourceChars + 117
        stateSourceInt = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        var xorKeyArray: ByteArray? = null
        @JvmField
        var retransformCount: Int = 0
        /**
         * Advanced at each decodeString stage. The parity of these values picks the branch taken
         * in the rotation, reversal and subtraction stages.
         */
        private var scratchSlotA: Int = 0
        private var scratchSlotB: Int = 1
        /**
         * Advanced by invoke and renderContent only.
         */
        private var stateSourceChars: Int = 0
        private var stateSourceInt: Int = 1
        /**
         * Source characters that decodeString maps one by one before it cuts out the requested
         * slice.
         */
        private var encoded: CharArray? = null

        /**
         * Companion initialization runs in textual order after the field initializers. initStatics
         * sets the key table first, and then the counters are reset to their starting values.
         */
        init {
            initStatics()
            scratchSlotA = 0
            scratchSlotB = 1
            stateSourceChars = 0
            stateSourceInt = 1
            encoded = charArrayOf()
        }

        // Rebuilds a string from [encoded]: vals holds offset, length, delta and rotation; [scratch] is an optional mask.
        private fun decodeString(scratch: String?, shift: Boolean, vals: IntArray, out: Array<Any?>) {
            // Every throwable raised below leaves through rethrow.
            try {
                val step = scratchSlotB + 15
                scratchSlotA = step % 128
                // ISO-8859-1 turns each mask char into exactly one byte. parts therefore has one
                // entry per char of scratch and is indexed by output position.
                val parts = if (scratch != null) scratch.toByteArray(charset("ISO-8859-1")) else null
                val ds = DecodeState2()
                val offset = vals[0]
                val length = vals[1]
                val skip = vals[2]
                val pad = vals[3]
                var source = encoded
                // Stage one replaces every char of encoded with the Char returned by a static
                // one-Int method found by reflection. The whole array is mapped even though only a
                // slice is kept.
                if (source != null) {
                    val sizeStep = scratchSlotA + 111
                    scratchSlotB = sizeStep % 128
                    val size = source.size
                    val decoded = CharArray(size)
                    for (i in 0 until size) {
                        val loopStep = scratchSlotB + 85
                        scratchSlotA = loopStep % 128
                        val ch = source[i]
                        val value: Char
                        try {
                            val args = arrayOf<Any?>(ch.code)
                            // Looks up the cache by a fixed int key. On a miss, the class comes
                            // from ReflectionCache.resolveClass, the name from decodeName and the
                            // Method is stored, so the lookup cost is paid once per process.
                            var method = ReflectionCache.methodCache.get(423229220)
                            if (method == null) {
                                val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                                val second = 575 - (ViewConfiguration.getTouchSlop() shr 8)
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val cls = ReflectionCache.resolveClass(
                                    first, second,
                                    ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
                                ) as Class<*>
                                // The seed and the count given to decodeName are the same value,
                                // xorKeyArray[1] minus one. That value fixes both the start index
                                // into the table and the length of the name.
                                val seedByte = (xorKeyArray!![1] - 1).toByte()
                                val lengthByte = seedByte
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(seedByte.toInt(), lengthByte.toShort(), lengthByte.toInt(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(423229220, method)
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[i] = value
                    }
                    val doneStep = scratchSlotA + 63
                    scratchSlotB = doneStep % 128
                    source = decoded
                }
                // Stage two copies length chars starting at offset. arraycopy throws
                // IndexOutOfBoundsException if offset plus length goes past the end of the source.
                var result = CharArray(length)
                System.arraycopy(source, offset, result, 0, length)
                // Stage three runs only when a mask is given. Each output char comes from the
                // current char and the previous output char, so the transform chains along the
                // string. Mask byte 1 selects one reflective method, and any other value selects
                // another.
                if (parts != null) {
                    val scrambled = CharArray(length)
                    ds.index = 0
                    var previous = '\u0000'
                    while (ds.index < length) {
                        val loopStep = scratchSlotB + 65
                        scratchSlotA = loopStep % 128
                        // parts is indexed by ds.index, so a mask shorter than length throws.
                        if (parts[ds.index] == 1.toByte()) {
                            val position = ds.index
                            val current = result[ds.index]
                            val value: Char
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val cls = ReflectionCache.resolveClass(
                                        42 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                        463 - View.resolveSizeAndState(0, 0, 0),
                                        (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                                    ) as Class<*>
                                    val seedByte = (xorKeyArray!![1] - 1).toByte()
                                    val lengthByte = seedByte
                                    val nameOut = arrayOfNulls<Any>(1)
                                    // Between the lookups, only the third argument changes: or 6
                                    // here, plus 5 and plus 2 below. decodeName adds 110 to that
                                    // argument to form the first name byte.
                                    decodeName(
                                        seedByte.toInt(), lengthByte.toShort(),
                                        (lengthByte.toInt() or 6).toByte().toInt(), nameOut
                                    )
                                    method = cls.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                value = (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            scrambled[position] = value
                        } else {
                            val position = ds.index
                            val current = result[ds.index]
                            val value: Char
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-1406121603)
                                if (method == null) {
                                    val cls = ReflectionCache.resolveClass(
                                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                        138 - Color.alpha(0),
                                        (Process.myTid() shr 22).toChar()
                                    ) as Class<*>
                                    val seedByte = (xorKeyArray!![1] - 1).toByte()
                                    val lengthByte = seedByte
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(
                                        seedByte.toInt(), lengthByte.toShort(),
                                        (lengthByte + 5).toByte().toInt(), nameOut
                                    )
                                    method = cls.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(-1406121603, method)
                                }
                                value = (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            scrambled[position] = value
                        }
                        // previous takes this position's output and feeds it into the next
                        // position.
                        previous = scrambled[ds.index]
                        // Nothing else in this loop changes ds.index, so the loop advances only
                        // through this reflective call, which receives ds as both arguments.
                        try {
                            val args = arrayOf<Any?>(ds, ds)
                            var method = ReflectionCache.methodCache.get(1119696765)
                            if (method == null) {
                                val first = 34 - TextUtils.indexOf("", '0', 0)
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.resolveClass(
                                    first,
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 505,
                                    (63367 - TextUtils.indexOf("", "")).toChar()
                                ) as Class<*>
                                val seedByte = (xorKeyArray!![1] - 1).toByte()
                                val lengthByte = seedByte
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(
                                    seedByte.toInt(), lengthByte.toShort(),
                                    (lengthByte + 2).toByte().toInt(), nameOut
                                )
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1119696765, method)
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
                    result = scrambled
                }
                // counter carries the start index into the reversal stage, and every branch sets
                // it to 0.
                var counter: Int
                // Stage four rotates the chars by pad. In the even branch, "abcde" with pad 2
                // moves "ab" to the tail and shifts "cde" to the front, giving "cdeab".
                if (pad > 0) {
                    val padStep = scratchSlotB + 87
                    scratchSlotA = padStep % 128
                    if (padStep % 2 != 0) {
                        val copy = CharArray(length)
                        counter = 0
                        System.arraycopy(result, 0, copy, 1, length)
                        val rest = length - pad
                        System.arraycopy(copy, 0, result, rest, pad)
                        System.arraycopy(copy, pad, result, 1, rest)
                    } else {
                        counter = 0
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        val rest = length - pad
                        System.arraycopy(copy, 0, result, rest, pad)
                        System.arraycopy(copy, pad, result, 0, rest)
                    }
                } else {
                    counter = 0
                }
                // Stage five reverses the chars. The even branch writes result[length - i - 1]
                // into position i, so "abc" becomes "cba".
                if (shift) {
                    val reversed = CharArray(length)
                    while (true) {
                        ds.index = counter
                        if (ds.index >= length) {
                            break
                        }
                        val loopStep = scratchSlotB + 91
                        scratchSlotA = loopStep % 128
                        if (loopStep % 2 != 0) {
                            reversed[ds.index] = result[(length shr ds.index) * 1]
                            counter = ds.index % 0
                            continue
                        }
                        reversed[ds.index] = result[length - ds.index - 1]
                        counter = ds.index + 1
                    }
                    result = reversed
                }
                // Stage six starts at index 0 or 1, depending on the parity of skipStep. The even
                // branch per char subtracts vals[2], so 'd' minus 3 gives 'a'.
                if (skip > 0) {
                    val skipStep = scratchSlotB + 41
                    scratchSlotA = skipStep % 128
                    if (skipStep % 2 != 0) {
                        ds.index = 1
                    } else {
                        ds.index = 0
                    }
                    while (ds.index < length) {
                        val loopStep = scratchSlotB + 51
                        scratchSlotA = loopStep % 128
                        val next: Int
                        if (loopStep % 2 != 0) {
                            result[ds.index] = (result[ds.index].code + vals[4]).toChar()
                            next = ds.index + 0
                        } else {
                            result[ds.index] = (result[ds.index].code - vals[2]).toChar()
                            next = ds.index + 1
                        }
                        ds.index = next
                    }
                }
                // String(CharArray) copies the chars, so any later change to result does not
                // affect out[0].
                out[0] = String(result)
            } catch (th: Throwable) {
                throw rethrow(th)
            }
        }

        // Builds a method name from running sums over [xorKeyArray].
        private fun decodeName(start: Int, count: Short, seed: Int, out: Array<Any?>) {
            // The start index is 4 - 2·start and the size is 1 - 2·count. With both equal to -3,
            // the name has 7 bytes and reads table[10] through table[15]. When the table is
            // present, the first byte is seed + 110, and each later byte adds the next table byte
            // to the running total, cut to 8 bits when stored.
            var index = 4 - start * 2
            var value = seed + 110
            val table = xorKeyArray
            val size = 1 - count * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (table == null) {
                var next = index
                next++
                position = 0
                value = index + value
                index = next
            } else {
                position = 0
            }
            // Each pass stores a byte before checking for the end, so exactly size bytes are
            // written and size - 1 table bytes are read.
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte maps to the char with the same value.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val b = table!![index]
                index++
                value = b + value
            }
        }

        /**
         * Sets the key table and retransformCount. The companion's init calls it before the
         * counters are reset.
         */
        internal fun initStatics() {
            xorKeyArray = byteArrayOf()
            retransformCount = 90
        }

        /**
         * Declared to return RuntimeException so that callers can write throw rethrow(th). It
         * actually throws its argument itself, so checked exceptions leave unwrapped.
         */
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }
}
