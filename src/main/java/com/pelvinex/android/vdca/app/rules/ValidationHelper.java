package com.pelvinex.android.vdca.app.rules;

import com.pelvinex.android.vdca.app.validation.CardDetail2;
import com.pelvinex.android.vdca.app.validation.SessionData;
import com.pelvinex.android.vdca.app.validation.Validator;

import java.util.List;

public final class ValidationHelper {

    private ValidationHelper() {
    }

    /** The first of the field's checks that the value fails, or null when it passes them all. */
    public static Validator<String> validate(String value, List<CardDetail2> validations, SessionData session) {
        if (validations == null) {
            return null;
        }
        for (CardDetail2 validation : validations) {
            Validator<String> validator = validation;
            if (validator != null && !validator.validate(value, session)) {
                return validator;
            }
        }
        return null;
    }
}
