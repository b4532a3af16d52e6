package com.pelvinex.android.vdca.app.validation3;

import java.util.Locale;

public final class SizeValidator extends Validator {

    public enum SizeConstraintType {
        MIN,
        MAX;

        public static SizeConstraintType getSizeConstraintType(String name) {
            if (name != null && name.toUpperCase(Locale.ROOT).contains("MAX")) {
                return MAX;
            }
            return MIN;
        }
    }

    private final SizeConstraintType constraintType;
    private final int length;

    public SizeValidator(SizeConstraintType constraintType, int length, String errorMessage) {
        super(ValidatorType.SIZE, errorMessage);
        this.constraintType = constraintType;
        this.length = length;
    }

    public SizeConstraintType getConstraintType() {
        return constraintType;
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean isValid(String input) {
        int size = input == null ? 0 : input.length();
        return constraintType == SizeConstraintType.MAX ? size <= length : size >= length;
    }
}
