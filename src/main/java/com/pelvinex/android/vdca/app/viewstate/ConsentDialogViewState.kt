package com.pelvinex.android.vdca.app.viewstate

/**
 * Title and description for a consent dialog, compared by value.
 */
data class ConsentDialogViewState(
    val title: String,
    val description: String
)
