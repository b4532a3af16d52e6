/*
 * Holds the full SSN input. It mirrors SsnFourDigitsHolder: the default typeface, revalidation on
 * clicks and focus changes, Done reported through notifyEditorAction, and raw text returned by
 * getSsn.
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
 * This class is used as a generic holder to represent any reusable layout that contains the user-entered full SSN.
 */
public final class SsnHolder extends FieldHolder {

    private ValidatableEditText ssnField;


    public SsnHolder(final View itemView, final FieldListener listener) {
        super(itemView, listener);

        ssnField = itemView.findViewById(R.id.etSSN);
        // Replaces the layout's typeface on the field with Typeface.DEFAULT.
        ssnField.setTypeface(Typeface.DEFAULT);

        ssnField.setOnClickListener(v -> onSsnClicked());
        ssnField.setOnFocusChangeListener((v, hasFocus) -> onSsnFocusChanged());
    }

    @Override
    public boolean validate() {
        // The conditional returns the field's validate(true) result unchanged.
        return ssnField.validate(true) ? true : false;
    }

    @Override
    public void setupImeAction() {
        // The listener returns false, so Done still gets the TextView's default handling.
        this.ssnField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.ssnField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
     * Returns the text exactly as entered, without removing any separators.
     */
    public String getSsn() {
        return ssnField.getText().toString();
    }

    void onSsnClicked() {
        requestValidation();
    }

    void onSsnFocusChanged() {
        requestValidation();
    }
}
