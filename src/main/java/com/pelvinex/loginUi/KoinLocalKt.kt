/*
 * Compose composition local carrying an optional KoinApplication, null unless an ancestor provides
 * one.
 */
package com.pelvinex.loginUi

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import org.koin.core.KoinApplication

val LocalKoinApplication: ProvidableCompositionLocal<KoinApplication?> = compositionLocalOf { null }
