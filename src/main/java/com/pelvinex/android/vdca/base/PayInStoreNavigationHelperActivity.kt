package com.pelvinex.android.vdca.base

import com.pelvinex.android.vdca.app.address.HcePaymentHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.cbp.view.CardProvisionActivity
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity

/**
 * Base class for activities that use common navigation to the Pay In Store Set Up Activity.
 */
abstract class PayInStoreNavigationHelperActivity : VdcaActivity() {

    private val TAG = "PayInStoreNavigationHelperActivity"


    /**
     * Launches the CardProvisionActivity for the card with the given panGuid.
     */
    fun launchNewCardProvisionSetup(panGuid: String, isNewCard: Boolean) {
        // The warning text assumes callers reach here only for an inactive token; the panGuid goes
        // into the log.
        DebugLog.printWarning(TAG, "Token not active for panGuid - $panGuid")
        startActivity(
                CardProvisionActivity.createIntent(this, panGuid, isNewCard))
    }

    /**
     * Launches the PayInStoreSetUpActivity for the card with the given panGuid.
     */
    fun launchNewPayInStoreSetUpListActivity(panGuid: String) {
        // Each call starts a new activity, with this activity as the launching context.
        startActivity(
                PayInStoreSetUpActivity.createIntent(this, panGuid))
    }


    /**
     * Both prompts delegate to HcePaymentHelper, passing this activity as the host.
     */
    fun showDeviceVersionNotSupportedDialog() {
        HcePaymentHelper.showUnsupportedDialog(this)
    }

    fun promptNfc() {
        HcePaymentHelper.promptEnableNfc(this)
    }
}
