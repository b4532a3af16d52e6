/*
 * Builds an analytics event from a screen name, flow name and event label. The Builder is passed
 * to the private constructor through build(). The screen and flow names go to DeviceInfoCollector,
 * and the label is stored in authCredential.
 */
package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

class FlowEvent private constructor(@JvmField var builder: Builder) : DeviceInfoCollector(builder.screenName, builder.flowName) {

    init {
        // Runs after the DeviceInfoCollector constructor has already taken the screen and flow
        // names from the same builder.
        authCredential = builder.eventLabel
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // The local map stays empty, so the Kotlin map plus gives a new map with exactly the
        // entries the base class collected.
        return super.collectDeviceInfo() + map
    }

    /**
     * flowName can be given only through this constructor, because there is no withFlowName
     * method.
     */
    class Builder(
        screenName: ScreenName? = null,
        flowName: FlowName? = null,
        eventLabel: EventLabel? = null
    ) {
        var screenName: ScreenName? = screenName
            private set

        var flowName: FlowName? = flowName
            private set

        var eventLabel: EventLabel? = eventLabel
            private set

        fun withScreenName(screenName: ScreenName?): Builder {
            this.screenName = screenName
            return this
        }

        fun withEventLabel(eventLabel: EventLabel?): Builder {
            this.eventLabel = eventLabel
            return this
        }

        fun build(): FlowEvent = FlowEvent(this)

        /**
         * All three fields are compared by reference, so two builders are equal only when they
         * hold the very same instances. A null field matches only null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (screenName !== other.screenName) return false
            if (flowName !== other.flowName) return false
            if (eventLabel !== other.eventLabel) return false

            return true
        }

        /**
         * Fields are combined with the usual multiplier of 31, and a null field adds 0, so a
         * builder with all fields null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventLabel?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel)"
        }
    }
}
