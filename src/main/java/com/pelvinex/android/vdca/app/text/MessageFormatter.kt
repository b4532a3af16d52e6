/*
 * Contract for turning a resource id and named arguments into a StringValue.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.mobileEnablement.uiUtil.StringValue

fun interface MessageFormatter {

    fun format(id: Int, vararg args: Pair<String, String>): StringValue

}
