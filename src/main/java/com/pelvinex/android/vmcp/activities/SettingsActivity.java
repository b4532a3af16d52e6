/*
 * Hosts SettingsFragment under a back-button toolbar and keeps the session flow name at SETTINGS
 * while this screen is used. The fragment's receive-money click opens ReceiveMoneyTutorialActivity
 * for one of the user's payment instruments.
 */
package com.pelvinex.android.vmcp.activities;

import android.os.Bundle;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.SettingsFragment;
import com.pelvinex.android.vdca.app.util.ActivityTracker;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingsActivity extends VdcaActivity implements SettingsFragment.ReceiveMoneyListener {
    private static final String TAG = "SettingsActivity";
    String strSettingsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        this.strSettingsTitle = getString(R.string.settings_title);
        SettingsFragment settingsFragment = new SettingsFragment();
        configureToolbarWithBackButton(this.strSettingsTitle);
        loadFragment(settingsFragment, true, R.id.fragment_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
        // Runs on each resume, so returning to this screen puts the session flow back to SETTINGS.
        mUserSessionData.setFlowName(FlowName.SETTINGS);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.SETTINGS;
    }

    @Override
    public FlowName getFlowName() {
        // If the base reports another flow, the session is set to SETTINGS and the base is asked
        // again for the returned value.
        if (super.getFlowName() != FlowName.SETTINGS) {
            mUserSessionData.setFlowName(FlowName.SETTINGS);
        }

        return super.getFlowName();
    }

    @Override
    public void receiveMoneyClicked() {
        Collection<PaymentInstrument> allPayInstruments = mUserOwnedData.getPaymentInstruments();
        // The copy gives positional access, and "last" follows the collection's iteration order.
        // An empty collection makes the get below throw IndexOutOfBoundsException, so at least one
        // instrument is required.
        List<PaymentInstrument> list = new ArrayList<>(allPayInstruments);

        //Fetch last payment instrument
        PaymentInstrument pi = list.get(list.size() - 1);

        // Only the chosen instrument's id is passed to the tutorial, and its intent is built from
        // mContext rather than this activity.
        startActivity(ReceiveMoneyTutorialActivity.createIntent(mContext, pi.getPaymentInstrumentId()));
    }
}
