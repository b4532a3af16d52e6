/*
 * Composable that draws nothing: its expression body just returns Unit.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.runtime.Composable

@Composable
internal fun ContactUsSceneLambda1() = Unit
