/*
 * Base callback type for requests, with a single dismiss hook.
 */
package com.pelvinex.android.vdca.app.handlers;

public interface RequestCallback {

    void dismiss();
}
