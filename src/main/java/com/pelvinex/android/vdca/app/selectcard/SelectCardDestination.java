package com.pelvinex.android.vdca.app.selectcard;

/** What the select card screen shows next. */
public enum SelectCardDestination {
    UNLINK_CARD_LAYOUT_VISIBLE,
    UNLINK_CARD_LAYOUT_NOT_VISIBLE,
    SHOW_PROGRESS_DIALOG,
    HIDE_PROGRESS_DIALOG
}
