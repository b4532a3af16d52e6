/*
 * Single-method interface through which callers obtain an Android Context on demand.
 */
package com.pelvinex.android.vdca.app.analytics9;

import android.content.Context;

public interface ContextProvider {
    Context provideContext();
}
