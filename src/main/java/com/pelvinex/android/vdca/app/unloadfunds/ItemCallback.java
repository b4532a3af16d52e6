package com.pelvinex.android.vdca.app.unloadfunds;

import com.pelvinex.android.vdca.app.logging3.CallResult;

public interface ItemCallback {

    void showMessage(String message);

    default void showMessage() {
        handleItem(null);
    }

    void handleItem(CallResult item);
}
