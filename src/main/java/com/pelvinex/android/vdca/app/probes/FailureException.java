/*
 * Checked exception with only the default constructor, so any method that throws it must declare
 * or catch it.
 */
package com.pelvinex.android.vdca.app.probes;

public final class FailureException extends Exception {
}
