/*
 * Subtype of UiStateHolder that adds no members of its own.
 */
package com.pelvinex.android.vdca.app.combine;

public interface ReadableSource<T> extends UiStateHolder<T> {
}
