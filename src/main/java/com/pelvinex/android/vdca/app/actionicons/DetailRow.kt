package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class DetailRow(
    val label: StringValue,
    val value: StringValue
)
