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
}
