/*
 * Builds a padded vertical layout node for an AnimatedVisibility content slot and runs a wrapped
 * composable function inside it. invoke hands off to renderColumn, which opens Compose groups,
 * creates or reuses a ComposeUiNode, applies its measure policy, composition locals, key hash and
 * modifier, then calls the content and closes every group in reverse order. The trace name and
 * source-information strings are built at runtime by the companion's decodeString, which calls
 * static methods looked up by reflection and cached under integer keys. Many steps also update the
 * companion's modulo-128 counters as a side effect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Adapts a content function of shape (Int, Composer, Int) and its stored changed flags to the
 * three-argument AnimatedVisibilityScope content signature, which is why the Lambda superclass is
 * given arity 3.
 */
internal class ComposeContentLambda(
    private val content: (Int, Composer, Int) -> Unit,
    private val changedFlags: Int
) : Lambda<Unit>(3), (AnimatedVisibilityScope, Composer, Int) -> Unit {

    /**
     * All of the rendering happens in renderColumn. The arithmetic around that call only advances
     * the shared cursor fields.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // cursorNext is never negative, so the result stays in 0..127. For example, cursorNext 1
        // gives step 66, so cursor becomes 66.
        val step = cursorNext + 65
        cursor = step % 128
        val parity = step % 2
        renderColumn(scope, composer, changed)
        val next = cursor + 71
        cursorNext = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /** Emits a column padded at the end by 16dp and renders the wrapped content inside it. */
    @OptIn(InternalComposeApi::class)
    fun renderColumn(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // A trace section is opened only while a system trace is recording, and it is closed by
        // the matching check at the end of this method.
        if (isTraceInProgress()) {
            val step = cursorNext + 49
            cursor = step % 128
            val parity = step % 2
            val traceBase = (ViewConfiguration.getTapTimeout() shr 16) + 204
            // Color.blue(0) masks the low byte of 0, so it is 0 and traceLength is 173.
            val traceLength = 173 - Color.blue(0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The timeout's sign is reduced to -1, 0 or 1 before it is subtracted from 132.
            val traceShift = 132 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
            val traceInfo = arrayOfNulls<Any>(1)
            decodeString(traceBase, traceLength, traceShift, false, "", traceInfo)
            // The section uses a fixed key, the caller's changed flags and -1 for the second dirty
            // word. Its name comes from the decoded string.
            traceEventStart(-2123273136, changed, -1, (traceInfo[0] as String).intern())
        }
        // Only the end edge gets padding. No other side is padded.
        val modifier = Modifier.padding(end = Dp(16.0f))
        val content = this.content
        val flags = changedFlags
        // This is the outermost group. Groups opened here, at the layout group and at the content
        // group are closed in reverse order by the three endReplaceableGroup calls, and endNode
        // sits between them. Reordering these calls would corrupt the slot table.
        composer.startReplaceableGroup(-483455358)
        val columnBase = 177 - ExpandableListView.getPackedPositionType(0L)
        val columnLength = Color.red(0) + 57
        val columnShift = 34 - TextUtils.indexOf("", "", 0, 0)
        val columnInfo = arrayOfNulls<Any>(1)
        decodeString(columnBase, columnLength, columnShift, false, "", columnInfo)
        sourceInformation(composer, (columnInfo[0] as String).intern())
        // The default column policy stacks children from the top and aligns them at the start.
        val policy: MeasurePolicy = DefaultColumnMeasurePolicy
        composer.startReplaceableGroup(-1323940314)
        val layoutBase = View.resolveSize(0, 0) + 177
        val layoutLength = 56 - KeyEvent.keyCodeFromString("")
        val layoutShift = TextUtils.lastIndexOf("", '0', 0) + 48
        val layoutInfo = arrayOfNulls<Any>(1)
        decodeString(layoutBase, layoutLength, layoutShift, true, "", layoutInfo)
        sourceInformation(composer, (layoutInfo[0] as String).intern())
        // The key hash and local map are read before the node is created or reused, so they
        // describe this call's position in the composition.
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val constructor = ComposeUiNode.Constructor
        @Suppress("UNCHECKED_CAST")
        val materializer = materializerOf(modifier) as (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit
        // The node needs an Applier. Otherwise invalidApplier reports an error before any node
        // operation runs.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new node is built from the constructor. On recomposition the
        // existing node at this slot is reused.
        if (composer.inserting) {
            val step = cursorNext + 87
            cursor = step % 128
            val parity = step % 2
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        // Each Updater.set writes its value only when inserting or when the remembered value
        // differs, so unchanged values cost no node update.
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(policy, ComposeUiNode.SetMeasurePolicy)
        updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The same rule is applied by hand for the key hash. On reuse it is pushed only when it
        // differs from the remembered value, and on insert it is always stored and applied.
        if (!composer.inserting) {
            val step = cursor + 113
            cursorNext = step % 128
            if (step % 2 == 0) {
                composer.rememberedValue() == currentCompositeKeyHash
                throw NullPointerException()
            }
            if (composer.rememberedValue() != currentCompositeKeyHash) {
                composer.updateRememberedValue(currentCompositeKeyHash)
                composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
        } else {
            composer.updateRememberedValue(currentCompositeKeyHash)
            composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
        }
        // Applies the padding modifier to the node through a SkippableUpdater.
        materializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val contentBase = 185 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val contentLength = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 27
        val contentShift = MotionEvent.axisFromString("") + 17
        val contentInfo = arrayOfNulls<Any>(1)
        decodeString(contentBase, contentLength, contentShift, true, "", contentInfo)
        sourceInformationMarkerStart(composer, 276693570, (contentInfo[0] as String).intern())
        val columnScope: ColumnScope = ColumnScopeInstance
        // The caller's flag bits are shifted into the second parameter's slot, and the first
        // parameter slot is marked with 6. For example, flags 2 gives (16 and 0x70) or 6, which is
        // 22.
        content.invoke(1, composer, ((flags shl 3) and 0x70) or 6)
        sourceInformationMarkerEnd(composer)
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // Closes the trace section opened at the start. It depends on the tracing state being
        // unchanged between the two checks.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * State is shared by every instance and every decode call. Nothing here is synchronized.
     */
    companion object {
        /**
         * This byte source is read by decodeBytes and is filled by initEncodedBytes.
         */
        @JvmField
        var encodedBytes: ByteArray? = null

        /**
         * This value is assigned in initEncodedBytes.
         */
        @JvmField
        var encodedOffset: Int = 0

        /**
         * These four counters are always reduced modulo 128 after each update.
         */
        private var counterH = 0
        private var counterL = 0
        private var cursor = 0
        private var cursorNext = 0
        /**
         * Passed as the second argument to the reflective character transform for every decoded
         * character.
         */
        private var magicKey = 0

        /**
         * Runs when the companion is first loaded, so the byte source and counters are set before
         * any decode call.
         */
        init {
            initEncodedBytes()
            counterH = 0
            counterL = 1
            cursor = 0
            cursorNext = 1
            magicKey = 324602533
        }

        /**
         * Builds a string of length characters in three stages. First, each character of encoded
         * is offset by base and passed through a reflective transform with magicKey. It then
         * optionally rotates the result left by shift and optionally reverses it, and writes the
         * string to out[0].
         */
        private fun decodeString(base: Int, length: Int, shift: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                val step = counterL + 49
                counterH = step % 128
                val parity = step % 2
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself. The loop ends only because the
            // reflective call made with state advances it.
            while (state.index < length) {
                val step = counterL + 31
                counterH = step % 128
                val parity = step % 2
                // encoded must be non-null and hold at least length characters, or this index
                // fails.
                state.current = chars!![state.index]
                result[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val ch = result[position]
                val key = magicKey
                val decoded: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = ch.code
                    // The static (int, int) method is resolved once and stored in methodCache
                    // under a fixed key, and later characters reuse it.
                    var method: Any? = ReflectionLoader.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionLoader.loadClass(
                            35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            Color.green(0) + 1748,
                            (Color.green(0) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionLoader.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (thrown: Throwable) {
                    // Method.invoke wraps failures, so the underlying cause is rethrown when one
                    // exists. Otherwise the original throwable is rethrown.
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                result[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionLoader.methodCache.get(1430869367)
                    if (method == null) {
                        val classSeed = 41 - TextUtils.indexOf("", '0', 0, 0)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val loaded = ReflectionLoader.loadClass(
                            classSeed,
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 294,
                            (-1 - Process.getGidForName("")).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // The method name comes from decodeBytes with sizeKey 0, which produces a
                        // one-byte string.
                        decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte().toInt(), name)
                        method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionLoader.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
            }
            // This is a left rotation by shift, which must not exceed length. For example, "abcde"
            // with shift 2 becomes "cdeab": the first 2 characters move to the end and the rest
            // move to the front.
            if (shift > 0) {
                val step = counterL + 53
                counterH = step % 128
                val parity = step % 2
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Copies the characters in back-to-front order. Here too the index advances only
            // through the reflective call with state.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val step = counterH + 113
                    counterL = step % 128
                    val parity = step % 2
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionLoader.methodCache.get(1430869367)
                        if (method == null) {
                            val classSeed = ExpandableListView.getPackedPositionChild(0L) + 43
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val loaded = ReflectionLoader.loadClass(
                                classSeed,
                                294 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte().toInt(), name)
                            method = loaded.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionLoader.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (thrown: Throwable) {
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                }
                result = reversed
            }
            // The string is returned through the one-element array, not as a return value.
            out[0] = String(result)
        }

        /**
         * Produces a string of 1 - 2*sizeKey bytes. The first byte is seed*4 + 121, and each later
         * byte is the previous one minus the next source byte, starting four past start.
         */
        private fun decodeBytes(seed: Int, start: Int, sizeKey: Int, out: Array<Any?>) {
            val size = 1 - sizeKey * 2
            var position = start + 4
            val source = encodedBytes
            var value = seed * 4 + 121
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no byte source the starting value is lowered by last. Any size above 1 would
            // still dereference the missing source in the loop.
            if (source == null) {
                value += -last
                index = -1
            }
            // With size 1, last is 0, so the first byte is stored and the method returns before
            // reading source.
            while (true) {
                index++
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // The hibyte constructor with 0 maps each byte to the character with code
                    // (byte and 0xFF).
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += -source!![position]
            }
        }

        /**
         * Called from the companion's init, and exposed statically so Java callers can reset the
         * byte source and offset.
         */
        @JvmStatic
        internal fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            encodedOffset = 194
        }
    }
}
