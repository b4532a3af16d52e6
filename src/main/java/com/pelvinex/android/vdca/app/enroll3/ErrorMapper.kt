/*
 * Translates each LinkTarget variant into a matching EnrollError, moving the variant's text or
 * payload into the error's fields.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.auth4.LinkTarget

/**
 * The when has no else branch, so it compiles only while every LinkTarget subtype is handled here.
 */
fun toEnrollError(target: LinkTarget): EnrollError = when (target) {
    is LinkTarget.Blank -> EnrollError.NoNetwork(message = target.value)
    is LinkTarget.Pending -> EnrollError.Timeout(message = target.value)
    is LinkTarget.Labeled -> EnrollError.UserError(
        message = target.first,
        errorReason = target.second
    )
    is LinkTarget.Url -> EnrollError.SystemError(message = target.url)
    is LinkTarget.Payload2 -> EnrollError.CustomError(errorObject = target.payload)
}
