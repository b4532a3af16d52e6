package com.pelvinex.android.vdca.app.cards;

/** Outcome of a card verification step that the screen navigates on. */
public enum NavigationEvent {
    VERIFY_OTVC_SUCCESS,
    SEND_OTVC_SUCCESS,
    PROMPT_LOGOUT,
    GO_BACK_TO_MAIN_SCREEN
}
