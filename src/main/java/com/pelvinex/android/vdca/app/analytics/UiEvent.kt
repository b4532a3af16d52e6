package com.pelvinex.android.vdca.app.analytics

/** User interface interactions reported to analytics. */
sealed class UiEvent {
    data class Click(val label: String) : UiEvent()
}
