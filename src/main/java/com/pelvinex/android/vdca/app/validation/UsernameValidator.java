/*
 * Validates a login ID and remembers it, so the error message can name that ID's specific
 * problems.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

public final class UsernameValidator implements Validator<String> {
    private String username;

    @Override
    public boolean validate(String username, SessionData sessionData) {
        // This value is kept for formatMessage. If formatMessage runs before any validate call,
        // username is null and the generic enroll_error_username text is returned instead.
        this.username = username;
        return InputValidator.isValidLoginId(username);
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        String str = this.username;
        return str != null ? FeatureFlags.getFirstElement(InputValidator.getUserNameErrors(context, str, null)) : context.getString(R.string.enroll_error_username);
    }
}
