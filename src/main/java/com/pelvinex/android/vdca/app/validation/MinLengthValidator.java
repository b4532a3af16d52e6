/*
 * Accepts a string whose length reaches the session's count, and builds a formatted too-short
 * message from the session code and count.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.app.vbaagent.R;

public final class MinLengthValidator implements Validator {

    @Override
    public boolean validate(Object arg, SessionData sessionData) {
        return isLongEnough((String)arg, sessionData);
    }

    /**
     * Compares char count with getCount inclusively; with a count of 8, "abcdefgh" passes and
     * "abc" fails. A null value throws NullPointerException.
     */
    public boolean isLongEnough(String value, SessionData data) {
        return value.length() >= data.getCount();
    }

    @Override
    public String formatMessage(Context context, SessionData data) {
        // The formatted message is used only when FeatureFlags.isNotBlank accepts the reference;
        // otherwise the reference itself is returned as the message.
        if (FeatureFlags.isNotBlank(data.getReference())) {
            return String.format(context.getResources().getString(R.string.should_be_x_characters_long), data.getCode(), data.getCount());
        } else {
            return data.getReference();
        }

    }
}
