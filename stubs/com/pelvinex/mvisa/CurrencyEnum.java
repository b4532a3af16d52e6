// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa;

import java.util.Currency;

public final class CurrencyEnum {

    private CurrencyEnum() {
    }

    /** ISO 4217 numeric code (three digits) of an alphabetic currency code, or null when unknown. */
    public static String getNumericCode(String alphaCode) {
        if (alphaCode == null) {
            return null;
        }
        try {
            int numeric = Currency.getInstance(alphaCode.trim().toUpperCase(java.util.Locale.ROOT)).getNumericCode();
            return numeric < 0 ? null : String.format(java.util.Locale.ROOT, "%03d", numeric);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
