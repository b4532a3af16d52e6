/*
 * Hosts SecureDeviceFragment under a toolbar with a back button and acts as its
 * DeviceAdminListener. When the device-admin request callback fires, the activity closes with
 * RESULT_OK, which only reaches a caller that started the Intent from createIntent for a result.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.app.vbaagent.R

class DeviceAdminInfoActivity : PayInStoreBaseActivity(), SecureDeviceFragment.DeviceAdminListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, DeviceAdminInfoActivity::class.java)
    }

    /**
     * Holds the toolbar title once onCreate has run; it stays null before then.
     */
    var strDeviceAdminInfoPageTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        strDeviceAdminInfoPageTitle = getString(R.string.cbp_device_admin_info_page_title)
        configureToolbarWithBackButton(strDeviceAdminInfoPageTitle)
        replaceFragment(SecureDeviceFragment.create() as PayInStoreBaseFragment)
    }

    /**
     * Setting the result before finish() is what delivers RESULT_OK to the caller; no data Intent
     * is attached.
     */
    override fun requestDeviceAdminClicked() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
