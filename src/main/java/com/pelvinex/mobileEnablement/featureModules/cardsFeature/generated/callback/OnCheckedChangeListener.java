/*
 * Adapts Android's checked-change callback to one shared Listener, tagging each event with the int
 * id fixed at construction so a single handler can serve many buttons.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Listener mListener;

    final int mSourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean flag) {
        // Passes the button and its new state straight through; mListener is not checked, so a
        // null listener fails only here, when the event fires.
        mListener._internalCallbackOnCheckedChanged(mSourceId, button, flag);
    }

    public interface Listener {

        void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton b, boolean flag);
    }
}
