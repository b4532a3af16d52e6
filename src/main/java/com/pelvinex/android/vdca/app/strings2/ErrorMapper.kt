/*
 * Contract for turning any Throwable, optional card and merchant details and a click callback into
 * dialog content.
 */
package com.pelvinex.android.vdca.app.strings2

import com.pelvinex.android.vdca.app.errordialog.ErrorDialogContent

interface ErrorMapper {
    fun mapError(
        error: Throwable,
        cardDescription: String?,
        merchantName: String?,
        onPhoneNumberClick: ((String) -> Unit)?,
    ): ErrorDialogContent
}
