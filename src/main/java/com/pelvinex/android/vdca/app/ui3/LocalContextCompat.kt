package com.pelvinex.android.vdca.app.ui3

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext

/**
 * The application context of the composition: unlike the activity in [LocalContext], it may be used after the
 * activity has finished (e.g. for a message shown while the screen closes).
 */
object LocalContextCompat {

    val current: Context
        @Composable
        @ReadOnlyComposable
        get() = LocalContext.current.applicationContext
}
