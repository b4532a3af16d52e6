package com.pelvinex.android.vdca.app.validation3;

import java.util.Locale;

/** One rule an input field's value must meet; the error message is shown when it does not. */
public abstract class Validator {

    public enum ValidatorType {
        REGEX,
        SIZE,
        PROPERTYMATCH,
        UNKNOWN;

        public static ValidatorType getValidatorType(String type) {
            if (type != null) {
                String normalized = type.replace("_", "").trim().toUpperCase(Locale.ROOT);
                for (ValidatorType value : values()) {
                    if (value.name().equals(normalized)) {
                        return value;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    private final ValidatorType type;
    private final String errorMessage;

    protected Validator(ValidatorType type, String errorMessage) {
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public ValidatorType getType() {
        return type;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(String input);
}
