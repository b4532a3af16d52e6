/*
 * Holds the input for the last four digits of an SSN. It sets the default typeface on the field,
 * asks the listener to revalidate on clicks and focus changes, and reports the Done action.
 * getSsnFourDigits returns the raw text.
 */
package com.pelvinex.android.vdca.app.addcard;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

/**
 * This class is used as a generic holder to represent any reusable layout that contains the last four digits of the SSN.
 */
public final class SsnFourDigitsHolder extends FieldHolder {
    private ValidatableEditText ssnFourDigitsField;


    public SsnFourDigitsHolder(final View itemView, final FieldListener listener) {
        super(itemView, listener);

        ssnFourDigitsField = itemView.findViewById(R.id.etSSNFourDigits);
        // Replaces whatever typeface the layout gave the field with Typeface.DEFAULT.
        ssnFourDigitsField.setTypeface(Typeface.DEFAULT);

        ssnFourDigitsField.setOnClickListener(v -> onSsnFourDigitsClicked());
        ssnFourDigitsField.setOnFocusChangeListener((v, hasFocus) -> onSsnFourDigitsFocusChanged());
    }

    @Override
    public boolean validate() {
        // The conditional returns the field's validate(true) result unchanged.
        return ssnFourDigitsField.validate(true) ? true : false;
    }

    @Override
    public void setupImeAction() {
        // Returning false in the listener keeps the TextView's default Done handling after the
        // listener is notified.
        this.ssnFourDigitsField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.ssnFourDigitsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    notifyEditorAction();
                }
                return false;
            }
        });
    }

    /**
     * Returns the text as entered; any length or digit check is left to validate.
     */
    public String getSsnFourDigits() {
        return ssnFourDigitsField.getText().toString();
    }

    void onSsnFourDigitsClicked() {
        requestValidation();
    }

    void onSsnFourDigitsFocusChanged() {
        requestValidation();
    }
}
