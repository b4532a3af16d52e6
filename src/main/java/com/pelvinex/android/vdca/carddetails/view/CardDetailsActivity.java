/*
 * Shows the card-details screen of the enrollment flow. onCreate inflates a general layout with a
 * back-button toolbar, marks the shared session as NEW and loads CardDetailsFragment into the
 * fragment container. The screen and flow names are reported through the tracking overrides.
 */
package com.pelvinex.android.vdca.carddetails.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.constants.SessionState;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

public class CardDetailsActivity extends VdcaActivity
{
	public static Intent createIntent(Context context)
	{
		return new Intent(context, CardDetailsActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general);
		configureToolbarWithBackButton(getString(R.string.card_details_title));
		// Resets the session state before the fragment is added, so the card entry starts from a
		// NEW session.
		AppContainer.getInstance().getSession().setSessionState(SessionState.NEW);
		loadFragment(CardDetailsFragment.newInstance(), true, R.id.fragment_container);
	}

	@Override
	public ScreenName getScreenName()
	{
		return ScreenName.CARD_DETAILS;
	}

	@Override
	public FlowName getFlowName()
	{
		return FlowName.ENROLLMENT;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, not only on create, so the flow name is set again whenever this
		// screen comes back to the foreground.
		mUserSessionData.setFlowName(FlowName.ENROLLMENT);
	}
}
