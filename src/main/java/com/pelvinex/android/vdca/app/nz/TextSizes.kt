@file:JvmName("TextSizes")

package com.pelvinex.android.vdca.app.nz

import android.widget.TextView

/**
 * Returns the text view's text size plus 12, truncated to an int.
 */
fun paddedTextSize(
    textView: TextView
) = (textView.textSize + 12.0F).toInt()
