/*
 * View contract for card management that extends LabelProvider: it binds a TokenStatusUpdate and
 * reports item changes to an ItemCallback, handles a selected TokenRecord through a
 * SelectionCallback, and shows a titled dialog on a given Activity.
 */
package com.pelvinex.android.vdca.app.managecards;

import android.app.Activity;

import com.pelvinex.android.vdca.app.label.LabelProvider;
import com.pelvinex.android.vdca.app.cardlist.TokenRecord;
import com.pelvinex.android.vdca.app.cardlist.TokenStatusUpdate;

/**
 * View for manage cards
 */
public interface CardManagementView extends LabelProvider
{
	void bindCards(TokenStatusUpdate cardStatus, ItemCallback itemCallback);

	void onCardSelected(TokenRecord tokenRecord, SelectionCallback selectionCallback);

	void showDialog(Activity activity, String title, int titleStringId );

}
