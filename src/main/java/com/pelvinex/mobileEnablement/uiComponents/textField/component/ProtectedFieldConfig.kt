package com.pelvinex.mobileEnablement.uiComponents.textField.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ProtectedFieldConfig(
    val contentDescriptionShowValue: StringValue,
    val contentDescriptionHideValue: StringValue,
)
