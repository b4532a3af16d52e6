package com.pelvinex.mobileEnablement.ui.textField

import android.content.Context
import android.util.AttributeSet

open class CoreEditText(context: Context, attrs: AttributeSet?) :
    com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText(context, attrs)
