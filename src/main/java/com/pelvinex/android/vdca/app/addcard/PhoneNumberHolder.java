/*
 * Holds a phone number input that is reformatted as a phone number while typing. Clicks and focus
 * changes ask the listener to revalidate, and Done is reported as an editor action. getPhoneNumber
 * returns the field text after StringDecoder.stripPattern rather than the text as displayed.
 */
package com.pelvinex.android.vdca.app.addcard;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.logging.StringDecoder;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

public final class PhoneNumberHolder extends FieldHolder {

    private ValidatableEditText phoneNumberField;

    public PhoneNumberHolder(final View itemView, final FieldListener fieldListener) {
        super(itemView, fieldListener);

        phoneNumberField = itemView.findViewById(R.id.etPhoneNumber);

        // The formatter is added as a text watcher before the listeners are set, so each edit is
        // reformatted as a phone number while the user types.
        CardInputFormatter cardInputFormatter = new CardInputFormatter(phoneNumberField, CardInputFormatter.Format.PHONE_NUMBER, 14);
        phoneNumberField.addTextChangedListener(cardInputFormatter);

        phoneNumberField.setOnClickListener(v -> onPhoneClicked());
        phoneNumberField.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged());
    }

    /**
     * Validation is left entirely to the field's validate(true).
     */
    @Override
    public boolean validate() {
        return phoneNumberField.validate(true);
    }

    @Override
    public void setupImeAction() {
        // The editor listener returns false, so the TextView's default Done handling still runs
        // after notifyEditorAction.
        phoneNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
     * Callers get the result of StringDecoder.stripPattern applied to the displayed text, not the
     * formatted text itself.
     */
    public String getPhoneNumber() {
        return StringDecoder.stripPattern(phoneNumberField.getText().toString());
    }

    void onPhoneClicked() {
        requestValidation();
    }

    void onPhoneFocusChanged() {
        requestValidation();
    }
}
