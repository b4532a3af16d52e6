package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** Exception carrying a [messageValue][StringValue]. */
class MessageException(val messageValue: StringValue) : Exception()
