/*
 * Draws a popup's positive-button label as Compose Text, using the UI model's string resource, a
 * resource color and a test tag decoded at composition time. The tag comes from the companion's
 * decodeString, which looks up helper methods by reflection once, caches them in ReflectionCache
 * and passes each encoded character through them. Companion state is shared by all instances. Its
 * init fills methodNameTable before any method name is built. decodeCounter and decodeCounterNext
 * carry over from one decode to the next.
 */
package com.pelvinex.android.vdca.app.popup

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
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
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.ul.ResourceStrings
import com.pelvinex.android.vdca.app.uimodel.ManageCardPopupUiModel as ManageCardUiModel
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

internal class PopupButtonRowContent internal constructor(
    private val textProvider: ManageCardUiModel,
) {

    @Composable
    fun drawRowContent(rowScope: RowScope) {
        // Resolves the label through ResourceStrings from the model's positiveButtonText rather
        // than using a literal.
        val buttonText = ResourceStrings.stringOf(textProvider.positiveButtonText)
        val colorRes = colorResource(R.color.tlcm_popup_button_text)
        val letterSpacing = 0.1.sp
        val modifier: Modifier = Modifier
        // Key, length and offset for the tag are recomputed from platform calls on each
        // composition, and a right shift by 16 yields 0 for any timeout below 65536.
        val tagKey = (21802 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
        val tagLength = 11 - ImageFormat.getBitsPerPixel(0)
        val tagOffset = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 170
        // decodeString runs on every recomposition, and only the reflected helper methods stay
        // cached between calls.
        val tag = decodeString(tagKey, tagLength, tagOffset)
        Text(
            text = buttonText,
            modifier = modifier.testTag(tag.intern()).semantics { },
            color = colorRes,
            letterSpacing = letterSpacing,
        )
    }

    companion object {
        /**
         * Byte deltas read by secAlgMessages when building method names; exposed as a plain
         * mutable field, so any write changes later lookups.
         */
        @JvmField
        var methodNameTable: ByteArray? = null

        @JvmField
        var methodNameSeed = 0

        /**
         * Both counters advance mod 128 on each decode: starting from decodeCounterNext = 1, the
         * first call sets decodeCounter to 54 and decodeCounterNext to 121.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        private var encodedChars = CharArray(0)
        /**
         * Fixed value passed, with each character's index, into the mixing helper.
         */
        private var decodeKey = 4083076040137649056L

        /**
         * Runs when the companion is first loaded, so methodNameTable is non-null before
         * secAlgMessages reads it.
         */
        init {
            initializeDecoder()
        }

        internal fun initializeDecoder() {
            methodNameTable = ByteArray(0)
            methodNameSeed = 50
        }

        /**
         * Decodes [length] characters of [encodedChars], starting at [offset], with [key],
         * using helper methods that are looked up by reflection and cached in [ReflectionCache].
         */
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            val state = DecodeState()
            // Holds one long per output character until the second loop narrows them to chars.
            val decoded = LongArray(length)
            state.index = 0
            val step = decodeCounterNext + 53
            decodeCounter = step % 128
            while (state.index < length) {
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val base: Long
                try {
                    // Each helper is resolved once per cache id through ReflectionCache.findClass
                    // and getMethod, then served from methodCache on later characters and calls.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            35 - Color.argb(0, 0, 0, 0),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1499,
                            (TextUtils.lastIndexOf("", '0', 0) + 17038).toChar(),
                        ) as Class<*>
                        method = owner.getMethod(secAlgMessages(0, 0, 1), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    // The base value for this character comes from passing its char code to the
                    // cached one-argument static method.
                    base = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException, so the
                    // underlying cause is rethrown when present.
                    throw e.cause ?: e
                }
                val index = state.index.toLong()
                val currentKey = decodeKey
                val mixed: Long
                try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.findClass(
                            36 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1),
                            TextUtils.lastIndexOf("", '0', 0) + 139,
                            View.MeasureSpec.getSize(0).toChar(),
                        ) as Class<*>
                        method = owner.getMethod(
                            secAlgMessages(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    // Combines the base with the character's position, decodeKey and the caller's
                    // key to give the decoded value.
                    mixed = (method as Method).invoke(null, base, index, currentKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = mixed
                // This helper receives the shared DecodeState as both arguments, and the loop ends
                // only if it advances state.index, since nothing else in the loop changes it.
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.findClass(
                            35 - TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1817,
                            ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 53295).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Keeps only the low 16 bits of each decoded long as the output character.
                chars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    // Uses the same cache id as the first loop, so the entry is normally already
                    // present here.
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.findClass(
                            35 - Color.alpha(0),
                            1817 - Gravity.getAbsoluteGravity(0, 0),
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 53293).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(chars)
            // Parity stays fixed: an odd decodeCounterNext makes decodeCounter even, so check is
            // odd and decodeCounterNext stays odd. For example, 121 gives 174 % 128 = 46, and 46 +
            // 67 = 113.
            val check = decodeCounter + 67
            decodeCounterNext = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        /** Builds a method name from [methodNameTable]. */
        private fun secAlgMessages(count: Short, start: Int, bias: Byte): String {
            // With count 0 the array holds one byte, so the loop returns at once. The result is a
            // single character with code 122 - bias * 5, and the table is never read.
            var value = 122 - bias * 5
            val size = count * 2 + 1
            val table = methodNameTable
            var position = 3 - start * 3
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            // Without a table, the first byte comes from position + last instead of the bias
            // formula.
            if (table == null) {
                value = position + last
                index = -1
            }
            while (true) {
                index++
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // For longer names, each further byte adds the next table entry to the running
                // value, reading from index 4 - start * 3 onward.
                value += table!![position]
            }
        }
    }
}
