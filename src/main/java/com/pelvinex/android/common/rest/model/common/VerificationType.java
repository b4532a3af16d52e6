package com.pelvinex.android.common.rest.model.common;

/**
 * The kind of verification a request asks for, sent by name: the channel a code goes to (as the contact types
 * name them) or the length of the code.
 */
public enum VerificationType {
    EMAIL,
    PHONE_NUMBER,
    SMS,
    SHORT,
    LONG;

    public String value() {
        return name();
    }
}
