/*
 * Callback receiving a SessionContext for each updated item, plus a separate completion signal.
 */
package com.pelvinex.android.vdca.app.managecards;

import com.pelvinex.android.vdca.app.cardlist.SessionContext;

/**
 * Item Callback handler
 *
 */
public interface ItemCallback {
	void onItemUpdated(SessionContext sessionContext);
	void onCompleted();
}
