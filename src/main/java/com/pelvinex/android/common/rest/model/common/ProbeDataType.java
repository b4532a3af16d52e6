package com.pelvinex.android.common.rest.model.common;

/**
 * The kind of value a probe data item carries back to the server.
 */
public enum ProbeDataType {
    USERNAME,
    PASSWORD,
    EMAIL,
    PHONE_NUMBER,
    OTVC,
    TERMS_AND_CONDITIONS,
    PROMISE
}
