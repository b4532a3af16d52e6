/*
 * Holds a single mother's maiden name input. Clicks and focus changes ask the listener to
 * revalidate, validate delegates to the field, and the keyboard Done action is reported through
 * notifyEditorAction.
 */
package com.pelvinex.android.vdca.app.addcard;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

/**
 * This class is used as a generic holder to represent any reusable layout that contains a field to capture a user-entered mother's maiden name.
 */
public final class MothersMaidenNameHolder extends FieldHolder {

    private ValidatableEditText mothersMaidenNameField;

    public MothersMaidenNameHolder(final View itemView, final FieldListener fieldListener) {
        super(itemView, fieldListener);
        // The layout must contain etMothersMaidenName, or the listener setup fails on a null
        // field.
        mothersMaidenNameField = itemView.findViewById(R.id.etMothersMaidenName);
        mothersMaidenNameField.setOnClickListener(v -> onMaidenNameClicked());
        mothersMaidenNameField.setOnFocusChangeListener((v, hasFocus) -> onMaidenNameFocusChanged());
    }

    @Override
    public boolean validate() {
        // The conditional returns the field's validate(true) result unchanged.
        return mothersMaidenNameField.validate(true) ? true : false;
    }

    @Override
    public void setupImeAction() {
        // Returning false below leaves Done unconsumed, so the TextView's default handling still
        // runs after the listener is told.
        mothersMaidenNameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mothersMaidenNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
     * Returns the text exactly as entered, with no trimming.
     */
    public String getMothersMaidenName() {
        return mothersMaidenNameField.getText().toString();
    }

    void onMaidenNameClicked() {
        requestValidation();
    }

    void onMaidenNameFocusChanged() {
        requestValidation();
    }
}
