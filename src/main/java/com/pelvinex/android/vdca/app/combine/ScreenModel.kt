package com.pelvinex.android.vdca.app.combine

/** A screen's view model as its screen reads it: the failures and progress of its request. */
interface ScreenModel {
    val phases: StateSource2
}
