/*
 * Callback pair: onSelected receives an ItemList of CardProvisionState entries, and onDeselected
 * receives the SessionContext of a deselection.
 */
package com.pelvinex.android.vdca.app.managecards;

import com.pelvinex.android.vdca.app.cardlist.ItemList;
import com.pelvinex.android.vdca.app.cardlist.SessionContext;

/**
 * Selection Callback handler
 */
public interface SelectionCallback {
	void onSelected(ItemList selectedItems);
	void onDeselected(SessionContext sessionContext);
}
