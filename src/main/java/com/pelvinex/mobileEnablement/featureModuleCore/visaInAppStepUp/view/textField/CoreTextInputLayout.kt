/*
 * Connects this layout to its CoreEditText child: the child's onError callback sets either helper
 * text or an error label with an icon. The helper-text fallback comes from decode, which
 * transforms a string two characters per step through 16 rounds, each round calling static methods
 * found by reflection. Those methods are looked up once under integer keys in the shared
 * ReflectionCache, with names built by methodName.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField

import android.content.Context
import android.content.res.Resources
import android.media.AudioTrack
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.nz.paddedTextSize
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Base implementation of the TextInputLayout for the VSU
 */
open class CoreTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defaultStyleAttr: Int = com.google.android.material.R.style.Widget_Design_TextInputLayout): TextInputLayout(context, attrs, defaultStyleAttr) {

    /**
     * Error label of the layout, looked up again each time an error is shown.
     */
    private var errorView: AppCompatTextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The child must be a CoreEditText; a null or different edit text makes this cast throw
        // during inflation.
        val element = editText
        (element as CoreEditText).onError =  object: (String?) -> Unit {
            override fun invoke(message: String?) {
                // Null, empty and whitespace-only messages all take this branch, and CoreEditText
                // sends null whenever its validators report no error.
                if (message.isNullOrBlank()) {
                    // The elvis operator keeps any existing helper text, so decode is called only
                    // while helperText is null.
                    helperText = helperText ?: decode("", signOf(AudioTrack.getMinVolume()) + 1)
                } else {
                    // Setting error first lets TextInputLayout create its error label, which the
                    // lookup below depends on.
                    error = message
                    try {
                        // errorView is reassigned on every error, so it always refers to the label
                        // currently in the layout.
                        errorView = findViewById(com.google.android.material.R.id.textinput_error)
                        errorView?.let { view ->
                            val drawable = ContextCompat.getDrawable(view.context, R.drawable.vsu_ic_error)
                            val size = paddedTextSize(view)
                            drawable?.let { errorDrawable ->
                                errorDrawable.setBounds(0, 0, size, size)
                                // setCompoundDrawables uses the bounds set just above, so the icon
                                // is drawn as a size-by-size square at the start of the label.
                                view.setCompoundDrawables(errorDrawable, null, null, null)
                                // compoundDrawablePadding is measured in pixels.
                                view.compoundDrawablePadding = 10
                            }
                        }
                    } catch (ignored: Resources.NotFoundException) {
                        // A missing resource leaves the error text without its icon
                    }
                }
            }
        }
    }

    private companion object
    {
        // Keys of the string cipher
        private const val FIRST_ROUND_KEY = '\u5412'
        private const val FIRST_MIX_KEY = '\ue2b9'
        private const val SECOND_ROUND_KEY = '\u3984'
        private const val SECOND_MIX_KEY = '\u3f26'
        private const val KEY_MASK = 0x658bb0bbad39556eL

        /**
         * Byte table from which the names of the reflected cipher methods are built.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        /**
         * Decodes an obfuscated string two characters at a time, running the
         * cipher rounds through reflected methods.
         */
        private fun decode(encoded: String, length: Int): String {
            // encoded needs an even number of characters, because each step reads the characters
            // at index and index + 1.
            val chars = encoded.toCharArray()
            val state = DecodeState()
            val decoded = CharArray(chars.size)
            // The loop body never changes state.index itself; it moves forward only through the
            // reflected call that receives state.
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 each round, so it is 17721 after round
                // one and -22782 after round two.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left half is mixed into the new right half, and that new right half is
                    // then mixed into the new left half, so the two updates must run in this
                    // order.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (FIRST_ROUND_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val newRight = try {
                        // Both lookups in a round share key 430886635, so once either one has run,
                        // the other lambda is never called.
                        cached(430886635) {
                            (ReflectionCache.loadClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1499,
                                (TextUtils.getOffsetBefore("", 0) + 17037).toChar()) as Class<*>)
                                .getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                        }.invoke(null, right.code, mixedLeft, left.code ushr 5, FIRST_MIX_KEY.code) as Char
                    } catch (e: Throwable) {
                        // Reflective invocation wraps exceptions, so the cause is rethrown to
                        // surface the invoked method's own exception.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (SECOND_ROUND_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val newLeft = try {
                        cached(430886635) {
                            (ReflectionCache.loadClass(
                                35 - KeyEvent.normalizeMetaState(0),
                                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 1499,
                                (17038 - signOf(ViewConfiguration.getScrollFriction())).toChar()) as Class<*>)
                                .getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                        }.invoke(null, currentLeft.code, mixedRight, newRight.code ushr 5, SECOND_MIX_KEY.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // After 16 rounds, the finished pair goes back into the same two positions it came
                // from.
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                try {
                    cached(665901706) {
                        (ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionGroup(0L),
                            java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1500,
                            (signOf(AudioTrack.getMaxVolume()) + 17036).toChar()) as Class<*>)
                            .getMethod(methodName(1, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length must not exceed the number of encoded characters, or the String constructor
            // throws.
            return String(decoded, 0, length)
        }

        /**
         * Looks a reflected method up once and keeps it in the shared cache.
         */
        private fun cached(key: Int, lookup: () -> Method): Method {
            // A missing entry means the method has not been looked up yet; the result of lookup is
            // stored so later calls skip reflection.
            var method = ReflectionCache.cache[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.cache.put(key, method)
            }
            return method as Method
        }

        /**
         * Builds the name of a reflected cipher method from [nameBytes].
         */
        private fun methodName(seed: Int, lengthSeed: Short, indexSeed: Byte): String {
            // With all seeds at 0, length is 1 and last is 0, so the loop writes only the first
            // byte and returns before it reads the table.
            var value = 104 - seed
            val length = 1 - lengthSeed * 3
            var index = 3 - indexSeed * 2
            val table = nameBytes
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            // When there is no table, the first value is shifted by index before it is written.
            if (table == null) {
                value += index
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value = table!![index] + value
            }
        }

        // Returns -1, 0 or 1; NaN fails both comparisons and gives -1.
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
    }
}
