package com.pelvinex.android.vdca.app.listeners;

import com.pelvinex.android.vdca.app.quickalerts.SelectDefaultCardFragment;
import com.pelvinex.android.vdca.app.quickalerts.SetUpPayInStoreFragment;

/**
 * Combines the callbacks of {@link SelectDefaultCardFragment} and {@link SetUpPayInStoreFragment} in a single type.
 */
public interface CardSelectListener extends SelectDefaultCardFragment.CardSelectedCallback, SetUpPayInStoreFragment.SetUpPayInStoreListener {
}
