package com.pelvinex.android.vdca.app.text

import android.content.Context
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Strings of the app's resources; each pair's first value, where it occurs in the string, is
 * replaced by its second.
 */
class ResourceStrings(private val context: Context) : MessageFormatter {

    override fun format(id: Int, vararg args: Pair<String, String>): StringValue {
        if (args.isEmpty()) {
            return StringValue(id)
        }
        var text = context.getString(id)
        for ((placeholder, value) in args) {
            text = text.replace(placeholder, value)
        }
        return StringValue(text)
    }
}
