/*
 * Lets one callback tell several views apart: each listener is built with a position, and onClick
 * hands that position and the clicked view to the callback.
 */
package com.pelvinex.android.vdca.app.listener;

import android.view.View;

/**
 * Click listener that reports a fixed position to its callback.
 */
public final class IndexedClickListener implements View.OnClickListener {

    private ClickCallback callback;
    private int position;

    public IndexedClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null callback fails here, at click time, not at construction.
        callback.onItemClick(position, view);
    }

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }
}
