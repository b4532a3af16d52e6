/*
 * Passes a throwable through and returns the throwable to use from then on.
 */
package com.pelvinex.android.vdca.app.crash2;

public interface ThrowableFilter {

    Throwable filter(Throwable throwable);

}
