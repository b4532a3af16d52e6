/*
 * Process-wide single config; getCurrentConfig throws UninitializedPropertyAccessException until
 * saveConfig has run.
 */
package com.pelvinex.vdca.analyticsShared

object AnalyticsConfigHolder {

    lateinit var config: AnalyticsConfig

    fun saveConfig(config: AnalyticsConfig) {
        this.config = config
    }

    fun getCurrentConfig(): AnalyticsConfig {
        return this.config
    }
}
