/*
 * Builds an analytics event from a screen name, flow name and message, through build() or the
 * public constructor. The screen and flow names go to DeviceInfoCollector, and the message is
 * copied into eventMessage. collectDeviceInfo then adds one entry on top of the base device info.
 * Both the key and the value of that entry come from EventLabel constants.
 */
package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

class MessageEvent(private val builder: Builder) : DeviceInfoCollector(builder.screenName, builder.flowName) {

    private var eventMessage: String? = null

    init {
        // Copied once at construction, so later withEventMessage calls on the same builder leave
        // this value unchanged.
        eventMessage = builder.eventMessage
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // The entry is identical for every instance. With the Kotlin map plus it replaces any base
        // entry stored under the same key.
        MapUtil.putIfNotNull(map, EventLabel.EVENT_LABEL.value, EventLabel.EVENT_GSM.value)
        return super.collectDeviceInfo() + map
    }

    /**
     * The setters are private, so after construction the fields change only through the
     * with-methods. Each with-method returns the same builder for chaining.
     */
    class Builder(screenName: ScreenName? = null, flowName: FlowName? = null, eventMessage: String? = null) {

        var screenName: ScreenName? = screenName
            private set

        var flowName: FlowName? = flowName
            private set

        var eventMessage: String? = eventMessage
            private set

        fun withScreenName(screenName: ScreenName?): Builder {
            this.screenName = screenName
            return this
        }

        fun withFlowName(flowName: FlowName?): Builder {
            this.flowName = flowName
            return this
        }

        fun withEventMessage(eventMessage: String?): Builder {
            this.eventMessage = eventMessage
            return this
        }

        fun build(): MessageEvent = MessageEvent(this)

        /**
         * screenName and flowName are compared by reference, while eventMessage is compared by
         * value with String equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (screenName !== other.screenName) return false
            if (flowName !== other.flowName) return false
            if (eventMessage != other.eventMessage) return false

            return true
        }

        /**
         * Fields are combined with a multiplier of 31, and null counts as 0. A builder with only
         * eventMessage set therefore hashes to that string's hashCode.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventMessage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventMessage=$eventMessage)"
        }
    }
}
