/*
 * Lets an implementer receive an Android Context through one initialize call.
 */
package com.pelvinex.android.vdca.app.auth;

import android.content.Context;

public interface ContextPresenter {
    void initialize(Context context);
}
