/*
 * A view model that holds only a SavedStateHandle, exposed as handle, on top of BaseViewModel.
 */
package com.pelvinex.android.vdca.app.card3

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel

class PresentationStateViewModel(
    application: Application,
    val handle: SavedStateHandle
) : BaseViewModel(application) {

}
