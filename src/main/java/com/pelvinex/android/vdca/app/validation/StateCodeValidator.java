/*
 * Passes or fails a string by whatever InputValidator.isBlocked returns for it, ignoring the
 * session data, and reports failure with the fixed valid-state-code string resource.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class StateCodeValidator implements Validator<String> {

    @Override
    public boolean validate(final String valueToValidate, final SessionData stateList) {
        return InputValidator.isBlocked(valueToValidate);
    }

    @Override
    public String formatMessage(final Context context, final SessionData date) {
        return context.getString(R.string.error_enter_valid_state_code);
    }

}
