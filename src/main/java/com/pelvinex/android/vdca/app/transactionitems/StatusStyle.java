package com.pelvinex.android.vdca.app.transactionitems;

import com.pelvinex.app.vbaagent.R;

/** Label and colours shown for a transaction status; constant names are the status values the server sends. */
public enum StatusStyle {
    PENDING(R.string.th_status_pending, R.color.mepGsmWarning, R.color.light_transparent),
    POSTED(R.string.th_status_posted, R.color.mepGsmSuccess, R.color.light_transparent);

    private final int text;
    private final int textColor;
    private final int backgroudColor;

    StatusStyle(int text, int textColor, int backgroudColor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroudColor = backgroudColor;
    }

    public int getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroudColor() {
        return backgroudColor;
    }
}
