package com.pelvinex.android.vdca.app.network

enum class EventType {
    THREAT_METRIX
}
