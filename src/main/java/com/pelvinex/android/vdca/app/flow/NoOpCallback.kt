package com.pelvinex.android.vdca.app.flow

/** Callback that does nothing. */
internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
