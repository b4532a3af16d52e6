/*
 * Host activity for the add-additional-card screen. It inflates a general layout, hides the
 * toolbar and shows AddAdditionalCardFragment. When the fragment reports through
 * AddAdditionalCardListener, the activity returns RESULT_OK to its caller and closes.
 */
package com.pelvinex.android.vdca.additionalcard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

public class AddAdditionalCardActivity extends VdcaActivity
        implements AddAdditionalCardFragment.AddAdditionalCardListener {
    public static final String TAG = "AddAdditionalCardActivity";
    private AddAdditionalCardFragment mAddAdditionalCardFragment;
    Toolbar toolbar;

    /**
     * Builds an explicit intent for this activity; a caller that wants the RESULT_OK sent by
     * continueAddAdditionalCard must start it for a result.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddAdditionalCardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mAddAdditionalCardFragment = AddAdditionalCardFragment.newInstance();
        // The toolbar from activity_general is hidden, so this screen shows only the fragment's
        // own content.
        toolbar.setVisibility(View.GONE);
        // The fragment goes into fragment_container, which must exist in the activity_general
        // layout.
        loadFragment(mAddAdditionalCardFragment, true, R.id.fragment_container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public ScreenName getScreenName() {
     return ScreenName.ADDITIONAL_CARD;
      }

    /**
     * Called by the fragment after its primary button is tapped; the result is set before finish
     * so that it reaches the caller.
     */
    @Override
    public void continueAddAdditionalCard() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
