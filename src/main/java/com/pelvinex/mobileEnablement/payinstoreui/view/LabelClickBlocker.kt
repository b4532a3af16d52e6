/*
 * Runnable that, when run, switches off both click and long-click handling on the TextView it was
 * built with.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.widget.TextView

class LabelClickBlocker internal constructor(private val label: TextView) : Runnable {
    override fun run() {
        label.setClickable(false)
        label.setLongClickable(false)
    }
}
