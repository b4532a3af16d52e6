/*
 * Runnable that, when run, turns off both normal and long clicks on the TextView it was given.
 */
package com.pelvinex.android.vmcp.activities

import android.widget.TextView

class DisableClickRunnable internal constructor(private val textView: TextView) : Runnable {
    override fun run() {
        this@DisableClickRunnable.textView.setClickable(false)
        this@DisableClickRunnable.textView.setLongClickable(false)
    }
}
