/*
 * Gives a view the issuer image background when the background_image boolean resource is true,
 * otherwise the primary color.
 */
package com.pelvinex.android.common.views

import android.view.View
import com.pelvinex.app.vbaagent.R

fun View.applyIssuerBackground() {
    if (resources.getBoolean(R.bool.background_image)) {
        setBackgroundResource(R.drawable.img_issuer_background)
    } else {
        setBackgroundResource(R.color.primary_color)
    }
}
