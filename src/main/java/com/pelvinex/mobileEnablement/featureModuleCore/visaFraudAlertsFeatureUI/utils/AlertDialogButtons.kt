/*
 * Wraps a dialog's two button slots in one composable lambda. invoke runs content, which either
 * skips when Compose reports no changes or emits the optional dismiss button inside its own
 * replaceable group and then the confirm button, each with a slice of the dirty flags. While
 * tracing is active, content wraps that work in trace events named by a string from decodeInto.
 * decodeInto looks up helper methods by the names buildName returns and keeps them in
 * ReflectionCache.methodCache. The stateIndex counters live in the companion, so every instance
 * and call shares them.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.codec.StringDecoder
import java.lang.reflect.Method

/**
 * dirty holds the enclosing composable's change bits; dismissButton may be null, confirmButton may
 * not.
 */
internal class AlertDialogButtons(
    private val dismissButton: ((Composer, Int) -> Unit)?,
    private val dirty: Int,
    private val confirmButton: (Composer, Int) -> Unit
) : (Composer, Int) -> Unit {
    // region Methods
    override fun invoke(composer: Composer, changed: Int) {
        // The modulo keeps the counters in 0..127 while they stay non-negative, which their
        // starting values and positive increments ensure.
        val i = stateIndexD + 39
        stateIndexC = i % 128
        val odd = i % 2 != 0
        content(composer, changed)
        if (odd) {
            throw NullPointerException()
        }
        stateIndexD = (stateIndexC + 93) % 128
    }

    private fun content(composer: Composer, changed: Int) {
        stateIndexD = (stateIndexC + 83) % 128
        // Compose's skip check: the body is skipped only when the changed bits masked with 0xb
        // equal 2 and composer.skipping is true.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                val x = -MotionEvent.axisFromString("")
                val out = arrayOfNulls<Any>(1)
                decodeInto("", x, out)
                // The decoded name is interned before it is passed to the tracer as the event
                // label.
                traceEventStart(-1555792006, changed, -1, (out[0] as String).intern())
                stateIndexD = (stateIndexC + 119) % 128
            }
            // The group is opened whether or not dismissButton is present, so the slot table holds
            // a group here in both cases.
            composer.startReplaceableGroup(-1663481905)
            // The dismiss slot takes bits from high in dirty: with dirty = 0x600, shr 9 gives 3,
            // and the 0xe mask leaves 2.
            dismissButton?.invoke(composer, dirty shr 9 and 0xe)
            composer.endReplaceableGroup()
            // The confirm slot takes lower bits: with dirty = 0x18, shr 3 gives 3, and the mask
            // leaves 2.
            confirmButton.invoke(composer, dirty shr 3 and 0xe)
            if (isTraceInProgress()) {
                // Returning here after traceEventEnd skips the counter update below.
                traceEventEnd()
                return
            }
        }
        val next = stateIndexD + 61
        stateIndexC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }


    companion object {
        val marker: Int = 37


        // Decodes an obfuscated string through reflectively resolved helpers; the result goes to borrowedLocal[0].
        private fun decodeInto(constCharSequence: String?, x: Int, borrowedLocal: Array<Any?>) {
            val start = stateIndexA + 91
            stateIndexB = start % 128
            val charArray: CharArray? = if (start % 2 != 0) {
                constCharSequence?.toCharArray()
            } else {
                83 / 0
                constCharSequence?.toCharArray()
            }
            val instance = StringDecoder()
            // The first four chars of the decoded array are used only as a repeating key for the
            // rest, so the loop starts at index 4.
            val result = StringDecoder.decode(xorKey xor 0xA4845E707FD12647uL.toLong(), charArray, x)
            instance.index = 4
            while (instance.index < result.size) {
                stateIndexA = (stateIndexB + 13) % 128
                instance.offset = instance.index - 4
                val index = instance.index
                val charValue =
                    (result[instance.index].code xor result[instance.index % 4].code).toLong()
                val offset = instance.offset.toLong()
                val value: Char = try {
                    // The Method is read from methodCache by a fixed key. It is resolved by
                    // reflection only when absent, then stored under that key.
                    var num2 = ReflectionCache.methodCache.get(95825501)
                    if (num2 == null) {
                        val type = ReflectionCache.loadClass(
                            Color.green(0) + 36,
                            TextUtils.indexOf("", "", 0) + 1534,
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>
                        num2 = type.getMethod(
                            buildName(0, 0, 0),
                            Long::class.java, Long::class.java, Long::class.java
                        )
                        ReflectionCache.methodCache.put(95825501, num2)
                    }
                    (num2 as Method).invoke(null, charValue, offset, xorKey) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions the helper throws, so the cause is rethrown
                    // when there is one, and the throwable itself otherwise.
                    throw e.cause ?: e
                }
                // The converted char replaces the payload char in place. Only the step call below
                // can move instance.index forward, because nothing else here changes it.
                result[index] = value
                // Steps the decoder state for the next character.
                try {
                    var num4 = ReflectionCache.methodCache.get(184394216)
                    if (num4 == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                            36 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                            541 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                            (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        ) as Class<*>
                        num4 = type.getMethod(
                            buildName(0, 0, 1),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(184394216, num4)
                    }
                    (num4 as Method).invoke(null, instance, instance)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key chars, so a result of size 10 yields a six-character string.
            borrowedLocal[0] = String(
                result,
                4,
                result.size - 4
            )
        }


        private var stateIndexA: Int = 0
        /**
         * Read by buildName. With x = 0, as in the calls here, buildName never indexes into it.
         */
        var encodedBytes: ByteArray? = byteArrayOf()
        /**
         * Mixed into the StringDecoder key and passed to each per-character helper call.
         */
        private var xorKey: Long = -3121592024836626010L
        private var stateIndexB: Int = 1
        private var stateIndexC: Int = 0
        private var stateIndexD: Int = 1

        // Builds a short method name from encodedBytes; each byte becomes one char with a zero high byte.
        private fun buildName(x: Byte, y: Int, z: Byte): String {
            // Output length is 1 - 4x, so x = 0 gives one byte. When encodedBytes is non-null,
            // that byte is 119 - z, for example 118 for z = 1. Longer outputs subtract each next
            // encodedBytes entry from the running value.
            val byteArray = encodedBytes
            var index = 4 - y * 4
            val first = 119 - z
            val size = 1 - x * 4
            val result = ByteArray(size)
            var value = size - 1
            val last = value
            var step: Int
            var pos: Int
            var done = false
            if (byteArray == null) {
                step = index
                pos = 0
            } else {
                result[0] = first.toByte()
                pos = 1
                if (last == 0) {
                    done = true
                    step = 0
                } else {
                    step = byteArray[index].toInt()
                    value = first
                }
            }
            while (!done) {
                index++
                val current = pos
                value -= step
                result[current] = value.toByte()
                pos = current + 1
                if (current == last) {
                    break
                }
                step = byteArray!![index].toInt()
            }
            // Masking with 0xFF maps negative bytes to chars 128..255 instead of sign-extending
            // them.
            return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
        }
    }

    // endregion Methods
}
