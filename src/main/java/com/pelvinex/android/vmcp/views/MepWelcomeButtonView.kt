/*
 * Reuses the welcome button's attribute binding while supplying welcome_mep_button_view as the
 * layout to inflate.
 */
package com.pelvinex.android.vmcp.views

import android.content.Context
import android.util.AttributeSet
import com.pelvinex.app.vbaagent.R

class MepWelcomeButtonView(context: Context, attrs: AttributeSet) : WelcomeButtonView(context, attrs) {
    override fun layoutResId(): Int {
        return R.layout.welcome_mep_button_view
    }
}
