package com.pelvinex.android.vdca.app.tracking

class FlowTracker private constructor() {

    var currentFlow: FlowName? = null
        private set
    var startTime: Long = 0L
        private set

    fun start(flowName: FlowName) {
        currentFlow = flowName
        startTime = System.currentTimeMillis()
    }

    fun reset() {
        currentFlow = null
        startTime = 0L
    }

    companion object {
        private val instance = FlowTracker()

        @JvmStatic
        fun getInstance(): FlowTracker = instance
    }
}
