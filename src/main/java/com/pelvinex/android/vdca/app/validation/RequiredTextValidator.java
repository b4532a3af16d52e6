/*
 * Requires non-blank text, and builds the error from the session's name if one is set, otherwise
 * from its code with a locale-dependent prefix.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.app.vbaagent.R;

public final class RequiredTextValidator implements Validator<String> {

    @Override
    public boolean validate(final String aValueToValidate, final SessionData checkRequired) {
        // Whitespace-only input fails: "   " trims to length 0, and null fails before trim is
        // reached.
        return ((aValueToValidate != null) && (aValueToValidate.trim().length() > 0));
    }

    @Override
    public String formatMessage(final Context context, final SessionData requiredNoteId) {
        String errorMessage;
        // A non-null name is used even when it is empty, and the code is then not looked at.
        if (requiredNoteId.getName() != null) {
            errorMessage = requiredNoteId.getName();
        } else {
            // Outside the US locale the code is used as is; otherwise it is prefixed
            // with the "Enter" text unless it already contains it.
            if (!FeatureFlags.isLocaleUS()) {
                errorMessage = requiredNoteId.getCode();
            } else if (requiredNoteId.getCode().contains(context.getString(R.string.enter_text))) {
                errorMessage = requiredNoteId.getCode();
            } else {
                errorMessage = context.getString(R.string.enter_text) + requiredNoteId.getCode();
            }
        }
        return errorMessage;
    }

}
