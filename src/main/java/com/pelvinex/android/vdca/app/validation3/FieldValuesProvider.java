/*
 * Supplies field values, keyed by PropertyMatchValidator.FieldKey, for validators to read.
 */
package com.pelvinex.android.vdca.app.validation3;

import java.util.HashMap;

public interface FieldValuesProvider {
    HashMap<PropertyMatchValidator.FieldKey, String> getFieldValuesAvailableToValidators();
}
