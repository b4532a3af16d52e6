/*
 * A concrete analytics event built through its nested Builder, which holds the screen name, flow
 * name, event label and config until build passes it to the private constructor. The constructor
 * forwards these to AnalyticsEvent2 and sets eventLabel in init, and collectParams returns the
 * base parameters unchanged.
 */
package com.pelvinex.android.vdca.app.tracking

import com.pelvinex.vdca.analyticsShared.AnalyticsConfig

/**
 * toString() on a null builder field yields the text "null", which is non-null and is therefore
 * kept by putParam.
 */
class TrackedAnalyticsEvent private constructor(builder: Builder) : AnalyticsEvent2(
    screenName = builder.getScreenName().toString(),
    flowName = builder.getFlowName().toString(),
    analyticsConfig = builder.getAnalyticsConfig(),
) {

    init {
        eventLabel = builder.getEventLabel().toString()
    }

    override fun collectParams(): Map<String, Any?> {
        return super.collectParams()
    }

    /**
     * Each setter returns this same builder, so calls can be chained before build.
     */
    data class Builder(
        private var screenName: String? = null,
        private var flowName: String? = null,
        private var eventLabel: String? = null,
        private var analyticsConfig: AnalyticsConfig? = null,
    ) {

        fun getScreenName(): String? {
            return this.screenName
        }

        fun getFlowName(): String? {
            return this.flowName
        }

        fun getEventLabel(): String? {
            return this.eventLabel
        }

        fun getAnalyticsConfig(): AnalyticsConfig? {
            return this.analyticsConfig
        }

        fun setScreenName(screenName: String?) = apply { this.screenName = screenName }

        fun setFlowName(flowName: String?) = apply { this.flowName = flowName }

        fun setEventLabel(eventLabel: String?) = apply { this.eventLabel = eventLabel }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply { this.analyticsConfig = analyticsConfig }

        fun build() = TrackedAnalyticsEvent(this)
    }
}
