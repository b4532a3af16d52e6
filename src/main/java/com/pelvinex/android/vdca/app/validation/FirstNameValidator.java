/*
 * Accepts a first name when InputValidator finds a name letter in it, and keeps that value so the
 * error message can be built from it. validate must run before formatMessage for the detailed
 * error; until then the message is the first-name hint.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class FirstNameValidator implements Validator {
    /**
     * Last value checked; formatMessage reads it, so it ties the message to the most recent
     * validate call on this instance.
     */
    private String firstName;

    @Override
    public boolean validate(Object arg, SessionData sessionData) {
        return isValidFirstName((String) arg, sessionData);
    }

    @Override
    public String formatMessage(Context resources, SessionData data) {
        String errorMessage;
        // Once a value has been checked, the first entry of InputValidator.getNameErrors for it is
        // shown instead of the generic hint.
        if (firstName != null) {
            errorMessage = FeatureFlags.getFirstElement(InputValidator.getNameErrors(resources, firstName));
        } else {
            errorMessage = resources.getString(R.string.enroll_hint_first_name);
        }
        return errorMessage;
    }

    public boolean isValidFirstName(String firstName, SessionData data) {
        boolean ret;
        // Stored before the check, so even a failing value is kept for the message.
        this.firstName = firstName;
        ret = InputValidator.isNameLetterPresent(firstName);
        return ret;
    }
}
