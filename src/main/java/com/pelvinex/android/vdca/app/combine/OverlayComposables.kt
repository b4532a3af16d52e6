package com.pelvinex.android.vdca.app.combine

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

@Composable
fun StatusOverlay(
    loadingState: LoadingState,
    blockTouches: Boolean = false,
    content: @Composable () -> Unit,
) = LoadingOverlay(loadingState, blockTouches, content)

@Composable
fun <T> CollectAndInvoke(flow: Flow<((T) -> Unit)?>, factory: () -> T) = flow.collectAndInvoke(factory)
