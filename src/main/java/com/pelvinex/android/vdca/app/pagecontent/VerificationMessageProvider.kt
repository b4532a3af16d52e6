/*
 * Builds the localized verification-code prompt as a no-argument String function that callers can
 * invoke whenever the text is needed.
 */
package com.pelvinex.android.vdca.app.pagecontent

import android.content.Context
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.app.vbaagent.R

internal class VerificationMessageProvider(
    private val context: Context,
    private val contactsBuilder: StringBuilder
) :
    () -> String {
    override fun invoke(): String {
        return formatMessage()
    }

    /**
     * Applies the app locale before reading the resource, then formats it with the builder's text
     * as it is at call time, so later appends appear on the next call.
     */
    fun formatMessage(): String = LocaleUtils.applyLocale(context).getString(
        R.string.vsu_card_send_verification_code_to
    ).format(contactsBuilder)
}
