/*
 * ShapedStyle pairs a Shape with a color and an optional integer override, and the override getter
 * falls back to the global default style's color value while nothing has been set. Each new
 * instance gets its starting color from the companion's decodeColor, which runs decode. decode
 * turns each character through two helper methods that it looks up by reflection once and then
 * keeps in ReflectionCache.methodCache; decodeName builds their method names from nameTable.
 */
package com.pelvinex.mobileEnablement.model

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import java.lang.reflect.Method

class ShapedStyle {
    /**
     * The initializer runs before either constructor body, so decoding and Color.parseColor happen
     * for every instance, even when the three-argument constructor then replaces the color;
     * parseColor throws IllegalArgumentException on text it cannot parse.
     */
    var color = Color.parseColor(decodeColor(""))
        private set
    /**
     * Null means unset; once set, no shown member clears it again.
     */
    private var customValue: Int? = null
    var shape: Shape = Shape.RoundEdge()

    // Falls back to the global UI configuration when no value was set on this style.
    val overrideValue: Int
        get() {
            // A stored value, zero included, wins over the global default.
            customValue?.let { return it }
            return VisaInAppUIConfig.defaultStyle().getColorValue()
        }

    constructor(shape: Shape) {
        this.shape = shape
    }

    /**
     * The override is stored after shape and color, through the same setter the public API
     * exposes.
     */
    constructor(overrideValue: Int, color: Int, shape: Shape) {
        this.shape = shape
        this.color = color
        this.setOverrideValue(overrideValue)
    }

    fun setOverrideValue(i: Int) {
        customValue = i
    }


    companion object {
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        private var decodeKey = -81990526851153260L

        // Builds the reflective method name from the name table.
        private fun decodeName(base: Byte, countSeed: Short, startSeed: Short, objArr: Array<Any?>) {
            // With base 0 the output has length 1, so decodeName(0, 0, 0) stores the single byte
            // 119 and returns at once; startSeed 1 yields 118, and nameTable is never read.
            var i = 4 - countSeed * 2
            val bArr = nameTable
            val length = 1 - base * 2
            var b = 119 - startSeed
            val array = ByteArray(length)
            var i2 = -1
            val last = length - 1
            if (bArr == null) {
                var next = i
                next++
                i2 = -1
                b = i + b
                i = next
            }
            // Each step writes the running value b, then adds the next nameTable byte to it, so
            // the table holds differences between successive bytes.
            while (true) {
                i2++
                array[i2] = b.toByte()
                if (i2 == last) {
                    // The hibyte constructor of java.lang.String makes each char from a byte with
                    // a zero high byte.
                    objArr[0] = java.lang.String(array, 0).toString()
                    return
                }
                val current = bArr!![i]
                i++
                b = current + b
            }
        }

        // Decodes an obfuscated string; the per-character work is done by reflectively loaded helpers.
        private fun decode(encoded: String, count: Int, objArr: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = StringDecoder()
            val buffer = StringDecoder.prepare(decodeKey xor 0xa4845e707fd12647UL.toLong(), chars, count)
            state.index = 4
            // Positions 0 to 3 of the buffer only key the rest: each later char is XORed with the
            // char at index % 4 before the helper transforms it.
            while (state.index < buffer.size) {
                state.offset = state.index - 4
                val target = state.index
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = decodeKey
                val decodedChar = try {
                    var method: Any? = ReflectionCache.methodCache.get(95825501)
                    // The first call resolves the class and method name and stores the Method
                    // under this id; later calls skip the lookup.
                    if (method == null) {
                        val first = TextUtils.indexOf("", "") + 36
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.loadClass(
                            first,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1533,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // The helper's own exception is rethrown, so callers do not see the reflection
                    // wrapper.
                    throw e.cause ?: e
                }
                buffer[target] = decodedChar
                // Nothing in this loop body advances state.index, so the loop ends only if this
                // second helper changes the shared StringDecoder state.
                try {
                    var method: Any? = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val first = 36 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                        val second = 540 - KeyEvent.keyCodeFromString("")
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            first,
                            second,
                            ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four leading key positions are dropped from the result.
            objArr[0] = String(buffer, 4, buffer.size - 4)
        }

        private fun decodeColor(encoded: String): String {
            val out = arrayOfNulls<Any>(1)
            decode(encoded, 1 - TextUtils.indexOf("", ""), out)
            // intern returns the shared canonical instance of the decoded text.
            return (out[0] as String).intern()
        }
    }
}
