/*
 * Shows the device-admin information screen, with the general layout, a toolbar titled from a
 * string resource, and SecureDeviceFragment in the container. When the fragment calls
 * requestDeviceAdminClicked, the activity sets RESULT_OK and finishes.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.SecureDeviceFragment;
import com.pelvinex.app.vbaagent.R;

public class DeviceAdminInfoActivity extends BaseActivity implements SecureDeviceFragment.DeviceAdminListener {
    String strDeviceAdminInfoPageTitle;

    /**
     * An explicit intent for this activity. RESULT_OK reaches the caller only if the activity was
     * started for a result.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, DeviceAdminInfoActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);
        strDeviceAdminInfoPageTitle = getString(R.string.cbp_device_admin_info_page_title);
        configureToolbarWithBackButton(strDeviceAdminInfoPageTitle);
        loadFragment(SecureDeviceFragment.newInstance(), true, R.id.fragment_container);
    }

    @Override
    public void requestDeviceAdminClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.DEVICE_ADMIN_INFO;
    }
}
