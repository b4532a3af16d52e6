/*
 * Holds the validators built from one rule key and answers what a text field needs from them: the
 * first rule its text breaks and the maximum length to enforce. bindContext should run before
 * findInvalid when property-match rules are present, because those validators are created without
 * a provider.
 */
package com.pelvinex.android.vmcp.views.vdcaTextInputLayout;

import android.text.InputFilter;

import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider;
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator;
import com.pelvinex.android.vdca.app.validation3.SizeValidator;
import com.pelvinex.android.vdca.app.validation3.SizeValidator.SizeConstraintType;
import com.pelvinex.android.vdca.app.validation3.Validator;

import java.util.List;

public final class InputValidators {

    private List<Validator> validators;

    public InputValidators(String regularExpression) {
        validators = ValidatorFactory.createValidators(regularExpression);
    }

    public void bindContext(FieldValuesProvider context) {
        for (Validator validator : validators) {
            if (validator.getType() == Validator.ValidatorType.PROPERTYMATCH) {
                ((PropertyMatchValidator)validator).setProvider(context);
            }
        }
    }

    /**
     * Checks in list order and returns the first failing validator, so only the earliest broken
     * rule is reported; null means every rule passed, which is also the result for an empty list.
     */
    public Validator findInvalid(String input) {
        for (Validator validator : validators) {
            if (!validator.isValid(input)) {
                return validator;
            }
        }
        return null;
    }

    /**
     * Only the first SIZE validator with a MAX constraint counts; without one the limit is 32.
     */
    private int maxLength() {
        for (Validator validator : validators) {
            if (validator.getType() == Validator.ValidatorType.SIZE) {
                SizeValidator lengthValidator = (SizeValidator)validator;
                if (lengthValidator.getConstraintType() == SizeConstraintType.MAX) {
                    return lengthValidator.getLength();
                }
            }
        }
        return 32;
    }

    public InputFilter.LengthFilter createLengthFilter() {
        return new InputFilter.LengthFilter(maxLength());
    }
}
