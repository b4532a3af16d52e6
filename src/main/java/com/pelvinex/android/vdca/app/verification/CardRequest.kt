package com.pelvinex.android.vdca.app.verification

import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.OtvcLength
import com.pelvinex.android.common.rest.model.common.OtvcPurpose

/** One-time verification code request for a contact (phone, e-mail) or a card; [otvc] is set when a code is being confirmed. */
data class CardRequest(
    val contactValue: String?,
    val otvc: String?,
    val otvcLength: OtvcLength,
    val otvcPurpose: OtvcPurpose,
    val contactType: ContactType?
) {
    constructor(contactValue: String?, otvcLength: OtvcLength, otvcPurpose: OtvcPurpose, contactType: ContactType?) :
        this(contactValue, null, otvcLength, otvcPurpose, contactType)

    companion object {
        /** Confirms the [code] received for the card [cardReference]. */
        @JvmStatic
        fun verifyRequest(code: String?, cardReference: String?): CardRequest =
            CardRequest(cardReference, code, OtvcLength.SHORT, OtvcPurpose.IDENTITY_VERIFICATION, null)

        /** Asks for a code to verify the card [cardReference]. */
        @JvmStatic
        fun sendCodeRequest(cardReference: String?): CardRequest =
            CardRequest(cardReference, OtvcLength.SHORT, OtvcPurpose.IDENTITY_VERIFICATION, null)
    }
}
