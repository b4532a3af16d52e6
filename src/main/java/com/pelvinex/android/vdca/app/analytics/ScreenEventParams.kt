package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

/**
 * Params of a page (screen) event: the page and its flow.
 */
class ScreenEventParams(pageName: ScreenName? = null, flowName: FlowName? = null) :
    DeviceInfoCollector(pageName, flowName) {

    class Builder {
        private var pageName: ScreenName? = null
        private var flowName: FlowName? = null

        fun pageName(pageName: ScreenName?): Builder = apply { this.pageName = pageName }

        fun flowName(flowName: FlowName?): Builder = apply { this.flowName = flowName }

        fun build(): ScreenEventParams = ScreenEventParams(pageName, flowName)
    }
}
