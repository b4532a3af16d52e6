package com.pelvinex.android.vdca.app.di3

/** Qualifiers of the feature switches the enrolment graph reads. */
enum class FeatureFlag {
    ALERTS_ALLOWED
}
