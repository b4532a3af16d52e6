package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.app.vbaagent.R;

/**
 * Vertical container that shows its EditText's hint as a label above the field once the field holds text.
 */
public class FloatLabelLayout extends LinearLayout {

    private final TextView label;
    private EditText editText;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setVisibility(INVISIBLE);
        super.addView(label, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            setEditText((EditText) child);
        }
        super.addView(child, index, params);
    }

    private void setEditText(EditText field) {
        editText = field;
        if (TextUtils.isEmpty(label.getText()) && field.getHint() != null) {
            label.setText(field.getHint());
        }
        updateLabel(field.getText());
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLabel(s);
            }
        });
    }

    private void updateLabel(CharSequence text) {
        label.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getLabel() {
        return label;
    }

    /** Shows the label in the focused-field colour, for a field that was filled in for the user. */
    public void setLabelTextColorForHighlighting() {
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.light_textField_focusedIndicatorColor));
        updateLabel(editText != null ? editText.getText() : null);
    }
}
