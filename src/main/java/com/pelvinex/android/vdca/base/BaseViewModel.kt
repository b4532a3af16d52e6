package com.pelvinex.android.vdca.base

import androidx.lifecycle.ViewModel

/** Base of the view models that need no application context. */
abstract class BaseViewModel : ViewModel()
