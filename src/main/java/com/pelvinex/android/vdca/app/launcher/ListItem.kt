package com.pelvinex.android.vdca.app.launcher

/**
 * A queued fraud-alerts request; [asRow] is the callback its answer goes to.
 */
interface ListItem {
    fun asRow(): AlertTarget
}
