/*
 * Holds the driver's license row with two inputs, number and state. The state field is forced to
 * capitals, and clicks or focus changes on either field ask the listener to revalidate. validate
 * checks both fields and remembers the first invalid one; getView then returns it in place of the
 * whole row, so the list can point at that input.
 */
package com.pelvinex.android.vdca.app.addcard;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

/**
 * This class is used as a generic holder to represent the drivers license data fields, including both the license
 * number and state (e.g. "CA").
 */
public final class DriversLicenseHolder extends FieldHolder {

    private ValidatableEditText licenseNumberField;

    private ValidatableEditText licenseStateField;

    /**
     * Set only by a failing validate; it is null until then and keeps its old value after a later
     * validate passes.
     */
    private View focusedView;

    public DriversLicenseHolder(final View itemView, final FieldListener fieldListener) {
        super(itemView, fieldListener);

        // Both ids must exist in itemView's layout, or the listener setup below fails on a null
        // field.
        licenseNumberField = itemView.findViewById(R.id.etDriversLicenseNumber);
        licenseStateField = itemView.findViewById(R.id.etDriversLicenseState);

        licenseNumberField.setOnClickListener(v -> onLicenseClicked());
        licenseStateField.setOnClickListener(v -> onLicenseClicked());
        licenseNumberField.setOnFocusChangeListener((v, hasFocus) -> onLicenseFocusChanged());
        licenseStateField.setOnFocusChangeListener((v, hasFocus) -> onLicenseFocusChanged());

        // ensure state field is always caps
        SessionHelper.addInputFilter(licenseStateField, new InputFilter.AllCaps());
    }

    /**
     * Returns the remembered field, not itemView as FieldHolder does, and can return null before
     * any failed validation.
     */
    @Override
    public View getView() {
        return focusedView;
    }

    @Override
    public boolean validate() {
        // Both validations run before either result is checked, so both fields show their errors
        // at the same time.
        boolean isLicenseValid = licenseNumberField.validate(true);
        boolean isStateValid = licenseStateField.validate(true);

        // The number field takes priority when both fields are invalid.
        if (!isLicenseValid) {
            focusedView = licenseNumberField;
        } else if (!isStateValid) {
            focusedView = licenseStateField;
        }

        return isLicenseValid && isStateValid;
    }

    @Override
    public void setupImeAction() {
        // Only the state field, the last input in the row, gets the Done action; the number field
        // keeps the layout's own IME options.
        licenseStateField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        licenseStateField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
     * Returns the raw text with no trimming or formatting.
     */
    String getLicenseNumber() {
        return licenseNumberField.getText().toString();
    }

    String getLicenseState() {
        return licenseStateField.getText().toString();
    }

    void onLicenseClicked() {
        requestValidation();
    }

    void onLicenseFocusChanged() {
        requestValidation();
    }
}
