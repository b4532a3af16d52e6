/*
 * Shows DebitAccountsFragment under a toolbar with a back button; tracking sees it as the ACCOUNTS
 * screen, and DEBIT_ACCOUNTS is made the current flow on each resume.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.DebitAccountsFragment;

/**
 * The activity in which the debit accounts fragment is displayed.
 */

public class DebitAccountsActivity extends BaseActivity {

    String strDebitAccountsTitle;

    /**
     * The intent carries no extras, so onCreate reads none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DebitAccountsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        strDebitAccountsTitle = getString(com.pelvinex.app.vbaagent.R.string.debit_accounts_title);
        configureToolbarWithBackButton(strDebitAccountsTitle);
        loadFragment(DebitAccountsFragment.create(), true, com.pelvinex.app.vbaagent.R.id.fragment_container);
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.ACCOUNTS;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so coming back from a screen of another flow
        // makes DEBIT_ACCOUNTS current again.
        mUserSessionData.setCurrentFlow(FlowName.DEBIT_ACCOUNTS);
    }
}
