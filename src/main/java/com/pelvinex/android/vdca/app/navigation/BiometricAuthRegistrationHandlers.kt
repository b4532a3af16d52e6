package com.pelvinex.android.vdca.app.navigation

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import kotlinx.coroutines.flow.Flow

/** Runs each biometric registration action of [this] on the host activity, which the biometric prompt needs. */
@Composable
fun Flow<((FragmentActivity) -> Unit)?>.BiometricAuthRegistrationNavigationHandlers() {
    val activity = LocalContext.current.hostActivity() ?: return
    collectAndInvoke { activity }
}

private fun Context.hostActivity(): FragmentActivity? {
    var current: Context? = this
    while (current != null) {
        if (current is FragmentActivity) return current
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
