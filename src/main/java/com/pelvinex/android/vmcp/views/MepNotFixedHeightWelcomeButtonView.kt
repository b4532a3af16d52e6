/*
 * Reuses the welcome button's attribute binding but inflates
 * welcome_mep_not_fixed_height_button_view instead of the default layout.
 */
package com.pelvinex.android.vmcp.views

import android.content.Context
import android.util.AttributeSet
import com.pelvinex.app.vbaagent.R

class MepNotFixedHeightWelcomeButtonView(context: Context, attrs: AttributeSet) : WelcomeButtonView(context, attrs) {
    override fun layoutResId(): Int {
        return R.layout.welcome_mep_not_fixed_height_button_view
    }
}
