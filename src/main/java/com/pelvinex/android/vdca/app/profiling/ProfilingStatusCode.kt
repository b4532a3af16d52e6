package com.pelvinex.android.vdca.app.profiling

enum class ProfilingStatusCode {
    Success,
    Timeout,
    Failure
}
