/*
 * Carries the account number, expiry and CVV, which are always required, plus optional identity
 * fields that stay null unless the caller sets them.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

data class ActivateCardRequest(
    val accountNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cvv: String,
    val phoneNumber: PhoneNumber? = null,
    val socialSecurity: SocialSecurity? = null,
    val driverLicense: DriverLicense? = null,
    val birthDate: BirthDate? = null,
    val mothersMaidenName: MothersMaidenName? = null
)
