/*
 * Common getters for an error's description, error value, first detail and detail key.
 */
package com.pelvinex.android.vdca.app.error;

public abstract class ErrorBase {

    public abstract String getErrorDescription();

    public abstract String getFirstDetail();

    public abstract String getError();

    public abstract String getDetailKey();

}
