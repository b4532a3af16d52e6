package com.pelvinex.android.vdca.app.storage;

/**
 * Abstraction for resolving labels and keys.
 */
public interface LabelResolver {
    String resolveLabel(String title);

    String resolveKey(String title);
}
