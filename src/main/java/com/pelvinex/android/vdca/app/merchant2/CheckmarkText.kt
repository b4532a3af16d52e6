/*
 * Draws a checkmark row for the merchant screens and holds a character-table string decoder whose
 * arithmetic steps are looked up by reflection and then cached. CheckmarkText puts a fixed
 * checkmark icon before either styled or plain text, and tags that text so tests can find it by
 * resource id. decodeString walks charTable from an offset. For each entry, one reflected call
 * turns it into a key, a second combines that key with the position, keyMask and a caller key, and
 * a third advances a shared DecodeState. decodeBytes builds method names from small seeds, and
 * both decoders return their result in the first slot of an out array.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.bodyText
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Shows annotatedText when it is non-null and otherwise plainText. plainText defaults to empty, so
 * a caller that passes neither gets a row with only the icon. testTag goes on the text, not the
 * whole row.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CheckmarkText(annotatedText: AnnotatedString? = null, plainText: String = "", testTag: String, fontFamily: FontFamily)
{
    // The same 10 dp is used above and below each row, so consecutive rows sit 20 dp apart.
    val vCheckmark = 10.dp
    Row(modifier = Modifier.padding(
        horizontal = 0.dp,
        vertical = vCheckmark,
    ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top)
    {

        Icon(painter = painterResource(id = R.drawable.ic_cof_checkmark),
            contentDescription = null,
            modifier = Modifier.padding(
                end = 12.dp,
            ))

        // A non-null annotated string takes priority even if plainText is also given. Only this
        // branch sets FontSynthesis.Weight, which lets bold spans render with a font family that
        // has no bold face.
        if (annotatedText != null)
        {

            Text(text = annotatedText,
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag(testTag),
                style = TextStyle(fontSynthesis = FontSynthesis.Weight, fontFamily = fontFamily))

        }
        else
        {

            // The plain branch uses the theme's bodyText with only the font family overridden.
            bodyText(text = plainText, modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag(testTag), style = TextStyle(fontFamily = fontFamily))

        }
    }
}

/**
 * Reads the current value of the state, so a composable that calls this recomposes when that value
 * changes.
 */
private fun unwrapState(_state: State<StopPaymentState>): StopPaymentState
{
    return _state.value
}

// Decodes n characters of charTable starting at off with ch as key; the cipher steps are resolved reflectively.
private fun decodeString(ch: Char, n: Int, off: Int, out: Array<Any?>)
{
    // A single DecodeState carries the loop index, which the reflected step mutates, so the while
    // conditions read it rather than a local counter.
    val state = DecodeState()
    val decR = LongArray(n)
    state.index = 0
    while (state.index < n)
    {
        val position = state.index
        // Requires charTable to be set and off + n to lie within it. The !! throws if the table is
        // still null.
        val encryptedChar = (charTable!![off + state.index])
        val keyLong = try
        {
            // Each reflected method is resolved once and stored under a fixed integer key, so
            // later calls skip the class and name lookup.
            var method = ReflectionCache.methodCache.get(999228525)
            if (method == null)
            {
                val cls = ReflectionCache.resolveClass(35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    ImageFormat.getBitsPerPixel(0) + 1500,
                    (17037 - ExpandableListView.getPackedPositionType(0L)).toChar()) as Class<*>
                // 0x89 and 7 is 1, so lengthSeed is 1 and offsetSeed is 0.
                val lengthSeed = (DECODE_SEED and 7).toByte()
                val offsetSeed = (lengthSeed - 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeBytes(lengthSeed.toShort(), offsetSeed, offsetSeed, name)
                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(999228525, method)
            }
            (method as Method).invoke(null, encryptedChar.code) as Long
        }
        catch (e: Throwable)
        {
            // Reflection wraps exceptions thrown by the target, so the underlying cause is
            // rethrown when one exists.
            throw e.cause ?: e
        }
        // The position is widened to Long to match the second reflected method's parameter types.
        val idxLong = (state.index.toLong())
        val xoredLong = try
        {
            var method = ReflectionCache.methodCache.get(-527659451)
            if (method == null)
            {
                val cls = ReflectionCache.resolveClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 138,
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                val seed: Byte = 0
                val name = arrayOfNulls<Any>(1)
                decodeBytes(seed.toShort(), seed, seed, name)
                method = cls.getMethod(name[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-527659451, method)
            }
            (method as Method).invoke(null, keyLong, idxLong, keyMask, ch.code) as Long
        }
        catch (e: Throwable)
        {
            throw e.cause ?: e
        }
        // Each value is stored at the position captured before the step call, so the result does
        // not depend on how far that call moves the index.
        decR[position] = (xoredLong)
        // Advances state.index
        try
        {
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null)
            {
                val uptimeMillis = SystemClock.uptimeMillis()
                method = (ReflectionCache.resolveClass(36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                    1817 - (ViewConfiguration.getTouchSlop() shr 8),
                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 53294).toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, state, state)
        }
        catch (e: Throwable)
        {
            throw e.cause ?: e
        }
    }

    // The second pass resets the index and reuses the method cached under the same key when it is
    // present. With n = 0 neither loop runs and the result is an empty string.
    val decR2 = CharArray(n)
    state.index = 0
    while (state.index < n)
    {
        // toInt().toChar() keeps only the low 16 bits of each decoded Long.
        decR2[state.index] = (decR[state.index].toInt().toChar())
        try
        {
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null)
            {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                method = (ReflectionCache.resolveClass(35 - (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1),
                    1817 - Color.green(0),
                    (53294 - ExpandableListView.getPackedPositionType(0L)).toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, state, state)
        }
        catch (e: Throwable)
        {
            throw e.cause ?: e
        }
    }

    // Callers read the decoded string from out[0], so out must have at least one slot.
    out[0] = String(decR2)
}

val DECODE_SEED: Int = 0x89

// Builds a short string from the seeds and the emptyBytes table.
private fun decodeBytes(valueSeed: Short, lengthSeed: Byte, offsetSeed: Byte, out: Array<Any?>)
{
    // The start byte is 122 - 5 × valueSeed and the length is 1 + 3 × lengthSeed. For example,
    // seeds 0, 0, 0 give a one-byte result of 122 without reading the table.
    var po = 4 + (offsetSeed * 3);
    val ss = 122 - (valueSeed * 5);
    val sl = 1 + (lengthSeed * 3);
    val opa = emptyBytes;
    val dec = ByteArray(sl);
    var idx = 0;
    var so = ss;
    // This branch runs only when the table is null, and it then starts from po - sl instead of ss.
    if (opa == null)
    {
        so = po - sl;
        po += 1;
    }
    // Each later byte is the previous one minus the next table entry, and the loop stops once sl
    // bytes are written.
    while (true)
    {
        dec[idx] = so.toByte();
        idx += 1;
        if (idx == sl)
        {
            break;
        }
        so -= (opa[po]).toInt();
        po += 1;
    }

    // ISO-8859-1 maps each byte to the char with the same value, so the byte arithmetic carries
    // over directly into the string.
    val result = String(dec, kotlin.text.Charsets.ISO_8859_1)
    out[0] = result
}

val emptyBytes: ByteArray = ByteArray(0)

/**
 * Stays null until assigned, and decodeString depends on it being set first.
 */
private var charTable: CharArray? = null

/**
 * Passed unchanged as the third argument of the combining step on every character.
 */
private var keyMask: Long = 0L

// Lets the pause/resume screen of this package decode its strings with this file's table.
internal fun decodeCheckmarkString(ch: Char, n: Int, off: Int, out: Array<Any?>) = decodeString(ch, n, off, out)
