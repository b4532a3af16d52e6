package com.pelvinex.android.vdca.app.contact2;

/**
 * Kinds of user an enrolled {@link VisaUser} can be.
 */
public enum SheetParams {
    CONSUMER
}
