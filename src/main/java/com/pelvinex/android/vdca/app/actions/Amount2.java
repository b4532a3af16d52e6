/*
 * Holds a currency code and a BigDecimal value, and renders them as text through AmountFormatter
 * using the locale that LocaleManager loads.
 */
package com.pelvinex.android.vdca.app.actions;

import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.LocaleManager;

import java.math.BigDecimal;

public class Amount2 {
    private String currencyCode;
    private BigDecimal value;

    public String format() {
        // A null value gives an empty string rather than null; the currency code is passed on as
        // it is.
        if (getValue()!=null){
            return AmountFormatter.format(LocaleManager.loadLocale(), getCurrencyCode(), getValue());
        }
        return "";
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public BigDecimal getValue() {
        return value;
    }
}
