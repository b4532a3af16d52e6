package com.pelvinex.android.vdca.app.selectcard;

/** Link state of the receive money card the select card screen is opened for. */
public enum CardItemType {
    PRESENT,
    UNKNOWN,
    NONE
}
