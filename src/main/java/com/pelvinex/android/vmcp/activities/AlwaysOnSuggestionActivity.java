package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.quickalerts.SuccessAlwaysOnFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

/**
 * Presents the interface for the CBP AlwaysOn suggestion experience.
 */
public class AlwaysOnSuggestionActivity extends VdcaActivity
{
	/**
	 * Creates an explicit {@link Intent} for the current class.
	 *
	 * @param context caller context
	 * @return explicit caller intent for current class
	 */
	public static Intent createIntent (final Context context)
	{
		return new Intent (context, AlwaysOnSuggestionActivity.class);
	}

	/**
	 * Sets up the layout, injects dependencies and loads the suggestion fragment.
	 *
	 * @param savedInstanceState previously saved instance state, if any
	 */
	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_alwayson_suggestion);
		getActivityComponent ().inject (this);
		loadFragment (SuccessAlwaysOnFragment.newInstance (""), false, R.id.flAlwaysOnSuggestionContainer);

		AnalyticsTracker.trackScreen (ScreenName.CBP_ALWAYS_ON_SUGGESTION.getValue ());
	}

	/**
	 * Gets the screen name for the current transaction.
	 *
	 * @return the specific {@link ScreenName} object that communicates the name descriptor for the current screen
	 */
	@Override
	public ScreenName getScreenName ()
	{
		return ScreenName.CBP_ALWAYS_ON_SUGGESTION;
	}
}
