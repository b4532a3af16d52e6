package com.pelvinex.android.vdca.app.analytics9

/**
 * Defines an analytics user property.
 *
 * @property name [String] that is the user property name.
 * @property value [String] that is the user property value.
 */
data class AnalyticsConfig(val name: String, val value: String)
