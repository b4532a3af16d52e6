package com.pelvinex.android.vmcp.views.vdcaTextInputLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider;

/**
 * Text input layout that keeps its error state and announces it to accessibility services on request.
 */
public class VDCATextInputLayout extends TextInputLayout {

    private FieldValuesProvider validationPropertyProvider;
    private boolean announceErrors;

    public VDCATextInputLayout(Context context) {
        super(context);
    }

    public VDCATextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDCATextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValidationPropertyProvider(FieldValuesProvider provider) {
        validationPropertyProvider = provider;
    }

    public FieldValuesProvider getValidationPropertyProvider() {
        return validationPropertyProvider;
    }

    public void showError(String message) {
        setErrorEnabled(true);
        setError(message);
        if (announceErrors && !TextUtils.isEmpty(message)) {
            announceForAccessibility(message);
        }
    }

    public void showError(boolean announce, String message) {
        showError(message);
        if (announce && !announceErrors && !TextUtils.isEmpty(message)) {
            announceForAccessibility(message);
        }
    }

    public void clearError() {
        setError(null);
        setErrorEnabled(false);
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(getError());
    }

    public boolean hasValidationError() {
        return hasError();
    }

    public void enableErrorAnnouncements() {
        announceErrors = true;
        announceError();
    }

    public void announceError() {
        CharSequence error = getError();
        if (!TextUtils.isEmpty(error)) {
            announceForAccessibility(error);
        }
    }

    public void announceErrors() {
        announceError();
    }
}
