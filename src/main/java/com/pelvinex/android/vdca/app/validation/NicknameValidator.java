/*
 * Checks a card nickname by requiring both a session status equal to a localized hint string and a
 * value that passes card-number validation; the error text is always the nickname-not-unique
 * message.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.text.TextUtils;

import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.app.vbaagent.R;

public final class NicknameValidator implements Validator {
    @Override
    public boolean validate(Object object, SessionData sessionData) {
        // A non-String argument fails this cast with ClassCastException before any check runs.
        return checkNickname((String) object, sessionData);
    }

    public boolean checkNickname(String number, SessionData sessionData) {
        return TextUtils.equals(sessionData.getStatus(), LocaleManager.getStringRes(R.string.mpi_hint_nickname)) && InputValidator.isValidCardNumber(number);
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        return context.getString(R.string.mpi_error_card_nickname_not_unique);
    }
}
