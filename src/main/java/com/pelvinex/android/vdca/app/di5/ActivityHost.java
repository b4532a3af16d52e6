/*
 * Supplies the current Activity and the Requester used for alert calls.
 */
package com.pelvinex.android.vdca.app.di5;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();

    Requester getRequester();
}
