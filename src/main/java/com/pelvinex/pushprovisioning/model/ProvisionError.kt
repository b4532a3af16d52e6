package com.pelvinex.pushprovisioning.model

/** Why the link-card flow ended without provisioning; returned to the caller as a result extra. */
enum class ProvisionError {
    INVALID_REQUEST_CONFIG_ERROR,
    LINK_CARD_UI_FLOW_ERROR
}
