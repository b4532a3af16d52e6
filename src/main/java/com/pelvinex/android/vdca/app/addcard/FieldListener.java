package com.pelvinex.android.vdca.app.addcard;

/**
 * An interface through which the field holders request validation and report editor actions.
 */
public interface FieldListener {

    void onValidationRequested();

    void onEditorAction();
}
