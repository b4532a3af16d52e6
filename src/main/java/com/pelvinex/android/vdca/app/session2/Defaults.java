/*
 * Null fallbacks: each helper returns the value when it is not null, else the default, which may
 * also be null.
 */
package com.pelvinex.android.vdca.app.session2;

public final class Defaults {

    public final static String stringOrDefault(String value, String defaultVal) {
        return value == null ? defaultVal : value;
    }

    public final static Boolean booleanOrDefault(Boolean value, Boolean defaultVal) {
        // Returns the boxed type, so a null default yields null without unboxing.
        return value == null ? defaultVal : value;
    }

    public final static Integer integerOrDefault(Integer value, Integer defaultVal) {
        return value == null ? defaultVal : value;
    }

    public final static Long longOrDefault(Long value, Long defaultVal) {
        return value == null ? defaultVal : value;
    }
}
