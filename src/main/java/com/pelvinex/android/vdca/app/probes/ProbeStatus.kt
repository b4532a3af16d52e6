package com.pelvinex.android.vdca.app.probes

enum class ProbeStatus {
    PROBES_PRESENT,
    NO_ACTION
}
