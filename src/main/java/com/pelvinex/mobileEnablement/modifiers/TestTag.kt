package com.pelvinex.mobileEnablement.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as platformTestTag

fun Modifier.testTag(tag: String?): Modifier = if (tag == null) this else this.platformTestTag(tag)
