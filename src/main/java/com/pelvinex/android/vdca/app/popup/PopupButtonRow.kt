/*
 * Renders a popup's negative button as a Compose Text whose test tag is exposed as a resource id.
 * Content resolves the label from negativeButtonText, picks the text colour from a resource, and
 * gets the tag string by calling decode. decode sends each input character through static methods
 * that are loaded by reflection and cached in ReflectionCache, combines each result with a fixed
 * mask, and then narrows the values to chars. buildMethodName supplies the name for one of those
 * lookups. The counters and the mask live in the companion, so every instance shares them, and
 * init sets them before any use.
 */
package com.pelvinex.android.vdca.app.popup

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.uimodel.ManageCardPopupUiModel as ManageCardUiModel
import com.pelvinex.android.vdca.app.ul.getString as resolveLabel
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * labelProvider is read only for its negativeButtonText.
 */
internal class PopupButtonRow(private val labelProvider: ManageCardUiModel) {
    @Composable
    fun Content(buttonContentScope: RowScope) {
        // The counters are updated again on every recomposition, and the updates are shared by all
        // instances.
        val step = oddCounter + 37
        evenCounter = step % 128
        // The two counters always keep opposite parities, so this flag is never set.
        val failing = step % 2 != 0
        // Adding 77 to an even value gives an odd one, so oddCounter stays odd within 0..127.
        val entryStep = evenCounter + 77
        oddCounter = entryStep % 128
        val string = resolveLabel(labelProvider.negativeButtonText)
        val textColor = colorResource(id = R.color.tlcm_popup_button_text)
        val sp = 0.1.sp
        val modifier: Modifier = Modifier
        val tagKey = ExpandableListView.getPackedPositionType(0L) + 54973
        val tagOut = arrayOfNulls<Any>(1)
        // decode returns nothing and writes its result into tagOut[0], which the modifier below
        // then casts to String.
        decode("", tagKey, tagOut)
        Text(
            text = string,
            modifier = modifier.testTag((tagOut[0] as String).intern())
                .semantics(properties = TestTagsResourceIdEnabler),
            color = textColor,
            letterSpacing = sp
        )
        if (failing) {
            throw NullPointerException()
        }
    }

    companion object {
        var methodNameBytes: ByteArray? = null
        var methodNameSeed = 0
        private var decodeCounterBase = 0
        private var decodeCounter = 0
        private var evenCounter = 0
        private var oddCounter = 0
        private var keyMask = 0L

        /**
         * Runs once, the first time the companion is accessed, so keyMask and the counters hold
         * these values before Content or decode reads them.
         */
        init {
            initMethodNameTable()
            decodeCounterBase = 0
            decodeCounter = 1
            evenCounter = 0
            oddCounter = 1
            keyMask = 1908669462715156206L
        }

        /**
         * Decodes [encoded] with [key] and stores the result in out[0].
         * Each character goes through reflectively loaded helpers that also advance the state.
         */
        private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            var base = decodeCounterBase
            val step = base + 117
            decodeCounter = step % 128
            val source: Any?
            if (encoded == null) {
                source = encoded
            } else {
                base += 71
                decodeCounter = base % 128
                source = encoded.toCharArray()
            }
            val chars = source as CharArray
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.position = 0
            // This loop never increments position itself, so it ends only if the reflectively
            // invoked helpers move state.position forward.
            while (state.position < chars.size) {
                val index = state.position
                val current = chars[state.position]
                val transformed = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // Each Method is cached under a fixed integer id, so the class load and the
                    // getMethod lookup happen once per id, and later characters and calls reuse
                    // the cached Method.
                    var method = ReflectionCache.cache.get(459106349)
                    if (method == null) {
                        // For 0 quarter-seconds the sign of the degree value selects 35 minus 1, 0
                        // or -1 as the first loadClass argument.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1289,
                            (TextUtils.getCapsMode("", 0, 0) + 61007).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMethodName(first.toInt(), second.toShort(), second.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws, so the cause is rethrown and
                    // callers see the helper's own exception.
                    throw e.cause ?: e
                }
                // keyMask is fixed after init, so every character is XORed with the same combined
                // constant.
                decoded[index] = transformed xor (keyMask xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            Gravity.getAbsoluteGravity(0, 0) + 1887,
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass starts again from position 0, because the first pass leaves the
            // shared state at the end of the input.
            val result = CharArray(length)
            state.position = 0
            while (state.position < chars.size) {
                // Narrowing keeps only the low 16 bits; for example, 0x10041L becomes the Int
                // 0x10041 and then the char 0x0041.
                result[state.position] = decoded[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This loop uses the same cache id as the first loop, so whichever loop stored
                    // the Method first supplies it to the other.
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1887,
                            ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Builds a method name from [methodNameBytes] and stores it in out[0].
         */
        private fun buildMethodName(start: Int, offset: Short, length: Short, out: Array<Any?>) {
            // Each output byte after the first equals the previous value minus the next table
            // byte, starting at pos = offset*3+4.
            var value = start * 2 + 114
            val bytes = methodNameBytes
            var pos = offset * 3 + 4
            // A positive size needs length ≤ 0; for example, length -2 gives size 9 and last 8,
            // and length 0 gives size 1, so the loop stores one byte and returns before reading
            // the table.
            val size = 1 - length * 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            if (bytes == null) {
                val previous = pos
                pos++
                value = previous + -last
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the code point of the same unsigned value, so
                    // negative bytes become characters 128..255.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val next = bytes!![pos]
                pos++
                value += -next
            }
        }

        /**
         * Called from init, this resets the table to empty and the seed to 145 before
         * buildMethodName can read them.
         */
        fun initMethodNameTable() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 145
        }
    }
}
