/*
 * A REGEX-type Validator that accepts input only when the whole string matches the stored pattern;
 * a null input always fails.
 */
package com.pelvinex.android.vdca.app.validation3;

public final class RegexValidator extends Validator {

    /**
     * Keeps the regex string
     **/
    private String pattern;

    public RegexValidator(final String pattern, String errorMessage) {
        super(ValidatorType.REGEX, errorMessage);
        this.pattern = pattern;
    }

    @Override
    public boolean isValid(String input) {

        return input != null && input.matches(pattern);
    }
}
