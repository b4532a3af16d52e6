/*
 * Shows a StringValue message, using the Android Context passed with it.
 */
package com.pelvinex.android.vdca.app.auth;

import android.content.Context;

import com.pelvinex.mobileEnablement.uiUtil.StringValue;

public interface MessagePresenter {
    void showMessage(StringValue msg, Context context);
}
