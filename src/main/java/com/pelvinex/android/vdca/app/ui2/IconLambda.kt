/*
 * Renders nothing itself: while tracing is active it emits a begin/end trace pair whose name is
 * decoded at run time. The decoder first maps every character of charTable through a static method
 * found by reflection, then gets an additive offset by passing key to another reflected method. It
 * then walks the chosen input from last element to first and looks each one up in the mapped
 * table. flagA, flagB and key must be set by initTables before decodeString runs, which the init
 * block ensures. Reflected methods are stored in ReflectionCache.methodCache under fixed int keys,
 * so each lookup runs once per process.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object IconLambda : (Composer, Int) -> Unit {

    @JvmField
    val seed: Int = 0x52
    /**
     * Checked first in decodeString. While true, the byte branch is used and flagB is never
     * consulted.
     */
    private var flagA: Boolean = false
    private var flagB: Boolean = false
    /**
     * Passed to the reflected method whose Int result, modAdd, is subtracted from every decoded
     * character.
     */
    private var key: Int = 0
    /**
     * Indexed by input values plus or minus xorK, so each shifted input must fall inside its
     * bounds.
     */
    private var charTable: CharArray? = charArrayOf()

    /**
     * Runs before the first invoke, so decodeString never sees the default flags or key.
     */
    init { initTables() }

    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    /**
     * Compose passes changed bits. When they, masked with 0xb, equal 2 and the composer is
     * skipping, the group is skipped. Otherwise only the trace pair runs.
     */
    fun render(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                val cpuTime = Process.getElapsedCpuTime()
                // The sign of the CPU time is subtracted from 128. For example, a positive time
                // gives 127 and a zero time gives 128.
                val offset = 128 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
                val slot = arrayOfNulls<Any>(1)
                decodeString("", null, null, offset, slot)
                // intern lets repeated renders share one String instance for the trace name.
                traceEventStart(1818418165, changed, -1, (slot[0] as String).intern())
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    private fun initTables() {
        flagA = true
        flagB = true
        key = 904479360
        charTable = charArrayOf()
    }

    /**
     * Writes its result into slot[0]. Which of text, ints or bridged is read depends on flagA and
     * flagB, and only that one must be non-null.
     */
    private fun decodeString(text: String, ints: IntArray?, bridged: String?, xorK: Int, slot: Array<Any?>) {
        val bridgedChars = bridged?.toCharArray()
        val textBytes    = text.toByteArray(Charsets.ISO_8859_1)
        val state6       = DecodeState6()
        // decoded copy of the table; the stored table stays as it is
        var table        = charTable
        if (table != null) {
            // Holds one translated character per table entry, computed by the reflected method
            // from that entry's code.
            val decoded = CharArray(table.size)
            var ptr = 0
            while (ptr < table.size) {
                val ord = table[ptr].code
                val value = try {
                    // A null lookup means first use in this process. The method is then resolved
                    // and stored under the same key.
                    var method = ReflectionCache.methodCache.get(759987564)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            36 - Color.green(0),
                            TextUtils.indexOf("", "") + 1570,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // The method name comes from decodeBytes through a one-element slot, the
                        // same out-parameter pattern decodeString uses.
                        decodeBytes(0, -1, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, method)
                    }
                    (method as Method).invoke(null, ord) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException. Rethrowing the cause
                    // surfaces the underlying error, and the original is rethrown when there is no
                    // cause.
                    throw e.cause ?: e
                }
                decoded[ptr] = value
                ptr++
            }
            table = decoded
        }
        // Computed once per call and subtracted from every output character in all three branches.
        val modAdd = try {
            var method = ReflectionCache.methodCache.get(-395127224)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    34 - Drawable.resolveOpacity(0, 0),
                    1783 - ExpandableListView.getPackedPositionGroup(0L),
                    ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-395127224, method)
            }
            (method as Method).invoke(null, key) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        when {
            // The output is filled in reverse: out[i] comes from src[n-1-i]. For n=3, out[0] reads
            // src[2].
            flagA -> {
                val src  = textBytes
                state6.size = src.size
                val out  = CharArray(state6.size)
                state6.index = 0
                while (state6.index < state6.size) {
                    // A Byte plus an Int gives an Int index. Bytes from 0x80 up are negative, so
                    // byte 0xE9 (-23) with xorK 128 indexes table[105].
                    out[state6.index] = (table!![
                            src[state6.size - 1 - state6.index] + xorK].code - modAdd).toChar()
                    // The loop body never increments state6.index, so the loop only ends if this
                    // reflected call advances it.
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1853,
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state6, state6)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                slot[0] = String(out)
            }
            flagB -> {
                // This branch needs bridged to be non-null, otherwise !! throws.
                val src  = bridgedChars!!
                state6.size = src.size
                val out  = CharArray(state6.size)
                state6.index = 0
                while (state6.index < state6.size) {
                    out[state6.index] = (table!![
                            src[state6.size - 1 - state6.index].code - xorK].code - modAdd).toChar()
                    // The method is cached under the same key as in the byte branch, so whichever
                    // branch resolves it first fills the cache for both.
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                1852 - TextUtils.indexOf("", "", 0),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state6, state6)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                slot[0] = String(out)
            }
            else -> {
                // Only this branch advances the index itself, without a reflected call.
                val src  = ints!!
                state6.size = src.size
                val out  = CharArray(state6.size)
                state6.index = 0
                while (state6.index < state6.size) {
                    out[state6.index] = (table!![
                            src[state6.size - 1 - state6.index] - xorK].code - modAdd).toChar()
                    state6.index = state6.index + 1
                }
                slot[0] = String(out)
            }
        }
    }

    /**
     * Output length is 1 - a*4, so a=0 gives one byte and the loop breaks before reading data.
     * Each later byte is the previous value minus the next data entry, read with pre-increment
     * from index src+1.
     */
    private fun decodeBytes(a: Byte, b: Byte, c: Byte, slot: Array<Any?>) {
        var acc = 0x47 + c * 4
        var src = 0x04 + b
        val data = encodedBytes
        val size = 1 - a * 4
        val out = ByteArray(size)
        // With no data, the start value is mirrored to (size-1) - acc.
        if (data == null) {
            acc = (size - 1) - acc
        }
        var idx = 0
        while (true) {
            out[idx++] = acc.toByte()
            if (idx == size) break
            acc -= data!![++src]
        }
        slot[0] = String(out, Charsets.ISO_8859_1)
    }

    /**
     * Source read by decodeBytes. It is public and mutable, so a reassignment changes later
     * decodes.
     */
    @JvmField
    var encodedBytes: ByteArray? =
        byteArrayOf()

}
