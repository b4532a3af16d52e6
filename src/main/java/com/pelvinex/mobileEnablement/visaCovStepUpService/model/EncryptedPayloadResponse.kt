package com.pelvinex.mobileEnablement.visaCovStepUpService.model

data class EncryptedPayloadResponse(val encPayLoad: String, val prefix: String)
