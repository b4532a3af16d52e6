package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class LabeledValue<T>(
    val label: StringValue,
    val value: T
)
