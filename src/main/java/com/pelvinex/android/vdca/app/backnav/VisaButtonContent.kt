/*
 * Draws a full-size Compose header with a close button at the start and a centred label, and gives
 * each of them a test tag that is built at runtime. The companion's decode builds those tags: it
 * shifts each character by an offset, passes it through unmask, then may rotate and reverse the
 * array. Both unmask and advance look up a static method through ReflectionCache on first use and
 * store it in ReflectionCache.cache under a fixed key, so later calls skip the lookup. A tap on
 * the button goes through OnClickAction to AuthViewModel.clearState. Both tagged nodes expose
 * their tags as resource ids.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

internal class VisaButtonContent(
    private val state: WebContentHost,
    private val controller: AuthViewModel,
) {

    /**
     * Nothing is remembered across compositions, so each recomposition decodes both tags again.
     */
    @Composable
    fun Content() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The reverse flag is true, so the rotated characters are read back to front before
            // they become the tag.
            val iconTag = decode(
                Color.red(0) + 194,
                TextUtils.getOffsetBefore("", 0) + 23,
                14 - KeyEvent.getModifierMetaStateMask().toByte(),
                true,
                ""
            )
            // A tap calls controller.clearState through OnClickAction. Because mergeDescendants is
            // false, TestTagResourceIdSetter turns on resource-id tags for this node only.
            IconButton(
                onClick = OnClickAction(controller),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .testTag(iconTag)
                    .semantics(mergeDescendants = false, properties = TestTagResourceIdSetter),
                content = closeIconComposable
            )
            // The sign of complexToFloat becomes -1, 0 or 1, and that value is subtracted from the
            // length argument below.
            val complexToFloat = TypedValue.complexToFloat(0)
            val textTag = decode(
                194 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                23 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                (Process.myPid() shr 22) + 17,
                true,
                ""
            )
            // The 48dp horizontal padding comes after fillMaxWidth, so the centred text stays
            // clear of both ends, including the button at the start.
            Text(
                text = state.label().get(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .testTag(textTag)
                    .semantics(
                        mergeDescendants = false,
                        properties = TestTagResourceIdEnabler::enableTestTags
                    )
                    .padding(horizontal = 48.dp),
                style = MaterialTheme.visaTypography.buttonText,
                textAlign = TextAlign.Center,
            )
        }
    }

    private companion object {
        /**
         * Passed as the second argument to every unmask call.
         */
        private const val KEY: Int = 324602518

        /**
         * Holds the byte steps that methodName adds to its running value after the first byte. If
         * the table is null, last is added to the start value instead.
         */
        private val nameTable: ByteArray? = byteArrayOf()

        // Restores an encoded string: shifts, unmasks, rotates and optionally reverses the characters.
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // Each of the first length characters of encoded is shifted by offset and then
            // unmasked with KEY. The loop ends only if advance moves cursor.index forward.
            val source = encoded?.toCharArray()
            val cursor = CipherCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = source!![cursor.index]
                result[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                result[position] = unmask(result[position], KEY)
                advance(
                    cursor,
                    42 - Color.blue(0),
                    293 - View.getDefaultSize(0, 0),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                )
            }
            // Rotates left by rotation places: with length 5 and shift 2, abcde becomes cdeab. The
            // array is copied first so that both arraycopy calls read unchanged data.
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            // Reverses the rotated array into a new one, so cdeab ends as baedc.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    advance(
                        cursor,
                        42 - View.resolveSizeAndState(0, 0, 0),
                        292 - MotionEvent.axisFromString(""),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                    )
                }
                result = reversed
            }
            return String(result)
        }

        /**
         * Gets a static two-int method from a class returned by ReflectionCache.resolveClass and
         * caches it under a fixed key. It calls that method with the character code and the key,
         * then casts the result to Char.
         */
        private fun unmask(value: Char, key: Int): Char {
            try {
                var method = ReflectionCache.cache[1538736514]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - TextUtils.indexOf("", ""),
                        (Process.myPid() shr 22) + 1748,
                        (TextUtils.indexOf("", '0', 0) + 40783).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[1538736514] = method
                }
                return (method as Method).invoke(null, value.code, key) as Char
            } catch (e: Throwable) {
                // Rethrows the cause, so an exception raised inside the invoked method surfaces
                // instead of its reflection wrapper. Any other failure is rethrown as it is.
                throw e.cause ?: e
            }
        }

        /**
         * Uses the same lookup-and-cache pattern as unmask, under its own key. The static method
         * receives the cursor as both arguments, and it is what steps the loops in decode.
         */
        private fun advance(cursor: CipherCursor, classId: Int, classKey: Int, classSeed: Char) {
            try {
                var method = ReflectionCache.cache[1430869367]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(classId, classKey, classSeed) as Class<*>
                    // The name is built by methodName only on this first lookup, before the method
                    // is cached.
                    method = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.cache[1430869367] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Builds a string of size bytes, starting at value and adding table entries from index 4
         * onward. With all-zero arguments size is 1, so the loop writes one byte and returns
         * before it reads the table.
         */
        private fun methodName(first: Byte, second: Short, third: Int): String {
            var index = 3 - second * 4
            val size = 1 - first * 2
            val table = nameTable
            var value = third * 2 + 121
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            if (table == null) {
                value = last + value
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one character with a zero high byte.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                position++
                value += table!![index]
            }
        }
    }
}
