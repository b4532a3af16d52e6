package com.pelvinex.android.vdca.app.navigation

import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import kotlinx.coroutines.flow.Flow

/** Runs each navigation action of [this] on the navigator that [navigator] supplies. */
@Composable
fun <T> Flow<((T) -> Unit)?>.AddCardNavigationHandlers(navigator: () -> T) = collectAndInvoke(navigator)
