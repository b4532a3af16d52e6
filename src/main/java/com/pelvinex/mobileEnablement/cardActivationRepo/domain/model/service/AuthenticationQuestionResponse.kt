package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import java.io.Serializable

/**
 * Every field has a default, so an empty response gives null PIN length limits and no question
 * types.
 */
data class AuthenticationQuestionResponse(
    val cardPinMaxLength: Int? = null, // An integer value that specifies the maximum length of the card PIN.
    val cardPinMinLength: Int? = null, // An integer value that specifies the minimum length of the card PIN.
    val questionTypes: List<String> = emptyList<String>() // A list of strings that specifies the types of authentication questions.
): Serializable
