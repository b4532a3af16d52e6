package com.pelvinex.android.common.rest.model.common;

/**
 * The ways a user can be reached: e-mail, phone, SMS and push notification.
 */
public enum ContactType {
    EMAIL,
    PHONE_NUMBER,
    SMS,
    PUSH;

    public String getContactType() {
        return name();
    }
}
