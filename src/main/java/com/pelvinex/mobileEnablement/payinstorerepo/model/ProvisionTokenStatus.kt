package com.pelvinex.mobileEnablement.payinstorerepo.model

enum class ProvisionTokenStatus {
    TOKEN_REPERSO_ADVICE,
    KEY_STATUS_UPDATED,
    TOKEN_STATUS_UPDATED
}
