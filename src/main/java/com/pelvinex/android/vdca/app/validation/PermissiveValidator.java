/*
 * Accepts every value, null included, without looking at it or the session, and reports an empty
 * message because it never fails.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;

public final class PermissiveValidator
                implements Validator<Object> {

    @Override
    public boolean validate(Object value, SessionData sessionData) {
        return true;
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        return "";
    }
}
