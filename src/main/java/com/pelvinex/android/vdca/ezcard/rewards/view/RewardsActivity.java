package com.pelvinex.android.vdca.ezcard.rewards.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

/**
 * Activity for the rewards module of the EZcard, hosting RewardsFragment as PaymentDueActivity hosts PaymentsFragment.
 */
public class RewardsActivity extends VdcaActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton("");
        configureToolbarUpArrowColor(R.color.black);
        configureToolbarColor(R.color.white);
        loadFragment(RewardsFragment.newInstance(getIntent().getExtras()), true, R.id.fragment_container);
    }

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RewardsActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
