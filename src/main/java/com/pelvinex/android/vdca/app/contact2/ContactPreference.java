package com.pelvinex.android.vdca.app.contact2;

/** Whether a contact is the user's primary one. */
public enum ContactPreference {
    PRIMARY,
    SECONDARY
}
