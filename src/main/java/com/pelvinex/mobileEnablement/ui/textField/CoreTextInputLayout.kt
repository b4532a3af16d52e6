/*
 * Extends the Material text input layout so that its child edit field reports errors through a
 * callback. A non-blank message becomes the layout's error, while a null or blank one only makes
 * sure helper text is present. The callback is attached once inflation finishes. The fallback
 * helper text is rebuilt at runtime by a routine that mixes a four-character prefix into the
 * remaining characters through two methods found by reflection and cached.
 */
package com.pelvinex.mobileEnablement.ui.textField

import android.content.Context
import android.graphics.ImageFormat
import android.os.Process
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.android.material.textfield.TextInputLayout
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

open class CoreTextInputLayout : TextInputLayout {

    /**
     * Hands the widget's style resource to the three-argument super constructor in the default
     * style attribute slot.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, com.google.android.material.R.style.Widget_Design_TextInputLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Requires that inflation has placed a CoreEditText child: a missing child throws on the
     * non-null assertion and any other EditText type fails the cast. The super call runs first so
     * the child is attached before the callback is set.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        (editText!! as CoreEditText).onError = ErrorHelperText(this)
    }

    /**
     * Function object stored as the edit field's error callback; invoke forwards to showError,
     * which writes only to the owning layout.
     */
    private class ErrorHelperText(private val layout: CoreTextInputLayout) : (String?) -> Unit {
        private companion object {
            private const val DECODE_KEY = 7255831312085588228L
            private const val KEY_MASK = 0xa4845e707fd12647uL
            private val nameBytes: ByteArray? = byteArrayOf()

            // Restores a string hidden by the build's string encryption.
            private fun decodeString(encoded: String, seed: Int): String {
                val decoder = StringDecoder()
                // The two long constants are combined by XOR to form the key handed to the
                // preparation step along with the seed.
                val chars = StringDecoder.prepare(DECODE_KEY xor KEY_MASK.toLong(), encoded.toCharArray(), seed)
                // The first four prepared characters act as a key: decoding starts after them,
                // each later character is XORed with the key character at position mod 4, and the
                // returned string drops them.
                decoder.position = 4
                while (decoder.position < chars.size) {
                    decoder.outputIndex = decoder.position - 4
                    val index = decoder.position
                    val mixed = (chars[decoder.position].code xor chars[decoder.position % 4].code).toLong()
                    val outputIndex = decoder.outputIndex.toLong()
                    val decoded: Char
                    try {
                        // The reflected method is resolved once and kept in the shared cache under
                        // a fixed number, so later characters and later calls skip the class load
                        // and lookup.
                        var method = ReflectionCache.methodCache.get(95825501)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 36,
                                ViewConfiguration.getZoomControlsTimeout().sign + 1533,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeName(0, 0, 0),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(95825501, method)
                        }
                        decoded = (method as Method).invoke(null, mixed, outputIndex, DECODE_KEY) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps an exception thrown by the target, so the cause is
                        // rethrown when present to surface the original failure.
                        throw (t.cause ?: t)
                    }
                    chars[index] = decoded
                    try {
                        // Nothing else in the loop changes decoder.position, so the loop ends only
                        // because this second call, given the decoder as both arguments, moves it
                        // forward.
                        var method = ReflectionCache.methodCache.get(184394216)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - (Process.myPid() shr 22),
                                ImageFormat.getBitsPerPixel(0) + 541,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeName(0, 1, 0),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(184394216, method)
                        }
                        (method as Method).invoke(null, decoder, decoder)
                    } catch (t: Throwable) {
                        throw (t.cause ?: t)
                    }
                }
                return String(chars, 4, chars.size - 4)
            }

            // Builds a reflected method name from the embedded byte table.
            private fun decodeName(first: Short, second: Int, third: Byte): String {
                // Output length is 1 minus four times third. Both call sites pass 0, so they get a
                // single byte equal to the start value and return before the table is read.
                val length = 1 - third * 4
                var value = 119 - second
                var index = 4 - first * 2
                val source = nameBytes
                val out = ByteArray(length)
                var position = -1
                val last = length - 1
                if (source == null) {
                    value = index + last
                    index++
                    position = -1
                }
                while (true) {
                    position++
                    out[position] = value.toByte()
                    if (position == last) {
                        // Bytes are widened as unsigned values so each maps to a char from 0 to
                        // 255.
                        return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    }
                    // Each further byte adds the next table entry to the running value, so the
                    // table holds differences between consecutive output bytes.
                    val step = source!![index]
                    index++
                    value += step
                }
            }
        }

        fun showError(message: String?) {
            // A null or blank message leaves any current error untouched. An existing helper text
            // is kept; otherwise the rebuilt string is interned and set.
            if (!message.isNullOrBlank()) {
                layout.error = message
                return
            }
            layout.helperText = layout.helperText ?: decodeString("", KeyEvent.getDeadChar(0, 0) + 1).intern()
        }

        override fun invoke(p1: String?) {
            showError(p1)
        }
    }
}
