package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp

/**
 * Identity questions the card activation service may ask; the names are the values the service sends.
 */
enum class QuestionType {
    PHONE_NUMBER,
    SSN,
    SSN_LAST_FOUR,
    DRIVERS_LICENSE,
    BIRTH_DATE,
    MOTHERS_MAIDEN_NAME
}
