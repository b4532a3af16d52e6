package com.pelvinex.android.vdca.app.errordialog

import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode

data class ErrorDialogContent(
    val title: StringValue,
    val message: StringValue,
    val linkedText: LinkedText? = null,
    val fraudErrorCode: FraudErrorCode? = null
)
