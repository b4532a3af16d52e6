/*
 * Renders a left-aligned column with a title and a subtitle for the digital wallet screen. Each
 * text comes from a string resource and is colored from the default in-app UI style. Each test tag
 * is built during composition by decodeString, which writes its result into a one-element array
 * that the caller then casts and interns. decodeString remaps a character table through one
 * reflectively found method and gets a key from another. It then walks its input from the end
 * backwards, looking each value up in the table and subtracting the key. The resolved Method
 * objects are stored in ReflectionCache under fixed integer ids, so later calls reuse them.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.bodyText
import com.pelvinex.android.vdca.app.theme.extraBoldText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

object DigitalWalletComposables {
    /**
     * Source bytes for decodeMethodName. When it is null, that method shifts its starting value by
     * the start position instead.
     */
    private val methodNameBytes: ByteArray? = byteArrayOf()
    /**
     * decodeString tests this flag first. While it is true, the byte path runs and returns before
     * the other two paths are reached.
     */
    private val decodeFromBytes = true
    private val decodeFromChars = true
    /**
     * Passed to the reflectively resolved key method. The int that method returns is subtracted
     * from every looked-up table character.
     */
    private val keySeed = 904479438
    /**
     * When non-null, each entry is remapped before lookups. When null, remapping is skipped and
     * the later table!! lookups fail.
     */
    private val charTable: CharArray? = charArrayOf()

    val content = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val titleText = StringValue(R.string.vcf_digital_wallet_title).get()
            // decodeString returns nothing and reports through out[0], so this holder must be
            // filled before testTag reads it.
            val titleTag = arrayOfNulls<Any>(1)
            // The offset is 127 plus the result of the platform call. The byte path adds it to
            // each signed byte, so a byte of -5 looks up table index 122.
            decodeString(
                "",
                null, null, ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 127, titleTag
            )
            extraBoldText(
                text = titleText,
                modifier = Modifier
                    .testTag((titleTag[0] as String).intern())
                    .padding(start = 24.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()),
            )
            Spacer(modifier = Modifier.height(8.dp))

            val subtitleText = StringValue(R.string.vcf_digital_wallet_screen_subtitle).get()
            // A second holder is used, so the title's tag is not overwritten.
            val subtitleTag = arrayOfNulls<Any>(1)
            // Same offset scheme as the title, with a different platform call added to 127.
            decodeString(
                "",
                null, null, TextUtils.indexOf("", "", 0) + 127, subtitleTag
            )
            bodyText(
                text = subtitleText,
                modifier = Modifier
                    .testTag((subtitleTag[0] as String).intern())
                    .padding(start = 24.dp, end = 24.dp),
                color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()),
            )
            Spacer(modifier = Modifier.height(23.dp))
        }
    }

    // Decodes an obfuscated string into out[0]; the character table and key come from reflectively resolved helpers.
    private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
        val charInput: CharArray? = chars?.toCharArray()
        // A null encoded yields a null byteInput, which the byte path dereferences with !!.
        val byteInput: ByteArray? = encoded?.toByteArray(charset(""))
        // Index and count live on this object rather than in locals, because the reflective step
        // method receives it and advances it.
        val state = DecodeState6()
        var table = charTable
        if (table != null) {
            val length = table.size
            val mapped = CharArray(length)
            for (index in 0 until length) {
                val mappedChar: Char
                try {
                    // Checks the cache first, so the table-mapping method is resolved and its name
                    // built only when the cache has no entry.
                    var method = ReflectionCache.methods.get(759987564)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(
                            37 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            1570 - Color.red(0),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        // The lookup asks for a static method taking one primitive int, and it is
                        // invoked with a null receiver.
                        method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(759987564, method)
                    }
                    mappedChar = (method as Method).invoke(null, table[index].code) as Char
                } catch (e: Throwable) {
                    // Rethrows the wrapped cause, so callers see the mapper's own exception rather
                    // than the reflection wrapper.
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
            }
            // Only the local reference is replaced; the charTable field keeps its unmapped
            // entries.
            table = mapped
        }

        val key: Int
        try {
            var method = ReflectionCache.methods.get(-395127224)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    34 - View.MeasureSpec.getSize(0),
                    1784 - SystemClock.elapsedRealtime().compareTo(0L),
                    View.combineMeasuredStates(0, 0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-395127224, method)
            }
            // Computed once per call and applied to every output character.
            key = (method as Method).invoke(null, keySeed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        if (decodeFromBytes) {
            val bytes = byteInput!!
            state.count = bytes.size
            val result = CharArray(state.count)
            state.index = 0
            while (state.index < state.count) {
                // Reads the input in reverse. With count 3, result[0] comes from bytes[2] and
                // result[2] from bytes[0]. Byte plus Int gives an Int table index.
                result[state.index] = (table!![bytes[state.count - 1 - state.index] + offset].code - key).toChar()
                try {
                    // This loop never increments state.index itself. Progress depends entirely on
                    // the cached step method advancing the shared state.
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            KeyEvent.getDeadChar(0, 0) + 35,
                            ExpandableListView.getPackedPositionType(0L) + 1852,
                            Color.green(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }

        // The int-array path subtracts the offset instead of adding it, and advances the index
        // locally without reflection.
        if (!decodeFromChars) {
            val ints = codes!!
            state.count = ints.size
            val result = CharArray(state.count)
            state.index = 0
            while (state.index < state.count) {
                result[state.index] = (table!![ints[state.count - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            out[0] = String(result)
            return
        }

        // The char path also subtracts the offset, here from each char code, before the table
        // lookup.
        val input = charInput!!
        state.count = input.size
        val result = CharArray(state.count)
        state.index = 0
        // Exits only when state.index reaches count, which again relies on the reflective step
        // advancing the shared state.
        while (true) {
            if (state.index >= state.count) {
                out[0] = String(result)
                return
            }
            result[state.index] = (table!![input[state.count - 1 - state.index].code - offset].code - key).toChar()
            try {
                var method = ReflectionCache.methods.get(864139522)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        Color.green(0) + 35,
                        View.resolveSize(0, 0) + 1852,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(864139522, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    // Builds the name of the reflectively called table mapper into out[0].
    private fun decodeMethodName(seed: Byte, start: Short, length: Short, out: Array<Any?>) {
        // With start 0 the position begins at 3. It is incremented before each source read, so the
        // first byte read is source[4].
        var position = 3 - start * 4
        val source = methodNameBytes
        // For length 0 the size is 1. The loop then writes the initial value and returns without
        // touching source.
        val size = length * 4 + 1
        // Seed 0 gives a starting value of 71. This value is written as the first output byte.
        var value = seed * 2 + 71
        val result = ByteArray(size)
        var written = 0
        if (source == null) {
            value += position
        }
        while (true) {
            position++
            val next = written + 1
            result[written] = value.toByte()
            if (next == size) {
                // each byte becomes one Latin-1 character
                out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            // Each following byte is a running sum: the previous value plus the next source byte,
            // truncated to a byte when stored.
            value = source!![position] + value
            written = next
        }
    }
}
