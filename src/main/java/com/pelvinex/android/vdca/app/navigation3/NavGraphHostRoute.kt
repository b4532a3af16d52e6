/*
 * Supplies a navigation destination's content as a four-argument function object. invoke casts the
 * stored composable lambda to its Function4 form and passes the scope, back-stack entry, composer
 * and change flags straight through. c then lays out a top-start Column holding
 * PausedPaymentScreen.renderPausedPaymentsScreen with the controller, view model and screen state
 * given to the constructor. Counters in the companion (seedIndex/seedNext,
 * stateIndexA/stateIndexB) are stepped modulo 128 around this work, and their parity picks
 * branches or throws. decodeChars builds a string from charTable by passing each char through
 * static methods looked up reflectively and cached in ReflectionCache.methodCache. It then
 * optionally rotates, reverses and key-shifts the chars, with every instance sharing the companion
 * state.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.merchant2.PausedPaymentScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Arity 4 matches the four invoke parameters; the constructor values are held only to be handed to
 * the paused-payment screen.
 */
internal class NavGraphHostRoute(
    private val navHostController: NavHostController,
    private val paymentViewModel: PaymentDetailsViewModel,
    private val screenState: ScreenState
) : Lambda<Unit>(4), Function4<AnimatedContentScope,
                                   NavBackStackEntry, Composer, Int, Unit> {
    /**
     * One copy of this state serves every instance, and the counters are only ever given values
     * taken modulo 128 of non-negative sums, so they stay within 0..127.
     */
    companion object {
        // State variables
        private var seedIndex = 0
        private var seedNext = 1
        private var stateIndexA = 0
        private var stateIndexB = 1
        
        // Decoder tables
        private var charTable: CharArray? = CharArray(0)
        var keyLength = 0
        var keyBytes: ByteArray? = null
        
        /**
         * Runs once when the companion is first loaded, so keyBytes is an empty array rather than
         * null from then on.
         */
        init {
            initTables()
        }
        
        private fun initTables() {
            keyBytes = ByteArray(0)
            keyLength = 100
        }
        
        // Decodes a string from keyBytes into out[0]
        private fun decodeBytes(_len: Byte, pos: Short, shift: Short, out: Array<Any?>) {
            var keyPos = 4 + (pos.toInt() * 4)
            // shift 0 gives size 1 and shift -1 gives size 3; any positive shift makes the size
            // negative and throws NegativeArraySizeException.
            val result = ByteArray(1 - (shift.toInt() * 2))
            var decodeStart = (0x6E + _len).toByte()
            val outputLen = result.size
            var outIdx = 0
            
            // This branch runs only while keyBytes is null, which init prevents.
            if (keyBytes == null) {
                decodeStart = (decodeStart + outputLen - 1).toByte()
                keyPos++
            }
            
            while(true) {
                result[outIdx] = decodeStart
                if (outIdx == outputLen - 1) break
                // toByte wraps the sum to 8 bits, so the chained additions never overflow.
                decodeStart = (keyBytes!![keyPos] + decodeStart).toByte()
                keyPos++
                outIdx++
            }
            
            // ISO-8859-1 maps each byte to the char with the same unsigned value, so the string
            // has exactly outputLen chars.
            out[0] = String(result, Charsets.ISO_8859_1)
        }
    }

    // Composable lambdas are compiled to functions that also take the composer and the change flags
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit =
        { scope, entry -> c(scope, entry) }
    
    /**
     * Counter trace from the start: seedIndex 0 gives seedNext 21, and 21 + 125 = 146 is even, so
     * seedIndex becomes 18. Because seedIndex only changes here and stays even, seedNext is always
     * odd and exitCounter always even, so the throw is not reached.
     */
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        val entryCounter = seedIndex + 21
        seedNext = entryCounter % 128
        @Suppress("UNCHECKED_CAST")
        val composed = content as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
        // The composer and flags go through unchanged, so the Compose runtime tracks the content
        // exactly as if the lambda were called directly.
        composed.invoke(p1, p2, p3, p4)
        val exitCounter = seedNext + 125
        seedIndex = exitCounter % 128
        if (exitCounter % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    @Composable
    fun c(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PausedPaymentScreen.renderPausedPaymentsScreen(
                navHostController,
                paymentViewModel,
                screenState
            )
        }
    }


    /**
     * indices must hold at least four values: start offset in charTable, length, key and rotation
     * count. The result is written to out[0]. The first call gives stateIndexB 1 + 33 = 34, which
     * is even, so it does not throw.
     */
    private fun decodeChars(text: String?, flag: Boolean, indices: IntArray, out: Array<Any?>) {
        val entryCounter = stateIndexB + 33
        stateIndexA = entryCounter % 128
        if (entryCounter % 2 != 0) {
            throw NullPointerException()
        }

        // Convert input
        val data = text?.toByteArray(charset(""))
        val helper = DecodeState2()
        
        // Decode params
        val startIdx = indices[0]
        val decodeLen = indices[1]
        val key = indices[2]
        val shift = indices[3]
        
        // Decode the character table if present
        val table = charTable
        var decodedTable = table
        // Each table char is mapped through a reflected static (int) -> char method. The class and
        // method are resolved only on a cache miss for key 423229220; later iterations and calls
        // reuse the stored Method.
        if (table != null) {
            val tableCounter = stateIndexA + 49
            stateIndexB = tableCounter % 128
            
            decodedTable = CharArray(table.size).also { newTable ->
                for (idx in table.indices) {
                    try {
                        val methodParams = arrayOf<Any?>(table[idx].code)
                        val method = ReflectionCache.methodCache.getOrPut(423229220) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val methodClass = ReflectionCache.findClass(
                                35 - (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 575,
                                (1 - Process.getElapsedCpuTime().compareTo(0L)).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any?>(1)
                            decodeBytes(0, 0, 0, methodName)
                            methodClass.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                        }
                        val chars = (method as Method).invoke(null, *methodParams)
                        newTable[idx] = chars as Char
                    } catch (t: Throwable) {
                        // Reflection wraps the target's exception, so the cause is rethrown to
                        // surface the called method's own error; a throwable without a cause is
                        // rethrown as is.
                        throw t.cause ?: t
                    }
                    stateIndexB = (stateIndexA + 7) % 128
                }
            }
        }

        // Create and process substring
        var result = CharArray(decodeLen)
        // startIdx + decodeLen must not exceed the table size, or arraycopy throws
        // IndexOutOfBoundsException; a null table throws NullPointerException here.
        System.arraycopy(decodedTable, startIdx, result, 0, decodeLen)
        
        // Inside apply, result still names the copied substring, so reads come from it while
        // writes go to the new array. data needs at least decodeLen bytes, and the byte value 1
        // picks the second reflected method instead of the first.
        if (data != null) {
            result = CharArray(decodeLen).apply {
                helper.position = 0
                var lastChar = 0.toChar()
                while (helper.position < decodeLen) {
                    if (data[helper.position].toInt() != 1) {
                        try {
                            // Each char is transformed together with the previous output char, so
                            // every output depends on all earlier ones.
                            val params = arrayOf<Any?>(result[helper.position].code, lastChar.code)
                            val method = ReflectionCache.methodCache.getOrPut(-1406121603) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val length = PointF.length(0.0f, 0.0f)
                                val methodClass = ReflectionCache.findClass(
                                    (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 34,
                                    (if (length > 0f) 1 else if (length == 0f) 0 else -1) + 138,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                                ) as Class<*>
                                val methodName = arrayOfNulls<Any?>(1)
                                decodeBytes(5, 0, 0, methodName)
                                methodClass.getMethod(
                                    methodName[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            }
                            val decrypted = (method as Method).invoke(null, *params) as Char
                            this[helper.position] = decrypted
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        try {
                            val params = arrayOf<Any?>(result[helper.position].code, lastChar.code)
                            val method = ReflectionCache.methodCache.getOrPut(-1905454141) {
                                val methodClass = ReflectionCache.findClass(
                                    TextUtils.getOffsetBefore("", 0) + 42,
                                    View.resolveSize(0, 0) + 463,
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                                ) as Class<*>
                                val methodName = arrayOfNulls<Any?>(1)
                                decodeBytes(6, 0, 0, methodName)
                                methodClass.getMethod(
                                    methodName[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            }
                            val decrypted = (method as Method).invoke(null, *params) as Char
                            this[helper.position] = decrypted

                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    
                    // This feeds the char just written into the next position's call, chaining the
                    // outputs.
                    lastChar = this[helper.position]
                    
                    // Reflective step on the decode state
                    try {
                        // The loop never increments helper.position itself, so this reflected call
                        // on helper is what must advance it; otherwise the while condition never
                        // turns false.
                        ReflectionCache.methodCache.getOrPut(1119696765) {
                            val methodClass = ReflectionCache.findClass(
                                Gravity.getAbsoluteGravity(0, 0) + 35,
                                TextUtils.indexOf("", '0') + 506,
                                (SystemClock.elapsedRealtime().compareTo(0L) + 63366).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any?>(1)
                            decodeBytes(2, 0, 0, methodName)
                            methodClass.getMethod(
                                methodName[0] as String,
                                Any::class.java,
                                Any::class.java
                            )
                        }.let { stepMethod ->
                            (stepMethod as Method).invoke(
                                null,
                                helper,
                                helper
                            )
                        }
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // This updates the counter once per decode pass, after the whole substring is
                // processed.
                stateIndexA = (stateIndexB + 21) % 128
            }
        }
        
        // Optional rotation
        if (shift > 0) {
            val rotateCounter = stateIndexA + 1
            stateIndexB = rotateCounter % 128

            if (rotateCounter % 2 != 0) {
                // Rotates left by shift. With "abcde" and shift 2, the copy is abcde, the first
                // two chars move to slots 3..4 and the rest to 0..2, giving "cdeab".
                CharArray(decodeLen).apply {
                    System.arraycopy(result, 0, this, 0, decodeLen)
                    System.arraycopy(this, 0, result, decodeLen - shift, shift)
                    System.arraycopy(this, shift, result, 0, decodeLen - shift)
                }
            } else {
                CharArray(decodeLen).apply {
                    System.arraycopy(result, 1, this, 1, decodeLen)
                    System.arraycopy(this, 1, result, decodeLen ushr shift, shift)
                    System.arraycopy(this, shift, result, 1, decodeLen shr shift)
                }
            }
        }
        
        // Optional reverse
        if (flag) {
            val reverseCounter = stateIndexA + 67
            stateIndexB = reverseCounter % 128
            result = CharArray(decodeLen).apply {
                for (idx in 0 until decodeLen) {
                    helper.position = idx
                    this[helper.position] = result[decodeLen - helper.position - 1]
                }
            }
        }
        
        // Apply key
        if (key > 0) {
            for (idx in 0 until decodeLen) {
                helper.position = idx
                result[helper.position] = (result[helper.position] - indices[2]).toChar()
            }
        }
        
        // String result
        out[0] = String(result)
    }

}
