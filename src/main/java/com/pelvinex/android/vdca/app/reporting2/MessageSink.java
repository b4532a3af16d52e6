/*
 * A sink that takes a warning string or an error string through separate methods.
 */
package com.pelvinex.android.vdca.app.reporting2;

public interface MessageSink {

    void showWarning(String pWarningMessage);

    void showError(String pErrorMessage);
}
