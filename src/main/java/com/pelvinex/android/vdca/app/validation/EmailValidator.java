/*
 * Checks that a value is a well-formed email address by delegating to
 * InputValidator.isEmailFormatValid, ignores the session data, and supplies the enter_email string
 * resource as its error message.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class EmailValidator implements Validator {

    @Override
    public boolean validate(Object value, SessionData sessionData) {
        // A non-String value fails the cast with ClassCastException.
        return isValidEmail((String) value, sessionData);
    }

    public boolean isValidEmail(String email, SessionData sessionData) {
        return InputValidator.isEmailFormatValid(email);
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        return context.getString(R.string.enter_email);
    }
}
