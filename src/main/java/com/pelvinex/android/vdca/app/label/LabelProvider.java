/*
 * Supplies a single String label through its only method.
 */
package com.pelvinex.android.vdca.app.label;

public interface LabelProvider {
    String getLabel();
}
