/*
 * Declares an empty dialog callback type that defines no methods.
 */
package com.pelvinex.android.vdca.dialog;

public interface DialogCallback {
}
