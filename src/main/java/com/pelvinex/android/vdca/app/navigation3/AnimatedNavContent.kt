/*
 * Hosts a navigation destination whose content is a top-aligned column showing
 * StoppedPaymentsScreen, driven by the given NavHostController and ScreenState. An instance is
 * handed in as a four-argument function; invoke forwards the scope, back-stack entry, composer and
 * changed flags to Content through a stored composable lambda. The companion holds shared mutable
 * state (nameBytes, nameSeed, counters and four char keys) used by a string decoder. The decoder
 * looks up helper methods by reflection, naming them with buildName, and keeps each found Method
 * in ReflectionCache under a fixed integer id so the lookup happens once per id.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.merchant2.StoppedPaymentsScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4

/**
 * Implementing Function4 lets an instance stand in for a destination content lambda that also
 * receives the Composer and the changed bitmask.
 */
internal class AnimatedNavContent(
    private val navController: NavHostController,
    private val uiState: PaymentDetailsViewModel,
    private val actions: ScreenState
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    companion object {
        /**
         * Shared by decode and buildName: buildName walks these bytes as step values, so they must
         * be set before either runs.
         */
        var nameBytes: ByteArray? = null
        var nameSeed = 0
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var flowCounterA = 0
        private var flowCounterB = 1
        /**
         * decode uses firstShiftKey and firstMixKey when it updates the right half of a pair, and
         * the two second keys when it updates the left half.
         */
        private var secondMixKey: Char = '\u9cda'
        private var firstShiftKey: Char = '\u1e93'
        private var firstMixKey: Char = '\u465f'
        private var secondShiftKey: Char = '\ucb31'

        /**
         * Runs once when the companion is first loaded, so nameBytes is assigned before any later
         * access to the companion.
         */
        init {
            initNameBytes()
        }

        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 140
        }

        // Decodes a packed string pair by pair in 16 rounds; the result is cut to the given length.
        @Suppress("unused")
        private fun decode(packed: String?, length: Int, out: Array<Any?>) {
            // A non-null packed value takes the else branch and is split into chars; a null one
            // leaves source null, and the CharArray cast below then throws.
            val source: Any?
            if ((if (packed != null) 51 else 9) != 51) {
                source = packed
            } else {
                source = packed!!.toCharArray()
                // The counters only move within 0..127 because of the modulo; the parity value is
                // not read afterwards.
                val step = decodeCounterA + 85
                decodeCounterB = step % 128
                val parity = step % 2
            }
            val chars = source as CharArray
            val state = DecodeState5()
            val result = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            // Chars are taken two at a time, so packed must have even length or chars[index + 1]
            // goes out of bounds.
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so each
                // round mixes with a different value; Int arithmetic lets it wrap below zero.
                var sum = 58224
                var round = 0
                while (true) {
                    // After the 16th round the finished pair is copied into result, and a
                    // reflected call given the state object moves on to the next pair before break
                    // leaves the round loop.
                    if ((if (round < 16) 1 else 0) != 1) {
                        result[state.index] = pair[0]
                        result[state.index + 1] = pair[1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            // The reflected Method is cached under a fixed id, so the class and
                            // name are resolved only on the first pass; later pairs reuse it.
                            var method: Any? = ReflectionCache.methods.get(665901706)
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                    1498 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    (17037 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                                ) as Class<*>
                                val first = (nameBytes!![3] - 1).toByte()
                                val second = first
                                val name = arrayOfNulls<Any>(1)
                                buildName(first.toInt(), second, second.toShort(), name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(665901706, method)
                            }
                            (method as Method).invoke(null, *args)
                            break
                        } catch (e: Throwable) {
                            // Reflection wraps a failure inside the called method, so the cause is
                            // rethrown when present to surface the original exception instead of
                            // the wrapper.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    val step = decodeCounterB + 83
                    decodeCounterA = step % 128
                    val parity = step % 2
                    val right = pair[1]
                    val left = pair[0]
                    // The left half is mixed with sum and a left shift by 4 of itself, while
                    // shiftedLeft below holds it shifted right by 5; both go to the reflected
                    // four-int helper together with the right half and firstMixKey.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4) +
                            (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val mixKey = firstMixKey
                    // The helper returns the new right half; it shares cache id 430886635 with the
                    // left-half update below, so both use the same Method.
                    val newRight: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = mixKey.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                KeyEvent.keyCodeFromString("") + 35,
                                1499 - View.MeasureSpec.getSize(0),
                                (KeyEvent.keyCodeFromString("") + 17037).toChar()
                            ) as Class<*>
                            val first = nameBytes!![3]
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            buildName((first - 1).toByte().toInt(), second, (second - 1).toByte().toShort(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    // Mirror of the right-half step: the updated right half now feeds the mix that
                    // produces the new left half, so the two updates must stay in this order.
                    val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = secondMixKey
                    val newLeft: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                1499 - KeyEvent.getDeadChar(0, 0),
                                ((ViewConfiguration.getTapTimeout() shr 16) + 17037).toChar()
                            ) as Class<*>
                            val first = nameBytes!![3]
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            buildName((first - 1).toByte().toInt(), second, (second - 1).toByte().toShort(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
            }
            // Only the first length chars are kept, so length must not exceed the packed string's
            // length.
            out[0] = String(result, 0, length)
        }

        // Builds a name from the running sum of nameBytes, starting at the given offset.
        private fun buildName(count: Int, start: Byte, offset: Short, out: Array<Any?>) {
            // Example: offset 2 starts reading nameBytes at position 10, and each later character
            // advances one position.
            var position = offset * 3 + 4
            val source = nameBytes
            var current = start + 103
            // Output size is 1 - 2 * count, so count must be zero or negative; for example count
            // -2 gives 5 bytes.
            val size = 1 - count * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                index = 0
                position++
                current = last + current
            } else {
                index = 0
            }
            while (true) {
                // Each byte is the running total: the first is start + 103, and every next one
                // adds the byte at the current position, so with count -1 the three bytes are v, v
                // + b[p] and v + b[p] + b[p + 1].
                bytes[index] = current.toByte()
                if (index == last) {
                    // This String constructor takes each byte as the low 8 bits of a char with a
                    // high byte of 0, so byte values map to chars 0..255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = source!![position]
                index++
                position++
                current += step
            }
        }
    }

    // The composable body in its compiled shape (scope, entry, composer, changed)
    private val composableContent: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit =
        { scope, entry -> Content(scope, entry) }

    /**
     * Called when the destination composes; the arguments go on unchanged to the composable
     * lambda.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val step = flowCounterA + 111
        flowCounterB = step % 128
        val marker = if ((step % 2) == 0) 21 else 7
        // The cast relies on a composable lambda taking the Composer and changed flags as extra
        // trailing parameters at runtime.
        @Suppress("UNCHECKED_CAST")
        (composableContent as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit)
            .invoke(scope, entry, composer, changed)
        // With flowCounterA at 0, step is 111, which is odd, so marker is 7 and no exception is
        // thrown here.
        if (marker != 7) {
            throw NullPointerException()
        }
        // nextStep is 125 at the same counter value, which is odd, so the check below does not
        // throw either.
        val nextStep = flowCounterA + 125
        flowCounterB = nextStep % 128
        if ((if ((nextStep % 2) == 0) 1 else 0) != 0) {
            throw NullPointerException()
        }
    }

    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The column adds no padding or size of its own, so StoppedPaymentsScreen controls the
        // layout of the whole destination.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same ScreenState is given for both the second and third parameters of
            // StoppedPaymentsScreen.
            StoppedPaymentsScreen(navController, actions, actions)
        }
    }
}
