package com.pelvinex.android.vmcp.views.vdcaTextInputLayout;

import android.content.Context;
import android.util.AttributeSet;

public class ValidatableTextInputLayout extends VDCATextInputLayout {

    public ValidatableTextInputLayout(Context context) {
        super(context);
    }

    public ValidatableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidatableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
