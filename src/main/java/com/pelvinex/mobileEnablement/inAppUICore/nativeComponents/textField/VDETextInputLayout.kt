/*
 * A Material text input layout that sets the configured input typeface when constructed. Once
 * inflated, it links a handler to a VDEEditText child so that messages sent through that field's
 * onError callback appear as this layout's error, with an icon before the text. A blank message
 * sets helper text instead: the current helper text is reused, or else fallback text is built by
 * decodeString. That method transforms a character array through two methods found by reflection
 * and kept in ReflectionCache under integer keys. The handler writes the layout's errorTextView
 * field each time it shows an error.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

import android.content.Context
import android.content.res.Resources
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * VDE Custom Implementation of Android Material TextInputLayout.
 */
open class VDETextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.style.Widget_Design_TextInputLayout
) : TextInputLayout(context, attrs, defStyleAttr) {
    private val viewMap: MutableMap<Int, View?> = LinkedHashMap()
    /**
     * Set by the error handler to the Material error view on every non-blank message. It stays
     * null until then, or if that view is not found.
     */
    private var errorTextView: AppCompatTextView? = null

    init {
        ButtonStyler.applyInputTypeface(this, VisaInAppUIConfig.fontTheme())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only a VDEEditText child gets the error hook. Any other edit text, or none, leaves
        // errors unwired.
        if (editText is VDEEditText) {
            (editText as VDEEditText?)!!.onError = ErrorMessageHandler(this)
        }
    }

    /**
     * Implements Function1 so that an instance can be assigned directly to the edit text's onError
     * property.
     */
    private class ErrorMessageHandler(private val layout: VDETextInputLayout) : Function1<String?, Unit> {
        override fun invoke(msg: String?) {
            showErrorOrHelper(msg)
        }

        private fun showErrorOrHelper(error: String?) {
            // Null, empty and whitespace-only messages all take the helper-text path rather than
            // showing an error.
            if (error.isNullOrBlank()) {
                // Existing helper text is kept. Fallback text is computed only when no helper text
                // is set.
                layout.helperText = layout.helperText
                    ?: decodeString("", -MotionEvent.axisFromString("")).intern()
            } else {
                // The error is set before the lookup below, because setting it enables Material's
                // error view, which findViewById then locates.
                layout.error = error
                try {
                    layout.errorTextView =
                        layout.findViewById(com.google.android.material.R.id.textinput_error)
                    // If the error view is missing, the error text stays shown without an icon.
                    val textView = layout.errorTextView ?: return
                    val errorIcon = ContextCompat.getDrawable(textView.context, R.drawable.vde_ic_error)
                    // The icon is square, with a side equal to the text size plus 12 px. For
                    // example, 42 px text gives a 54 × 54 icon.
                    val sizeInt = textSizeWithPadding(textView)
                    if (errorIcon != null) {
                        // Bounds must be set explicitly because setCompoundDrawables draws the
                        // drawable at whatever bounds it already has.
                        errorIcon.setBounds(0, 0, sizeInt, sizeInt)
                        textView.setCompoundDrawables(errorIcon, null, null, null)
                        textView.compoundDrawablePadding = 10
                    }
                } catch (resourceException: Resources.NotFoundException) {
                    SystemClock.elapsedRealtimeNanos()
                }
            }
        }

        companion object {
            /**
             * Used twice: combined by xor when calling StringDecoder.decode, and passed raw to the
             * first reflective method for every character.
             */
            private const val KEY = -9193084175753864510L
            private val NAME_BYTES = byteArrayOf()

            // Rebuilds an encoded string literal through the reflective decoder.
            private fun decodeString(encoded: String?, seed: Int): String {
                // The loop below changes only state.offset itself. It ends only if the second
                // reflective call advances state.index.
                val state = StringDecoder()
                val chars = StringDecoder.decode(KEY xor 0xa4845e707fd12647uL.toLong(), encoded?.toCharArray(), seed)
                // The first four characters serve only as a rotating mixing key and are dropped
                // from the result.
                state.index = 4
                while (state.index < chars.size) {
                    state.offset = state.index - 4
                    val position = state.index
                    // Each character is xored with one of the four leading characters, chosen by
                    // index mod 4. For example, index 6 mixes with character 2.
                    val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                    val offset = state.offset.toLong()
                    val key = KEY
                    val decoded: Char
                    try {
                        // On a cache miss, the class and a method taking three longs are resolved
                        // once and stored, so later characters skip reflection.
                        var method = ReflectionCache.methodCache[95825501]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 36,
                                (Process.getThreadPriority(0) + 20 shr 6) + 1534,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                methodName(0, 0, 0),
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE,
                                java.lang.Long.TYPE
                            )
                            ReflectionCache.methodCache[95825501] = method
                        }
                        decoded = (method as Method).invoke(null, mixed, offset, key) as Char
                    } catch (e: Throwable) {
                        // Unwraps the cause, such as the cause of an InvocationTargetException, so
                        // callers see the invoked method's own exception. Other throwables are
                        // rethrown unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chars[position] = decoded
                    try {
                        var method = ReflectionCache.methodCache[184394216]
                        if (method == null) {
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionGroup(0L) + 35,
                                TextUtils.indexOf("", '0', 0) + 541,
                                (1 - timeout.compareTo(0L)).toChar()
                            ) as Class<*>
                            // The method takes two Object parameters. The same state object is
                            // passed as both arguments.
                            method = type.getMethod(methodName(1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[184394216] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // Needs at least four characters; the result is everything after the
                // four-character key.
                return String(chars, 4, chars.size - 4)
            }

            /**
             * Builds a string of length 1 - 3·third whose first code is 119 - first. For example,
             * methodName(1, 0, 0) yields one character with code 118.
             */
            private fun methodName(first: Short, second: Short, third: Byte): String {
                var value = 119 - first
                val length = 1 - third * 3
                var source = 4 - second * 2
                val bytes = ByteArray(length)
                var count = 0
                while (true) {
                    val next = count + 1
                    bytes[count] = value.toByte()
                    // The first byte is written before this check. A length of 1 therefore returns
                    // without ever reading NAME_BYTES.
                    if (next == length) {
                        // Masking with 0xff maps each byte to a character code from 0 to 255.
                        return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    }
                    value += NAME_BYTES[source]
                    source++
                    count = next
                }
            }
        }
    }
}
