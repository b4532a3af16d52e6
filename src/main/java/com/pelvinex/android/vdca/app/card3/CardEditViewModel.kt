package com.pelvinex.android.vdca.app.card3

import android.app.Application
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel

/** View model bound to the card details (edit) layout. */
class CardEditViewModel(application: Application) : BaseViewModel(application)
