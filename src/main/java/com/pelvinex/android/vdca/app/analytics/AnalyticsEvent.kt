/*
 * Builds an analytics event from a screen name, a flow name and an event label through a fluent
 * builder, which is the only way to create one because the constructor is private. The screen and
 * flow names go to the DeviceInfoCollector constructor, and the label is stored in the inherited
 * authCredential field. As a result, the collected map comes entirely from the superclass.
 */
package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

class AnalyticsEvent private constructor(builder: AnalyticsEventBuilder) :
    DeviceInfoCollector(builder.getScreenName(), builder.getFlowName()) {

    init {
        // Kotlin runs the superclass constructor before this init block, so the label is assigned
        // after screen and flow are already in place.
        authCredential = builder.getEventLabel()
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        // Adds no entries of its own and returns the superclass map unchanged.
        return super.collectDeviceInfo()
    }


    data class AnalyticsEventBuilder(
        private var screenName: ScreenName? = null,
        private var flowName: FlowName? = null,
        private var eventLabel: EventLabel? = null,
    ) {
        /**
         * Each setter returns the same builder through apply, so calls chain. Calling a setter
         * again overwrites its earlier value, and build accepts any field still null.
         */
        fun setScreenName(screenName: ScreenName?):
                AnalyticsEventBuilder = apply { this.screenName = screenName }
        fun setFlowName(flowName: FlowName?):
                AnalyticsEventBuilder = apply { this.flowName = flowName }
        fun setEventLabel(eventLabel: EventLabel?):
                AnalyticsEventBuilder = apply { this.eventLabel = eventLabel }

        fun build(): AnalyticsEvent = AnalyticsEvent(this)
        fun getScreenName(): ScreenName? = this.screenName
        fun getFlowName(): FlowName? = this.flowName
        fun getEventLabel(): EventLabel? = this.eventLabel

        override fun toString(): String =
            "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel)"

    }
}
