package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.text.TextUtils;

/**
 * Checks a form field can carry, in the bit order of the field's "validations" attribute.
 * A field's {@link SessionData} holds its length (count), pattern (memo) and error message (note).
 */
public enum CardDetail2 implements Validator<String> {
    NOT_EMPTY {
        public boolean validate(String value, SessionData session) {
            return value != null && !TextUtils.isEmpty(value.trim());
        }
    },
    LENGTH {
        public boolean validate(String value, SessionData session) {
            return session == null || session.getCount() < 0 || (value != null && value.length() == session.getCount());
        }
    },
    PATTERN {
        public boolean validate(String value, SessionData session) {
            return session == null || TextUtils.isEmpty(session.getMemo()) || (value != null && value.matches(session.getMemo()));
        }
    };

    public String formatMessage(Context context, SessionData session) {
        return session == null || session.getNote() == null ? "" : session.getNote();
    }

    /** The check at the given bit of the "validations" attribute, or null for a bit with none. */
    public static CardDetail2 getValidation(int index) {
        CardDetail2[] all = values();
        return index >= 0 && index < all.length ? all[index] : null;
    }
}
