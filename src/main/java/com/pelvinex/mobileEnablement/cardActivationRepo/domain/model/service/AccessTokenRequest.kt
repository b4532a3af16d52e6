/*
 * Holds one xAuthCode string as the body of a token request.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

data class AccessTokenRequest(val xAuthCode: String)
