package com.pelvinex.android.vmcp.activities;

import android.os.Bundle;

import com.pelvinex.android.vdca.app.quickalerts.AppInfoFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

/**
 * Hosts the app info fragment inside a general activity layout with a back-button toolbar.
 *
 * @see AppInfoFragment
 */
public class AppInfoActivity extends BaseActivity
{
	/**
	 * Instantiates a debug constant to represent the current class.
	 */
	private static final String TAG = "AppInfoActivity";

	String strMpiTitleAppInfo;

	/**
	 * Creates the activity container for the following calling frame.
	 *
	 * @param savedInstanceState previously saved instance state, if any
	 */
	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_general);

		strMpiTitleAppInfo = getString (R.string.title_appinfo);
		configureToolbarWithBackButton (strMpiTitleAppInfo);

		loadFragment (AppInfoFragment.newInstance (), true, R.id.fragment_container);
	}

	/**
	 * Gets the pane-specific screen name for the current transaction.
	 *
	 * @return screen name of appinfo descriptor encapsulated by call frame
	 */
	@Override
	public ScreenName getScreenName ()
	{
		return ScreenName.APP_INFO;
	}
}
