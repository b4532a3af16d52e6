package com.pelvinex.mobileEnablement.visaCovStepUpService.model

data class EncryptedPayloadRequest(val encPayload: String)
