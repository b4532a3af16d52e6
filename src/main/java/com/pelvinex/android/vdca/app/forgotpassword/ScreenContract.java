/*
 * Combines StateSource and LoadingStateSource under one name and adds no members of its own.
 */
package com.pelvinex.android.vdca.app.forgotpassword;

import com.pelvinex.android.vdca.app.combine.LoadingStateSource;
import com.pelvinex.android.vdca.app.combine.StateSource;

public interface ScreenContract extends StateSource, LoadingStateSource {
}
