/*
 * Wraps a composable content function as a two-argument Compose lambda and runs it with optional
 * trace events. invoke updates two companion counters around a call to renderContent, which either
 * skips the group or calls content inside a traceEventStart/traceEventEnd pair. The trace name
 * comes from decodeString, which shifts each source character and passes it through methods looked
 * up by reflection and cached in ReflectionCache.methodCache, then may rotate and reverse the
 * result. decodeBytes builds a method name from stringTable, which the companion init fills
 * through initTables before any decoding runs.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * content and changedBits are fixed at construction; changedBits only feeds the changed argument
 * passed on to content.
 */
internal class ContentLambda(
    private val content: (Composer, Int) -> Unit,
    private val changedBits: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    fun renderContent(composer: Composer, changed: Int) {
        // Mask 0xb keeps bits 0, 1 and 3, so changed=2 gives 2 and takes the skip path if the
        // composer is skipping, while changed=3 gives 3 and renders.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            // The counters step by a fixed amount modulo 128; the parity computed on the next
            // lines is discarded.
            val i1 = currentState + 89
            lastState = i1 % 128
            i1 % 2
        } else {
            if (isTraceInProgress()) {
                val i1 = currentState + 113
                lastState = i1 % 128
                val out = arrayOfNulls<Any>(1)
                // The state counters pick which argument set decodes the trace name
                if (i1 % 2 != 0) {
                    decodeString(
                        63 / TextUtils.indexOf("", "", 0),
                        2919 shl Gravity.getAbsoluteGravity(1, 0),
                        (ViewConfiguration.getKeyRepeatDelay() shl 26) + 13,
                        true,
                        "",
                        out
                    )
                } else {
                    decodeString(
                        125 - TextUtils.indexOf("", "", 0),
                        161 - Gravity.getAbsoluteGravity(0, 0),
                        19 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        true,
                        "",
                        out
                    )
                }
                // Uses a fixed key, -1 for the second dirty argument and the interned decoded
                // name; each start here is matched by the traceEventEnd below.
                traceEventStart(148427878, changed, -1, (out[0] as String).intern())
            }
            // Takes bits 6 to 9 of changedBits and keeps bits 1 to 3: for changedBits=384, 384 shr
            // 6 is 6 and 6 and 14 is 6.
            content.invoke(composer, (changedBits shr 6) and 0xe)
            // Tracing is checked again rather than reusing the earlier result, so the end call
            // follows the tracing state at this point.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Entry point used by Compose; updates currentState and lastState before and after delegating
     * to renderContent.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val i = currentState + 43
        lastState = i % 128
        i % 2
        renderContent(composer, changed)
        val i2 = lastState + 49
        currentState = i2 % 128
        i2 % 2
    }

    companion object {
        /**
         * Exposed as plain static fields through JvmField and assigned by initTables.
         */
        @JvmField
        var stringTable: ByteArray? = null
        @JvmField
        var tableSeed: Int = 0
        /**
         * slotIndex, slotStep, lastState and currentState are counters kept in the range 0 to 127
         * by the modulo steps.
         */
        private var slotIndex: Int = 0
        private var slotStep: Int = 1
        private var lastState: Int = 0
        private var currentState: Int = 1
        /**
         * Passed as the second int argument to the first reflectively invoked method, the same
         * value for every character.
         */
        private var cacheKey: Int = 324602578

        init {
            initTables()
        }

        /**
         * Sets an empty stringTable and a seed of 177; decodeBytes reads stringTable later.
         */
        fun initTables() {
            stringTable = byteArrayOf()
            tableSeed = 177
        }

        // Decodes an obfuscated string through reflectively resolved helpers
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, s: String?, out: Array<Any?>) {
            // If s is null and length is positive, source!! throws NullPointerException on the
            // first pass.
            val source = s?.toCharArray()
            val state = DecodeState()
            var buffer = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself; leaving the loop depends on the
            // method invoked with state further down.
            while (state.index < length) {
                val i2 = slotStep + 9
                slotIndex = i2 % 128
                val i3 = i2 % 2
                state.current = source!![state.index]
                buffer[state.index] = (offset + state.current.code).toChar()
                val index = state.index
                val ch = buffer[index]
                val key = cacheKey
                val charValue: Char
                try {
                    // The Method is resolved once and stored under a fixed int key, so later calls
                    // skip resolveClass and getMethod.
                    var cached = ReflectionCache.methodCache[1538736514]
                    cached = cached ?: run {
                        val clazz = ReflectionCache.resolveClass(
                            (android.os.Process.myTid() shr 22) + 35,
                            1747 - ExpandableListView.getPackedPositionChild(0L),
                            (Drawable.resolveOpacity(0, 0) + 40782).toChar()
                        ) as Class<*>
                        clazz.getMethod("", Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                            .also { ReflectionCache.methodCache[1538736514] = it }
                    }
                    charValue = (cached as Method).invoke(
                        null,
                        *arrayOf<Any?>(ch.code, key)
                    ) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target, so the cause is
                    // rethrown to surface the original error.
                    throw (t.cause ?: t)
                }
                buffer[index] = charValue
                try {
                    var cached = ReflectionCache.methodCache[1430869367]
                    cached = cached ?: run {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val clazz = ReflectionCache.resolveClass(
                            42 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            292 - ExpandableListView.getPackedPositionChild(0L),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(first.toInt(), second.toShort(), second, nameOut)
                        clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            .also { ReflectionCache.methodCache[1430869367] = it }
                    }
                    (cached as Method).invoke(null, *arrayOf<Any?>(state, state))
                } catch (t: Throwable) {
                    throw (t.cause ?: t)
                }
            }
            // A positive rotation selects 48 and rotates left, for example "abcde" with rotation 2
            // becomes "cdeab" after the two copies.
            val i5 = if (rotation > 0) 48 else 54
            if (i5 != 54) {
                state.rotation = rotation
                val temp = CharArray(length)
                System.arraycopy(buffer, 0, temp, 0, length)
                System.arraycopy(temp, 0, buffer, length - state.rotation, state.rotation)
                System.arraycopy(temp, state.rotation, buffer, 0, length - state.rotation)
            }
            // Reverses into temp, so "abc" becomes "cba"; as in the first loop, state.index is
            // advanced only through the reflective call.
            if (reverse) {
                val i7 = slotStep + 17
                slotIndex = i7 % 128
                i7 % 2
                val temp = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    temp[state.index] = buffer[length - state.index - 1]
                    try {
                        var cached = ReflectionCache.methodCache[1430869367]
                        cached = cached ?: run {
                            val clazz = ReflectionCache.resolveClass(
                                42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                SystemClock.uptimeMillis().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 292,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first.toInt(), second.toShort(), second, nameOut)
                            clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                .also { ReflectionCache.methodCache[1430869367] = it }
                        }
                        (cached as Method).invoke(null, *arrayOf<Any?>(state, state))
                    } catch (t: Throwable) {
                        throw (t.cause ?: t)
                    }
                }
                // buffer now refers to the reversed copy that is written to out below.
                buffer = temp
            }
            // The caller reads out[0] and casts it to String.
            out[0] = String(buffer)
        }

        /**
         * Writes arrayLength = b*3+1 bytes, starting from s*3+121 and subtracting stringTable[i2]
         * for each further byte, with i2 starting at 4-i*2. With the callers' arguments of zero,
         * arrayLength is 1, so the loop returns after one byte and never reads stringTable.
         */
        private fun decodeBytes(i: Int, s: Short, b: Byte, out: Array<Any?>) {
            var i2 = 4 - i * 2
            val arrayLength = b * 3 + 1
            var i3 = s * 3 + 121
            val bytes = stringTable
            var i4 = 0
            val bytes2 = ByteArray(arrayLength)
            // With no table, the start value and index are adjusted, but bytes!! still throws if
            // more than one byte is needed.
            if (bytes == null) {
                i3 += -arrayLength
                i2 += 1
            }
            while (true) {
                bytes2[i4] = i3.toByte()
                i4 += 1
                if (i4 == arrayLength) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // arrayLength.
                    out[0] = String(bytes2, Charsets.ISO_8859_1)
                    return
                }
                i3 += -bytes!![i2]
                i2 += 1
            }
        }
    }
}
