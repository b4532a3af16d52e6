/*
 * Secondary variant of VDEButton that applies the secondary button theme to the card and the
 * shared font theme to the text view; unlike the primary variant, no button theme is passed for
 * the text view.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.util.AttributeSet
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

internal class VDESecondaryButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.cardview.R.attr.cardViewStyle
) : VDEButton(context, attrs, defStyleAttr) {

    init {
        ButtonStyler.applyCardTheme(this, VisaInAppUIConfig.secondaryButtonTheme())
        ButtonStyler.applyTypeface(textView, VisaInAppUIConfig.fontTheme())
    }
}
