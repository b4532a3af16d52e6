/*
 * Emits the content of an AnimatedVisibility block as a column layout node padded 8dp at the start
 * and 16dp at the end, using the composer, node and updater APIs directly; the file-level
 * suppression lets it reach Compose internals. invoke forwards to renderContent. renderContent
 * opens nested replaceable groups, creates or reuses a ComposeUiNode, sets its measure policy,
 * composition locals, key hash and modifier, runs the wrapped content, then closes everything in
 * reverse order. Its source-information and trace labels come from decodeString, which rebuilds
 * each label character by character through methods looked up by reflection and cached in
 * ReflectionCache. The companion's counters are shared by all instances.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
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
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Holds the wrapped content lambda and its changed flags; as a Lambda of arity 3 it can be passed
 * wherever a Function3 taking the visibility scope, composer and flags is expected.
 */
internal class PaddedColumnContent(
    private val content: Function3<Int, Composer, Int, Unit>,
    private val contentFlags: Int
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer?, Int, Unit> {

    companion object {
        /**
         * Table read by buildName; the init block assigns it a non-null array, so buildName takes
         * its non-null branch.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        val keyMask: Int

        init {
            keyBytes = byteArrayOf()
            keyMask = 253
        }

        /**
         * These counters are shared across all instances and calls; each update adds a constant
         * and keeps the remainder mod 128, so the stored values stay in 0..127.
         */
        private var opCounter = 0
        private var altCounter = 1
        private var stateA = 0
        private var seedIndex = 1
        /**
         * XORed with a fixed constant before the transform, and passed unchanged as the third
         * argument to the per-character method.
         */
        private var decodeKey = 2990493962972982578L

        // Decodes an obfuscated string; each character is unmixed by helpers resolved through reflection.
        private fun decodeString(s: String?, seed: Int, os: Array<Any?>) {
            val turn = opCounter + 59
            altCounter = turn % 128
            if (turn % 2 == 0) {
                throw NullPointerException()
            }
            val chars: CharArray? = s?.toCharArray()
            val decoder = StringDecoder()
            val decoded: CharArray = StringDecoder.transform(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
            // Characters 0 to 3 of decoded are not rewritten; the loop starts at index 4 and reads
            // those four cyclically through position % 4.
            decoder.position = 4
            val turn1 = opCounter + 87
            altCounter = turn1 % 128
            val parity1 = turn1 % 2
            // Nothing in the loop body assigns decoder.position directly; the loop relies on the
            // second reflective call, which receives decoder, to move it forward, or it would not
            // end.
            while (decoder.position < decoded.size) {
                val turn2 = altCounter + 115
                opCounter = turn2 % 128
                val parity2 = turn2 % 2
                decoder.offset = decoder.position - 4
                val target: Int = decoder.position
                // At position 6, for example, mixed is the code of decoded[6] XORed with
                // decoded[2], and offset is 2, the position minus 4.
                val mixed = (decoded[decoder.position].code xor decoded[decoder.position % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = decodeKey
                val charValue: Char
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    // Lookups are cached under fixed integer ids, so class loading and name
                    // building run only when an id is not yet cached.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Color.red(0) + 36,
                            TextUtils.getTrimmedLength("") + 1534,
                            Color.blue(0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val name = arrayOfNulls<Any>(1)
                        // buildName writes the method name into name[0]; its arguments set the
                        // name length and where in keyBytes reading starts.
                        buildName(zero.toInt(), zeroCopy.toInt(), (zeroCopy + 1).toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    // Called as a static method with (mixed, offset, key); the returned Char
                    // overwrites the character at target.
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown when present to surface the original exception.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[target] = charValue
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            540 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (-1 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val name = arrayOfNulls<Any>(1)
                        buildName(zero.toInt(), zeroCopy.toInt(), zeroCopy.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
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
            // Drops the first four characters, which the loop used as the XOR key, and returns the
            // rest through os[0].
            os[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective method name from keyBytes.
        private fun buildName(offsetSeed: Int, lengthSeed: Int, start: Short, os: Array<Any?>) {
            // The name has lengthSeed * 4 + 1 bytes and reading starts at offsetSeed * 4 + 4; for
            // example, lengthSeed 2 gives 9 bytes, and offsetSeed 0 starts at index 4.
            val length = lengthSeed * 4 + 1
            val table = keyBytes
            var index = offsetSeed * 4 + 4
            var value = start + 118
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            // With no table, the starting value is lowered by index and index moves one ahead;
            // otherwise both keep their computed values.
            if (table == null) {
                var next = index
                next++
                pos = 0
                value = -index + value
                index = next
            } else {
                pos = 0
            }
            while (true) {
                // Each byte is the running value truncated to 8 bits; the next value subtracts the
                // table byte at index, so each table entry acts as a delta from the previous
                // character.
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to a char
                    // in 0..255.
                    os[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = table!![index]
                pos++
                index++
                value = -step + value
            }
        }
    }

    /**
     * Compose calls this with the visibility scope; apart from stepping the shared counters, it
     * only delegates to renderContent.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer?, changed: Int) {
        val turn = seedIndex + 3
        stateA = turn % 128
        val parity = turn % 2
        renderContent(scope, composer, changed)
        val turn1 = stateA + 77
        seedIndex = turn1 % 128
        val parity1 = turn1 % 2
    }

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    fun renderContent(scope: AnimatedVisibilityScope, composer: Composer?, changed: Int) {
        val turn = seedIndex + 21
        stateA = turn % 128
        val traceInProgress: Boolean
        if (turn % 2 != 0) {
            traceInProgress = isTraceInProgress()
            val trap = 20 / 0
        } else {
            traceInProgress = isTraceInProgress()
        }
        // Trace labels are decoded only while a trace is active, so untraced compositions skip
        // that work.
        if (traceInProgress) {
            val traceSeed = -TextUtils.indexOf("", '0', 0, 0)
            val traceInfo = arrayOfNulls<Any>(1)
            decodeString("", traceSeed, traceInfo)
            traceEventStart(-1837399876, changed, -1, (traceInfo[0] as String).intern())
        }
        // The padding is applied to the column node by the materializer call below.
        val modifier = Modifier.padding(start = 8.dp, end = 16.dp)
        val body = content
        val flags = contentFlags
        // Every group opened from here on is closed near the end in reverse order; an unbalanced
        // start or end would leave the composer's groups mismatched.
        composer!!.startReplaceableGroup(-483455358)
        val columnSeed = 1 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val columnInfo = arrayOfNulls<Any>(1)
        decodeString("", columnSeed, columnInfo)
        sourceInformation(composer, (columnInfo[0] as String).intern())
        val policy: MeasurePolicy = DefaultColumnMeasurePolicy
        composer.startReplaceableGroup(-1323940314)
        val layoutSeed = -android.os.Process.getGidForName("")
        val layoutInfo = arrayOfNulls<Any>(1)
        decodeString("", layoutSeed, layoutInfo)
        sourceInformation(composer, (layoutInfo[0] as String).intern())
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val constructor = ComposeUiNode.Constructor
        @Suppress("UNCHECKED_CAST")
        val function = materializerOf(modifier) as Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit>
        // Nodes can only be emitted through an Applier, so any other applier is reported through
        // invalidApplier.
        if (composer.applier !is Applier<*>) {
            val turn1 = stateA + 65
            seedIndex = turn1 % 128
            if (turn1 % 2 == 0) {
                invalidApplier()
                throw NullPointerException()
            }
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new ComposeUiNode is built from the constructor; on recomposition
        // the node already at this position is reused.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val composer1 = Updater<ComposeUiNode>(composer)
        // Updater.set applies the measure policy and composition locals when inserting or when the
        // value differs from the one stored before.
        composer1.set(policy, ComposeUiNode.SetMeasurePolicy)
        composer1.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is remembered in the slot table; on recomposition it is reapplied only if
        // the stored hash changed, while a new node always receives it.
        if (!composer.inserting) {
            val turn2 = stateA + 123
            seedIndex = turn2 % 128
            val parity2 = turn2 % 2
            if (composer.rememberedValue() != currentCompositeKeyHash) {
                composer.updateRememberedValue(currentCompositeKeyHash)
                composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
        } else {
            composer.updateRememberedValue(currentCompositeKeyHash)
            composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
        }
        // Runs the materialized modifier against the node, which applies the padding.
        function.invoke(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val offsetBefore = TextUtils.getOffsetBefore("", 0) + 1
        val markerInfo = arrayOfNulls<Any>(1)
        decodeString("", offsetBefore, markerInfo)
        sourceInformationMarkerStart(composer, 276693570, (markerInfo[0] as String).intern())
        // The content's changed flags are contentFlags shifted left 3 bits, masked to 0x70, then
        // ORed with 6; for contentFlags 2 that is 16 or 6, giving 22. The first argument passed is
        // always 1.
        body.invoke(1, composer, flags shl 3 and 0x70 or 6)
        sourceInformationMarkerEnd(composer)
        // Closes group 2058660585, then the node, then groups -1323940314 and -483455358, the
        // reverse of the order they were opened in.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // Tracing is checked again, so traceEventEnd is called only if a trace is active at this
        // point.
        if (isTraceInProgress()) {
            val turn3 = seedIndex + 21
            stateA = turn3 % 128
            val marker = if (turn3 % 2 != 0) 68 else 62
            traceEventEnd()
            if (marker != 62) {
                throw NullPointerException()
            }
        }
    }
}
