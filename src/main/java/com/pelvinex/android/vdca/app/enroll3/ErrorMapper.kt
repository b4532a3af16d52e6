package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.auth4.LinkTarget

/**
 * The when has no else branch, so each LinkTarget case must map to one EnrollError; a new case
 * fails compilation here.
 */
fun toEnrollError(target: LinkTarget): EnrollError = when (target) {
    is LinkTarget.Blank -> EnrollError.NoNetwork(message = target.value)
    is LinkTarget.Pending -> EnrollError.Timeout(value = target.value)
    is LinkTarget.Labeled -> EnrollError.UserError(
        cpacLookupStatus = target.first,
        errorMessage = target.second
    )
    is LinkTarget.Url -> EnrollError.SystemError(cpacLookUpStatus = target.url)
    is LinkTarget.Payload -> EnrollError.CustomError(message = target.payload)
}
