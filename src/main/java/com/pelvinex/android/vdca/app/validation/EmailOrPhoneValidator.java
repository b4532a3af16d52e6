/*
 * Accepts a string that InputValidator accepts either as an email address or as a phone number,
 * and always reports the same resource message on failure.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class EmailOrPhoneValidator implements Validator {

    @Override
    public boolean validate(Object arg, SessionData data) {
        return isEmailOrPhone((String)arg, data);
    }

    
    /**
     * The check short-circuits: the phone test runs only when the email test fails, and either one
     * passing is enough.
     */
    public boolean isEmailOrPhone(String value, SessionData data) {
        return InputValidator.isEmailFormatValid(value) || InputValidator.isPhoneNumber(value);
    }

    @Override
    public String formatMessage(Context context, SessionData data) {
        return context.getString(R.string.error_enter_valid_email_phone_format);
    }

}
