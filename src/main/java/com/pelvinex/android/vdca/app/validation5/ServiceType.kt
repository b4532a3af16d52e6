package com.pelvinex.android.vdca.app.validation5

enum class ServiceType {
    VTD_GENERATION,
    VTD_LOOKUP,
    VTD_VALIDATION
}
