/*
 * Checks a password with InputValidator and remembers the value it last checked, so the failure
 * message can list the specific problems with that password instead of a generic text.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.text.TextUtils;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class PasswordValidator implements Validator {
    /**
     * Stays null until checkPassword runs, and formatMessage then returns the password-required
     * text; because it holds the last value checked, validate must run before formatMessage on the
     * same instance.
     */
    private String password;

    @Override
    public boolean validate(final Object valueToValidate, final SessionData extraParam) {
        return checkPassword((String) valueToValidate, extraParam);
    }

    public boolean checkPassword(String newPassword, final SessionData extraParam) {
        this.password = newPassword;
        return InputValidator.isValidPassword(newPassword);
    }

    @Override
    public String formatMessage(final Context context, final SessionData extraParam) {
        String errorMessage;
        if (password != null) {
            // Each problem reported for the remembered password becomes its own line of the
            // message.
            errorMessage = TextUtils.join("\n", InputValidator.getPasswordErrors(context, password));
        } else {
            errorMessage = context.getString(R.string.enroll_error_password_required);
        }
        return errorMessage;
    }
}
