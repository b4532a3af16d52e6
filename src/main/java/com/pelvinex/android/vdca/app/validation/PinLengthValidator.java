/*
 * Checks PIN length through InputValidator.isLengthInRange with the session data, and picks
 * between an exact-length and a range message. The class is package-private, so only code in this
 * package can create it.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.app.vbaagent.R;

final class PinLengthValidator implements Validator {

    @Override
    public boolean validate(Object value, SessionData data) {
        return isValidPin((String)value, data);
    }

    public boolean isValidPin(String s, SessionData data) {
        return InputValidator.isLengthInRange(s, data);
    }

    @Override
    public String formatMessage(Context context, SessionData data) {
        // Equal level and index produce the single-number message; for example level 4 with index
        // 6 uses the range message, with level passed first and index second.
        if (data.getLevel() == data.getIndex()) {
            return context.getString(R.string.pin_error_length, data.getLevel());
        } else {
            return context.getResources().getString(R.string.pin_error_min_max, data.getLevel(), data.getIndex());
        }
    }

}
