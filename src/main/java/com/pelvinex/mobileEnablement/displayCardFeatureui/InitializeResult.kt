package com.pelvinex.mobileEnablement.displayCardFeatureui

/** Result handed to the display-card callback once the in-app session has started. */
data class InitializeResult(val signedNonce: String)
