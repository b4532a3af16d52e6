package com.pelvinex.android.vdca.app.analytics10

import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.pushprovisioning.model.AnalyticsConfig

/**
 * Parameters of a failed API call or action: flow, label and the user's analytics config.
 */
class AnalyticsErrorEvent private constructor(builder: Builder) :
    AnalyticsParamBuilder(null, builder.flow, builder.config) {

    init {
        eventLabel = builder.label
    }

    class Builder {
        internal var flow: FlowName? = null
        internal var label: EventLabel? = null
        internal var config: AnalyticsConfig? = null

        fun setFlowName(flowName: FlowName?): Builder = apply { flow = flowName }
        fun setEventLabel(eventLabel: EventLabel?): Builder = apply { label = eventLabel }
        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?): Builder = apply { config = analyticsConfig }
        fun build(): AnalyticsErrorEvent = AnalyticsErrorEvent(this)
    }
}
