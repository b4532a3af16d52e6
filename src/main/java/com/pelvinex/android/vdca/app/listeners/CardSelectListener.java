package com.pelvinex.android.vdca.app.listeners;

import com.pelvinex.android.vdca.app.quickalerts.Navigator2;
import com.pelvinex.android.vdca.app.quickalerts.Navigator3;

/**
 * Combines the callbacks of {@link Navigator2} and {@link Navigator3} in a single type.
 */
public interface CardSelectListener extends Navigator2.Listener, Navigator3.SetUpPayInStoreListener {
}
