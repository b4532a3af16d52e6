package com.pelvinex.android.vdca.app.lifecycle

enum class FeatureResult {
    COMPLETE_SUCCESS,
    COMPLETE_FAILED
}
