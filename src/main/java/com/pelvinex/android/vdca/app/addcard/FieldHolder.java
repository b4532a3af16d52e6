package com.pelvinex.android.vdca.app.addcard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ViewHolder} for views that will have additional logic run via a {@link FieldListener}
 */
public abstract class FieldHolder extends RecyclerView.ViewHolder {

    private FieldListener listener;

    public FieldHolder(final View itemView, final FieldListener listener) {
        super(itemView);
        this.listener = listener;
    }

    // when the OK button on the keyboard is pressed
    public abstract void setupImeAction();

    // validation callback
    public abstract boolean validate();

    public View getView() {
        return itemView;
    }

    void requestValidation() {
        if (listener != null) {
            listener.onValidationRequested();
        }
    }

    void notifyEditorAction() {
        if (listener != null) {
            listener.onEditorAction();
        }
    }
}
