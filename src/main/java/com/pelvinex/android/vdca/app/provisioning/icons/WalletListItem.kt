package com.pelvinex.android.vdca.app.provisioning.icons

/**
 * Base type of the entries in the wallet list; [viewType] tells the kinds
 * of entries apart.
 */
open class WalletListItem(val viewType: Int) {

    companion object {
        const val VIEW_TYPE_MIDDLE = 0x01
        const val VIEW_TYPE_SINGLE = 0x02
        const val VIEW_TYPE_FIRST = 0x03
        const val VIEW_TYPE_LAST = 0x04
        const val VIEW_TYPE_PROVISIONED = 0x05
        const val VIEW_TYPE_VERIFICATION = 0x06
    }
}
