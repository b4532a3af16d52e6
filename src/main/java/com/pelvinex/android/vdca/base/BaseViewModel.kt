package com.pelvinex.android.vdca.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Base of the view models that need no application context. */
abstract class BaseViewModel : ViewModel() {

    /** Message for the global status bar when something went wrong. */
    val gsmErrorLiveData = MutableLiveData<String>()
}
