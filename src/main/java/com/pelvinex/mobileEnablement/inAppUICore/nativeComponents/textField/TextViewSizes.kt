@file:JvmName("TextViewSizes")

package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

import android.widget.TextView

/**
 * The text size of the view plus a fixed add-on.
 */
fun textSizeWithPadding(textView: TextView): Int {
    return (textView.textSize + 12.0f).toInt()
}
