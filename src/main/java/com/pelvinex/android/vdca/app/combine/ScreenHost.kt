package com.pelvinex.android.vdca.app.combine

/**
 * The screen side of a view model's one-shot UI events: the view model posts a callback on this
 * host, and the screen runs it where it can show things.
 */
interface ScreenHost {
    /** Shows [message], the failure a submitted step reported, to the user. */
    fun showError(message: String)
}
