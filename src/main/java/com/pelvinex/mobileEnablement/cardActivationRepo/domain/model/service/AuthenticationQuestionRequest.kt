/*
 * Holds only a card prefix string, the single field this request sends.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

data class AuthenticationQuestionRequest(val cardPrefix: String)
