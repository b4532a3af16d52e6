package com.pelvinex.pushprovisioning.model

enum class ProvisionResult {
    SUCCESS
}
