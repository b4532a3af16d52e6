package com.pelvinex.android.vdca.app.rootcheck

class RootDetectionApi {
    interface RootDetectionListener {
        fun onRootDetectionResultReceived(garbageSum: Int, expected: Int)
    }
}
