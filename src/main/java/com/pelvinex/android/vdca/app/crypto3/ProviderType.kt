package com.pelvinex.android.vdca.app.crypto3

enum class ProviderType {
    THREAT_METRIX
}
