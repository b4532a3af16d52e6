/*
 * An AppCompatTextView that applies the shared font theme to itself once construction reaches this
 * class's init, after the superclass has already processed the XML attributes.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

internal class VDETextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        ButtonStyler.applyTypeface(this, VisaInAppUIConfig.fontTheme())
    }
}
