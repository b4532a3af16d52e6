package com.pelvinex.android.vdca.app.combine

/** How a screen shows a running request: a first load with only the indicator, or a reload that blocks touches. */
enum class LoadPhase {
    INITIAL,
    BLOCKING,
}
