package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

/**
 * Params of a screen/button event: the screen, its flow and an optional label.
 */
open class EventParams(screenName: ScreenName? = null, flowName: FlowName? = null) :
    DeviceInfoCollector(screenName, flowName) {

    class Builder {
        private var screenName: ScreenName? = null
        private var flowName: FlowName? = null
        private var eventLabel: EventLabel? = null

        fun setScreenName(screenName: ScreenName?): Builder = apply { this.screenName = screenName }

        fun screenName(screenName: ScreenName?): Builder = setScreenName(screenName)

        fun setFlowName(flowName: FlowName?): Builder = apply { this.flowName = flowName }

        fun flowName(flowName: FlowName?): Builder = setFlowName(flowName)

        fun setEventLabel(eventLabel: EventLabel?): Builder = apply { this.eventLabel = eventLabel }

        fun build(): EventParams = EventParams(screenName, flowName).also { it.authCredential = eventLabel }
    }
}
