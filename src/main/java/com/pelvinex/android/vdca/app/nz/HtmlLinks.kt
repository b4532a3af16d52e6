/*
 * Turns HTML anchor tags in a TextView's text into clickable spans that report each link's target
 * and visible text to a LinkListener, and starts an Intent for a URL from an activity. linkifyHtml
 * parses the markup, replaces each URLSpan with a LinkSpan (plus a color span when underlining),
 * then installs the text; applyLinks is the entry point that skips null views. openUrl gets its
 * intent action from decodeString, which builds a character table through reflected methods cached
 * in ReflectionCache and then maps a reversed input through that table. decodeMethodName supplies
 * one such method name from methodNameBytes.
 */
package com.pelvinex.android.vdca.app.nz

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Process
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Turns the anchor tags of HTML markup into clickable links on text views.
 */
object HtmlLinks {
    /**
     * Interface for link clicked listeners.
     */
    interface LinkListener {
        /**
         * Called when a link is clicked.
         */
        fun onLinkClicked(url: String, text: String)
    }

    // Byte table from which reflective method names are built.
    private val methodNameBytes: ByteArray = byteArrayOf()

    // Selects the source that decodeString reads from.
    private val decodeFromBytes = true
    /**
     * Read only when decodeFromBytes is false; it then picks the char source over the int index
     * array.
     */
    private val decodeFromChars = true

    /**
     * Passed to a reflected method whose int result is subtracted from every decoded character.
     */
    private val shiftSeed = 904479410

    /**
     * Each entry is translated into the lookup table of decodeString, so every adjusted input
     * value must fall inside its size.
     */
    private val alphabet: CharArray = charArrayOf()

    /**
     * Linkify a TextView's content specified by HTML markup.
     *
     * @param textView The text view to linkify.
     * @param html HTML version of the text which may contain anchor tags.
     * @param listener the link clicked listener
     */
    fun applyLinks(textView: TextView?, html: String?, listener: LinkListener) {
        // A null view is ignored; links are always colored and underlined on this path.
        if (textView != null) {
            linkifyHtml(textView, html, listener, true)
        }
    }

    /**
     * Opens the given URL from the given activity.
     *
     * @param theURL the URL string.
     * @param theSource the source activity.
     */
    fun openUrl(theURL: String, theSource: Activity) {
        val out = arrayOfNulls<Any>(1)
        // The platform-derived value is passed as the offset applied to every input element.
        decodeString("", null, null, (ViewConfiguration.getFadingEdgeLength() shr 16) + 127, out)
        // intern returns the canonical String instance for the decoded action.
        val action = (out[0] as String).intern()
        try {
            theSource.startActivity(Intent(action).apply {
                // Concatenation with a literal produces a new string, which Uri.parse turns into
                // the intent data.
                data = Uri.parse("" + theURL)
            })
        } catch (e: ActivityNotFoundException) {
            // No installed activity opens the link: the tap does nothing
        }
    }

    /**
     * Linkify a textview's content.
     *
     * @param textview the text view.
     * @param html     HTML version of the text which may contain anchor tags.
     * @param listener the link clicked listener
     * @param underlineText color and underline the links
     */
    fun linkifyHtml(
        textview: TextView,
        html: String?,
        listener: LinkListener,
        underlineText: Boolean = true
    ) {
        val from = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        val styledText = SpannableStringBuilder(from)
        // getSpans returns an array snapshot, so removing spans inside the loop below does not
        // disturb the iteration.
        val spans = styledText.getSpans(0, from.length, URLSpan::class.java)
        // Replaces one URLSpan with a LinkSpan over the same range, keeping its href and visible
        // text and reading the link color from resources.
        val linkDecode: (URLSpan) -> Unit =
            { urlSpan ->
                val spanStart = styledText.getSpanStart(urlSpan)
                val spanEnd = styledText.getSpanEnd(urlSpan)
                val linkText = styledText.subSequence(spanStart, spanEnd).toString()
                val theColor = ContextCompat.getColor(textview.context, R.color.vsu_default_hyperlink_color)
                styledText.setSpan(
                    LinkSpan(listener, urlSpan, linkText, underlineText, theColor),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (underlineText) {
                    // The color span repeats the LinkSpan color, so the text keeps it even where
                    // the paint state is overridden elsewhere.
                    styledText.setSpan(
                        ForegroundColorSpan(theColor),
                        spanStart,
                        spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                styledText.removeSpan(urlSpan)
                textview.linksClickable = true
                textview.movementMethod = LinkMovementMethod.getInstance()

            }

        // Link clickability and LinkMovementMethod are set inside the lambda, so text with no
        // anchors leaves the view's movement method unchanged.
        spans.forEach {
            linkDecode(it)
        }
        // The builder now holds LinkSpans instead of URLSpans, so clicks go to the listener rather
        // than the default URL handling.
        textview.text = styledText
    }

    /**
     * Click target that reports the original href and the text it covers, and optionally forces a
     * fixed color and underline.
     */
    class LinkSpan (
        private val listener: LinkListener,
        private val span: URLSpan,
        private val url: String,
        private val mUnderlineText: Boolean,
        private val mColor: Int
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // The first argument is the href of the replaced URLSpan; the second is the field
            // named url, which holds the link's visible text.
            listener.onLinkClicked(span.url, url)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            if (mUnderlineText) {
                textPaint.color = mColor
                textPaint.isUnderlineText = true
            } else {
                // Without the flag, ClickableSpan's default styling applies, which uses the
                // paint's link color and underlines.
                super.updateDrawState(textPaint)
            }
        }
    }

    /**
     * Decodes an obfuscated string through the alphabet table and stores it in out[0].
     */
    private fun decodeString(
        encoded: String?,
        indices: IntArray?,
        chars: String?,
        offset: Int,
        out: Array<Any?>
    ) {
        // Only one of charCodes, bytes or indices is read, chosen by the two flags; the matching
        // input must be non-null or the !! below throws.
        val charCodes = chars?.toCharArray()
        val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
        val state = DecodeState()
        val source = alphabet
        val table = CharArray(source.size)
        var position = 0
        while (position < source.size) {
            table[position] = try {
                // The Method is looked up once and stored under this key, so later calls skip
                // class resolution and name building.
                var method: Any? = ReflectionCache.methods[759987564]
                if (method == null) {
                    // The class comes from ReflectionCache.resolveClass with three arguments
                    // computed from platform calls.
                    val resolved = ReflectionCache.resolveClass(
                        ((Process.getThreadPriority(0) + 20) shr 6) + 36,
                        ImageFormat.getBitsPerPixel(0) + 1571,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                    ) as Class<*>
                    val first = methodNameBytes[0]
                    val nameOut = arrayOfNulls<Any>(1)
                    // The first byte of methodNameBytes sets both the start index and the seed of
                    // decodeMethodName.
                    decodeMethodName((first - 1).toByte().toShort(), first, first.toShort(), nameOut)
                    method = resolved.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[759987564] = method
                }
                (method as Method).invoke(null, source[position].code) as Char
            } catch (error: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException; rethrowing the cause
                // passes the underlying exception to callers.
                throw error.cause ?: error
            }
            position++
        }

        // The shift is computed once per call and subtracted from each table lookup below.
        val shift = try {
            var method: Any? = ReflectionCache.methods[-395127224]
            if (method == null) {
                val classId = KeyEvent.getDeadChar(0, 0) + 34
                val fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                method = (ReflectionCache.resolveClass(
                    classId,
                    1783 - (if (fraction > 0.0F) 1 else if (fraction == 0.0F) 0 else -1),
                    TextUtils.getCapsMode("", 0, 0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods[-395127224] = method
            }
            (method as Method).invoke(null, shiftSeed) as Int
        } catch (error: Throwable) {
            throw error.cause ?: error
        }

        // With decodeFromBytes true the byte path at the end runs; otherwise decodeFromChars
        // selects chars over indices.
        if (!decodeFromBytes) {
            if (!decodeFromChars) {
                state.length = indices!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i reads input from the end, so the string comes out reversed
                    // before table mapping; indices subtract the offset.
                    result[state.index] = table[indices[state.length - 1 - state.index] - offset] - shift
                    state.index++
                }
                out[0] = String(result)
                return
            }
            state.length = charCodes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // The char path also subtracts the offset, but unlike the index path it relies on
                // the reflected call below to move state.index, so the loop ends only if that call
                // advances it.
                result[state.index] = table[charCodes[state.length - 1 - state.index].code - offset] - shift
                try {
                    var method: Any? = ReflectionCache.methods[864139522]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                            Color.red(0) + 1852,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[864139522] = method
                    }
                    // Advances state.index.
                    (method as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            out[0] = String(result)
            return
        }

        // bytes!! throws NullPointerException when encoded is null; ISO-8859-1 gives one byte per
        // character.
        state.length = bytes!!.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            // Kotlin bytes are signed, so characters above 127 arrive negative, and here the
            // offset is added rather than subtracted.
            result[state.index] = table[bytes[state.length - 1 - state.index] + offset] - shift
            try {
                var method: Any? = ReflectionCache.methods[864139522]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                        1852 - Color.alpha(0),
                        (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[864139522] = method
                }
                // Advances state.index.
                (method as Method).invoke(null, state, state)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        // The result goes into out[0], since the function returns nothing.
        out[0] = String(result)
    }

    /**
     * Builds a method name for reflective lookup from methodNameBytes and stores it in out[0].
     */
    private fun decodeMethodName(start: Short, halfLength: Byte, seed: Short, out: Array<Any?>) {
        // The key index starts four past start and is incremented before each read, so the first
        // key byte used is key[start + 5].
        var index = start + 4
        var value = 71 - seed * 4
        val key = methodNameBytes
        // The name always has an odd length, for example halfLength 3 gives 7 bytes.
        val size = halfLength * 2 + 1
        val name = ByteArray(size)
        val last = size - 1
        var position = 0
        while (true) {
            index++
            name[position] = value.toByte()
            if (position == last) {
                // ISO-8859-1 maps each byte to exactly one character, so the name has size
                // characters.
                out[0] = String(name, Charsets.ISO_8859_1)
                return
            }
            position++
            value += key[index]
        }
    }
}
