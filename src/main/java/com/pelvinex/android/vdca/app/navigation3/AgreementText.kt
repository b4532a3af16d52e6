/*
 * Renders a terms-and-conditions sentence as clickable Compose text made of normal-weight lead-in
 * text, a bold underlined link label carrying a URL annotation, and a bold trailing period. A tap
 * is resolved by looking up the string annotation at the tapped character offset; when one is
 * found, the optional back callback runs and then the controller navigates to a fixed route. The
 * test tag is built at runtime by decodeString, which shifts each input char, maps it through a
 * method found by reflection and cached in ReflectionCache, and may then rotate and reverse the
 * result. decodeName builds a reflected method name from a byte table of deltas.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.os.SystemClock

/**
 * Passed as the second argument to the reflected char-mapping call for every character.
 */
private const val DECODE_KEY = 324602595

/**
 * decodeName walks this table and subtracts each byte it reads from the running value to get the
 * next output byte.
 */
private val nameTable = byteArrayOf()

@Composable
fun ShowAgreement(
    tncTextViewState: TnCTextViewState,
    modifier: Modifier,
    onBack: (() -> Unit)? = null,
    navController: NavController
) {
    // The URL serves as both the annotation tag and its item, so dispatchLinkClick hands this same
    // string to the click callback.
    val tncUrl = tncTextViewState.tncUrlText.get()
    val annotatedTextString: AnnotatedString = buildAnnotatedString {

        withStyle(SpanStyle(color = tncTextViewState.tncTextColor, fontWeight = FontWeight.Normal)) {
            append(tncTextViewState.tncText.get() + StringValue(R.string.vcf_empty_string).get())
        }

        withStyle(SpanStyle(color = tncTextViewState.tncTextColor, fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
            // Only this range carries an annotation, so only taps on the link label lead to
            // navigation.
            appendLinkAnnotation(this, tncTextViewState.tncLinkText.get(),tncUrl)
        }
        withStyle(SpanStyle(color = tncTextViewState.tncTextColor, fontWeight = FontWeight.Bold)) {
            append(StringValue(R.string.vcf_period).get())
        }
    }

    val configuredFont = VisaInAppUIConfig.fontTheme().fontPath

    // An empty configured path falls back to the default family; otherwise the font is loaded from
    // the app's assets through the current context.
    val configuredFontFamily =
        if(configuredFont == "") FontFamily.Default else FontFamily(Font(configuredFont, LocalContext.current.assets))

    ClickableText(
        text = annotatedTextString,
        modifier = modifier.semantics(mergeDescendants = false) {
            // Lets UI test tools that read resource ids find this node by its test tag.
            testTagsAsResourceId = true
        }.testTag(
            decodeString(
                ExpandableListView.getPackedPositionChild(0L) + 153,
                24 - TextUtils.indexOf("", '0'),
                16 - java.lang.Long.signum(SystemClock.elapsedRealtime()),
                false,
                ""
            )
        ),
        style = TextStyle(fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal, fontFamily = configuredFontFamily),
        onClick = { offset ->
            dispatchLinkClick(annotatedTextString, offset) { url ->
                println("Clicked URL: $url")
                // The back callback runs before navigation, and the route is fixed, so the tapped
                // URL itself only reaches the log line above.
                onBack?.invoke()
                navController.navigate(EncodedString.PairString.route)
            }
        }
    )
}

fun appendLinkAnnotation(
    builder: AnnotatedString.Builder,
    linkLabel: String,
    url: String
) {
    // The annotation covers everything appended until pop, so the pop right after the label keeps
    // the period out of the clickable range.
    builder.pushStringAnnotation(tag = url, annotation = url)
    builder.append(linkLabel)
    builder.pop()
}

fun dispatchLinkClick(
    text: AnnotatedString,
    offset: Int,
    onLinkClick: (String) -> Unit
) {
    // A zero-width range at the offset returns annotations covering that character; a tap outside
    // the link finds none and does nothing, and if several overlap the first wins.
    text.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation: AnnotatedString.Range<String> ->
        onLinkClick(annotation.item)
    }
}

// Decodes an obfuscated string literal: shifts and transforms each char, then optionally rotates and reverses.
private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
    val source = encoded.toCharArray()
    val state = DecodeState()
    var chars = CharArray(length)
    state.index = 0
    while (state.index < length) {
        state.current = source[state.index]
        // The offset is added to the character code before mapping, e.g. offset 3 turns code 65
        // into 68.
        chars[state.index] = (offset + state.current.code).toChar()
        val position = state.index
        val mixed = chars[position]
        val charValue: Char
        try {
            // The method is resolved by reflection once per cache key and stored, so later
            // characters and later calls reuse it.
            var method = ReflectionCache.methods[1538736514]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionChild(0L) + 36,
                    TextUtils.indexOf("", "", 0) + 1748,
                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 40782).toChar()
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.methods[1538736514] = method
            }
            // The reflected call is static (null receiver), and its Char result replaces the
            // shifted character.
            charValue = (method as Method).invoke(null, mixed.code, DECODE_KEY) as Char
        } catch (e: Throwable) {
            // Reflection wraps errors thrown by the invoked method, so the cause is rethrown to
            // surface the original error.
            throw e.cause ?: e
        }
        chars[position] = charValue
        try {
            // Nothing else in this loop changes state.index, so the loop relies on this reflected
            // call on the shared state to move forward; the reverse loop uses the same cache key
            // and shares whichever method is resolved first.
            var method = ReflectionCache.methods[1430869367]
            if (method == null) {
                val classSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 42
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val stateClass = ReflectionCache.loadClass(
                    classSeed,
                    java.lang.Long.signum(packedPosition) + 294,
                    View.combineMeasuredStates(0, 0).toChar()
                ) as Class<*>
                val zero: Byte = 0
                val minusOne = (zero - 1).toByte()
                method = stateClass.getMethod(
                    decodeName(zero.toInt(), minusOne, (minusOne + 1).toByte()),
                    Any::class.java,
                    Any::class.java
                )
                ReflectionCache.methods[1430869367] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Rotates left by the shift: with "abcde" and shift 2, "ab" goes to the end and "cde" to the
    // front, giving "cdeab". A shift larger than length makes arraycopy throw; zero or less skips
    // rotation.
    if (rotation > 0) {
        state.shift = rotation
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
        System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
    }
    if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
            // Output position i takes input position length - 1 - i, so the last character comes
            // first.
            reversed[state.index] = chars[length - state.index - 1]
            try {
                var method = ReflectionCache.methods[1430869367]
                if (method == null) {
                    val stateClass = ReflectionCache.loadClass(
                        90 - AndroidCharacter.getMirror('0').code,
                        Process.getGidForName("") + 294,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    method = stateClass.getMethod(
                        decodeName(zero.toInt(), minusOne, (minusOne + 1).toByte()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        chars = reversed
    }
    return String(chars)
}

// Builds a reflected method name from the name table; each byte after the first is a delta from the previous one.
private fun decodeName(seed: Int, start: Byte, size: Byte): String {
    val table = nameTable
    // The first output byte comes from the seed alone; each later byte is the previous value minus
    // the next table byte.
    var value = 121 - seed * 4
    // position is incremented before the first table read, so reading starts at start + 5.
    var position = start + 4
    // A size of 0 gives one byte, and the loop returns after writing it without reading the table.
    val length = size * 4 + 1
    val bytes = ByteArray(length)
    val last = length - 1
    var index = 0
    while (true) {
        position++
        bytes[index] = value.toByte()
        if (index == last) {
            // ISO-8859-1 maps each byte to one character, so the name has exactly length
            // characters.
            return String(bytes, Charsets.ISO_8859_1)
        }
        // E.g. a running value of 100 and a table byte of 3 give 97 as the next byte.
        val next = table[position]
        index++
        value = -next + value
    }
}
