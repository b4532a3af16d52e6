package com.pelvinex.android.vdca.app.validation3;

import java.util.Locale;

/** Fails when the input contains the value of another field, such as a password containing the username. */
public final class PropertyMatchValidator extends Validator {

    public enum FieldKey {
        USERNAME;

        public static FieldKey getPropertyType(String value) {
            if (value != null) {
                for (FieldKey key : values()) {
                    if (key.name().equalsIgnoreCase(value.trim())) {
                        return key;
                    }
                }
            }
            return null;
        }
    }

    private final FieldKey fieldKey;
    private FieldValuesProvider provider;

    public PropertyMatchValidator(FieldKey fieldKey, String errorMessage, FieldValuesProvider provider) {
        super(ValidatorType.PROPERTYMATCH, errorMessage);
        this.fieldKey = fieldKey;
        this.provider = provider;
    }

    public void setProvider(FieldValuesProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean isValid(String input) {
        if (input == null || fieldKey == null || provider == null
                || provider.getFieldValuesAvailableToValidators() == null) {
            return true;
        }
        String other = provider.getFieldValuesAvailableToValidators().get(fieldKey);
        if (other == null || other.isEmpty()) {
            return true;
        }
        return !input.toLowerCase(Locale.ROOT).contains(other.toLowerCase(Locale.ROOT));
    }
}
