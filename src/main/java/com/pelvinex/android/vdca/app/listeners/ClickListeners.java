/*
 * Declares a generic callback that reports the clicked view and its item.
 */
package com.pelvinex.android.vdca.app.listeners;

import android.view.View;

public final class ClickListeners {

    public interface ItemClickListener<T> {
        void onItemClick(View view, T item);
    }
}
