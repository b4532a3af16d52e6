/*
 * Declares a suspending card activation call that takes the card number, expiry and CVV plus
 * optional identity proofs, and returns an ApiResponse of ActivationCardResponse.
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivationCardResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.BirthDate
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.DriverLicense
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.MothersMaidenName
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PhoneNumber
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.SocialSecurity

interface CardActivationService {
    /**
     * Card number, expiry and CVV are always required, while every identity proof is nullable, so
     * a caller passes only the proofs it collected and leaves the rest null.
     */
    suspend fun activateCard(
        cardNumber: String,
        expirationDate: String,
        cvv: String,
        phoneNumber: PhoneNumber?,
        socialSecurity: SocialSecurity?,
        driverLicense: DriverLicense?,
        birthDate: BirthDate?,
        mothersMaidenName: MothersMaidenName?
    ): ApiResponse<ActivationCardResponse>
}
