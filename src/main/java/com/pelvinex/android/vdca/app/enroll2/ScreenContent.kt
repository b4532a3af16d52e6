package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.android.vdca.app.combine.StateSource2

/** A screen's view model as its screen reads it: the failures and progress of its request. */
interface ScreenContent {
    fun getStore(): StateSource2
}
