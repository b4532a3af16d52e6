/*
 * Error message state whose content description defaults to the message and whose test tag is
 * optional.
 */
package com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ErrorState(
    val message: StringValue?,
    val contentDescription: StringValue? = message,
    val testTag: String? = null
)
