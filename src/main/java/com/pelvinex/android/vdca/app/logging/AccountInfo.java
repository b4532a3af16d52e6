package com.pelvinex.android.vdca.app.logging;

/**
 * The account step the session was started for; kept on the session until the flow ends.
 */
public enum AccountInfo {
    LINK_CARD
}
