/*
 * Text held as either a resource id or a literal string, each with format arguments. The
 * companion's invoke overloads choose the variant by parameter type.
 */
package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.StringRes

sealed class StringValue {

    abstract val args: List<Any>

    data class Static(@StringRes val resId: Int, override val args: List<Any>): StringValue()

    data class Dynamic(val value: String, override val args: List<Any>): StringValue()

    companion object {

        // Varargs become lists so that data class equality compares their contents.
        operator fun invoke(@StringRes resId: Int, vararg args: Any): StringValue  = Static(resId, args.toList())

        operator fun invoke(value: String, vararg args: Any): StringValue = Dynamic(value, args.toList())
    }
}
