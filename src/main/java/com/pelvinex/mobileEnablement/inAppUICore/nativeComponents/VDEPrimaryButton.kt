/*
 * Primary variant of VDEButton: after the base constructor has inflated and set up the text view,
 * it applies the primary button theme to the card and to the text view, plus the shared font theme
 * to the text.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.util.AttributeSet
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

internal class VDEPrimaryButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.cardview.R.attr.cardViewStyle
) : VDEButton(context, attrs, defStyleAttr) {

    init {
        ButtonStyler.applyCardTheme(this, VisaInAppUIConfig.primaryButtonTheme())
        ButtonStyler.applyTypeface(textView, VisaInAppUIConfig.fontTheme())
        ButtonStyler.applyButtonTheme(textView, VisaInAppUIConfig.primaryButtonTheme())
    }
}
