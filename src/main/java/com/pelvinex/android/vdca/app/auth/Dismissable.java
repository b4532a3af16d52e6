/*
 * Single-method contract for anything that can be told to dismiss itself.
 */
package com.pelvinex.android.vdca.app.auth;

public interface Dismissable {
    void dismiss();
}
