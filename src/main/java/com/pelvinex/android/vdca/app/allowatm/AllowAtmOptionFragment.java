package com.pelvinex.android.vdca.app.allowatm;

import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;

/** Step of the cardless ATM flow that offers to allow ATM transactions on the card. */
public class AllowAtmOptionFragment extends BaseFragment {

    public static AllowAtmOptionFragment newInstance() {
        return new AllowAtmOptionFragment();
    }
}
