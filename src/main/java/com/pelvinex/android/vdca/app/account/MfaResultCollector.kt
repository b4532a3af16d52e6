/*
 * Waits for the MFA repository to produce a result, then registers a one-time navigation back to
 * the result screen on the owning view model's navigation flow. The companion holds static state
 * shared by two private helpers. decodeString builds text from charTable by passing each entry
 * through three methods found by reflection and cached in ReflectionCache.methodCache. decodeBytes
 * builds the method names those lookups need, reading keyBytes, which initKeyBytes sets from the
 * companion's init. The tempA and tempB counters are rewritten on every loop pass of decodeString.
 */
package com.pelvinex.android.vdca.app.account

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Holds its view model only to reach the repository and the navigation flow in runSuspend.
 */
class MfaResultAwaiter {
    private val owner: VerifyIdentityViewModel

    constructor(viewModel: VerifyIdentityViewModel) {
        owner = viewModel
    }

    /**
     * Suspends until awaitResult returns, so the back navigation is registered only after the
     * result exists; if awaitResult throws, no callback is set.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        owner.mfaRepository.awaitResult()
        // The shared PopBackStackAction object is passed as the callback, and it pops to
        // ResultDestination2 when run with a navigator.
        NavigationResultFlows.setOnceCallback(owner.getNavigationActionFlow(), PopBackStackAction)
    }

    companion object {
        var keyBytes: ByteArray? = null
        var keySize = 0
            /**
             * Readable outside the companion but changed only inside it, by initKeyBytes.
             */
            private set
        /**
         * tempA and tempB are updated alternately in decodeString, each from the other plus a
         * step, modulo 128, so both stay in 0..127; for example, tempA 0 gives tempB (0 + 115) %
         * 128 = 115.
         */
        private var tempA: Int = 0
        private var tempB: Int = 1
        private var charTable = charArrayOf()
        private var longKey: Long = 3780624157958543250L

        /**
         * Property initializers run before this block, so it gives the counters, table and long
         * key the same starting values again, after initKeyBytes has set keyBytes and keySize.
         */
        init {
            initKeyBytes()
            tempA = 0
            tempB = 1
            charTable = charArrayOf()
            longKey = 3780624157958543250L
        }

        /**
         * Internal, so other code in the module can reset keyBytes and keySize by calling it
         * again.
         */
        internal fun initKeyBytes() {
            keyBytes = ByteArray(0)
            keySize = 253
        }

        // Decodes a string from the char table through reflectively resolved helper methods.
        private fun decodeString(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Both loops test state.index, and inside the loops only the reflective calls that
            // take (state, state) can change it, so those calls must advance it or the loop never
            // ends.
            val state = DecodeState()
            // Holds one mixed Long per output char until the second loop turns them into chars.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val tableChar = charTable[offset + state.index]
                val mapped: Long = try {
                    val args = arrayOf<Any?>(tableChar.code)
                    // The method is looked up once and then cached under this key, so later passes
                    // and later calls skip class resolution and getMethod.
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        // The class id, resource id and char passed to resolveClass are computed
                        // from framework calls at run time rather than written as constants.
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val target = ReflectionCache.resolveClass(
                            35 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            KeyEvent.getDeadChar(0, 0) + 1499,
                            (17037 - View.MeasureSpec.getMode(0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With first 0 the name has size 1, so decodeBytes stores its starting
                        // value and returns without reading keyBytes.
                        decodeBytes(first, second.toShort(), (second - 1).toShort(), name)
                        method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the called method in
                    // InvocationTargetException, so the cause is rethrown to keep the original
                    // exception; a throwable with no cause is rethrown as it is.
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val key = longKey
                val mixed: Long = try {
                    // The array is filled from the end, but the final order is mapped, position,
                    // longKey, seed code, which matches the (long, long, long, int) signature
                    // looked up below.
                    val args = arrayOfNulls<Any>(4)
                    args[3] = seed.code
                    args[2] = key
                    args[1] = position
                    args[0] = mapped
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val classId = 34 - TextUtils.indexOf("", '0', 0, 0)
                        val resourceId = 138 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val target = ReflectionCache.resolveClass(
                            classId,
                            resourceId,
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        // first is 0 again, so this also yields a one-byte name without reading
                        // keyBytes.
                        decodeBytes(first, second.toShort(), second.toShort(), name)
                        method = target.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = mixed
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This uses the same cache key as the lookups in the second loop, so whichever
                    // call runs first stores the method for the others.
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            TextUtils.lastIndexOf("", '0', 0) + 1818,
                            (ExpandableListView.getPackedPositionChild(0L) + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val counter = tempA + 115
                tempB = counter % 128
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val counter = tempB + 87
                tempA = counter % 128
                if (counter % 2 != 0) {
                    // toInt().toChar() keeps the low 16 bits of the mixed value, so 65601
                    // (0x10041) becomes 'A'.
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                1817 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (53294 - View.resolveSize(0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val classId = KeyEvent.normalizeMetaState(0) + 35
                        val complexValue = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.resolveClass(
                            classId,
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 1817,
                            (Color.green(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val next = tempA + 1
                tempB = next % 128
            }
            // The result is handed back through out[0] because the function returns Unit.
            out[0] = String(chars)
        }

        // Builds a string from the key bytes; each byte becomes the char with the same low eight bits.
        private fun decodeBytes(first: Byte, second: Short, third: Short, out: Array<Any?>) {
            // size grows by four for each unit of first, so first 0 gives one byte and first 1
            // gives five, while second and third set the starting value and key position.
            var keyIndex = third * 3 + 4
            val size = first * 4 + 1
            var value = 122 - second * 5
            val key = keyBytes
            val bytes = ByteArray(size)
            var position: Int
            // When keyBytes is null, the starting value becomes size + keyIndex and keyIndex moves
            // past one entry.
            if (key == null) {
                value = size + keyIndex
                keyIndex++
                position = 0
            } else {
                position = 0
            }

            // Each pass writes the running value, and the size check comes before the add, so the
            // last byte is written without reading another key entry.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }

                // The addition is done in Int, and toByte at the write keeps only the low eight
                // bits, so a running total of 300 is stored as 44.
                value += key!![keyIndex]
                keyIndex++
                position = next
            }
        }
    }
}
