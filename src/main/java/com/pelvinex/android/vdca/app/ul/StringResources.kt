package com.pelvinex.android.vdca.app.ul

import androidx.compose.runtime.Composable

object ResourceStrings {

    @Composable
    fun stringOf(id: Int): String = getString(id)
}
