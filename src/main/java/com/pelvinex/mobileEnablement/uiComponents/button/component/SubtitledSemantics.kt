package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Semantics of the title and subtitle texts of a subtitled button. */
internal val SubtitledTitleSemantics: SemanticsPropertyReceiver.() -> Unit = { textSemantics() }

internal val SubtitledSubtitleSemantics: SemanticsPropertyReceiver.() -> Unit = { textSemantics() }
