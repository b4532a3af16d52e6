/*
 * Compose local for handing a KoinApplication down the tree, null where nothing provides one.
 */
package com.pelvinex.enrollUi

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import org.koin.core.KoinApplication

val koinLocal: ProvidableCompositionLocal<KoinApplication?> = compositionLocalOf { null }
