/*
 * A Toolbar that applies the shared font theme to each direct TextView child present when its
 * constructor runs, such as a title view created from XML attributes. Text views added later, for
 * example by setting a title from code afterwards, are not styled.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

internal class VDEToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {
    init {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                ButtonStyler.applyTypeface(child, VisaInAppUIConfig.fontTheme())
            }
        }
    }
}
