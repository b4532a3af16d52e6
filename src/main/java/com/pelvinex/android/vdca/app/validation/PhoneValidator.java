/*
 * Accepts a string when InputValidator.isPhoneNumber approves it, ignoring the session data, and
 * reports any failure with the fixed enter-valid-phone string resource.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class PhoneValidator implements Validator<String> {

    @Override
    public boolean validate(final String aValueToValidate, final SessionData date) {
        return InputValidator.isPhoneNumber(aValueToValidate);
    }

    @Override
    public String formatMessage(final Context context, final SessionData date) {
        return context.getString(R.string.enter_valid_phone);
    }
}
