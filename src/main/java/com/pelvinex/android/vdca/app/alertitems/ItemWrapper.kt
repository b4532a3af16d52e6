package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.ListItem

// Simple wrapper for a callback item
class ItemWrapper(val inner: InitCallback) : ListItem {
    /**
     * The row is the wrapped callback itself; no new object.
     */
    override fun asRow(): AlertTarget = inner
}
