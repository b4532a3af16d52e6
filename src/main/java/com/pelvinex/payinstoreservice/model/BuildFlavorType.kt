package com.pelvinex.payinstoreservice.model

/** Build flavor of the host app, which selects the pay-in-store environment. */
enum class BuildFlavorType {
    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
