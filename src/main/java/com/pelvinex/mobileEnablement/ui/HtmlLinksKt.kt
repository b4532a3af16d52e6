/*
 * Renders an HTML string into a TextView and sends link clicks to a caller-supplied listener
 * instead of the default URL handling. The markup is parsed once into a mutable span builder. Each
 * URLSpan it contains is swapped for a ClickableSpan over the same range, and then the view is
 * given the movement method that delivers taps to those spans.
 */
package com.pelvinex.mobileEnablement.ui

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvinex.app.vbaagent.R

internal fun TextView.setHtmlWithClickableLinks(
    html: String,
    linkListener: LinkClickListener,
) {
    val linkColor = ContextCompat.getColor(context, R.color.mep_default_hyperlink_color)
    val source = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    val ssbuilder = SpannableStringBuilder(source)
    // The search covers the whole text, so every link found by the parser is rewritten; with no
    // links the text is set unchanged.
    val urlSpans = ssbuilder.getSpans(0, source.length, URLSpan::class.java)
    urlSpans.forEach { span ->
        val start = ssbuilder.getSpanStart(span)
        val end = ssbuilder.getSpanEnd(span)
        ssbuilder.setSpan(

            // Html.fromHtml() already creates links using URLSpan;
            // they are replaced so that clicks go through linkListener
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The URL is read from the original span, which stays reachable through this
                    // closure after it is removed from the builder.
                    linkListener.onLinkClicked(span.url)
                }

                override fun updateDrawState(ps: TextPaint) {
                    ps.color = linkColor
                    ps.isUnderlineText = true
                }
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The fixed color is also applied as its own span over the same range, so the link color
        // is set twice.
        ssbuilder.setSpan(
            ForegroundColorSpan(linkColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The URLSpan is removed last so that only the ClickableSpan reacts to taps on this range.
        ssbuilder.removeSpan(span)
    }
    text = ssbuilder
    setLinksClickable(true)
    // Without LinkMovementMethod, taps are not routed to ClickableSpan.onClick and the listener is
    // never called.
    movementMethod = LinkMovementMethod.getInstance()
}
