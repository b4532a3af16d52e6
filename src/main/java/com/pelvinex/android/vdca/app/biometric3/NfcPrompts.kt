package com.pelvinex.android.vdca.app.biometric3

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.address.HcePaymentHelper
import com.pelvinex.android.vmcp.services.HcePaymentApduService

/** Device checks and prompts of the pay-in-store (tap-to-pay) setup. */
object NfcPrompts {

    private val context: Context
        get() = AppInitializer.getApplicationContext()

    private fun paymentService(context: Context) = ComponentName(context, HcePaymentApduService::class.java)

    @JvmStatic
    fun isDeviceSecure(): Boolean = HcePaymentHelper.isKeyGuardEnabled(context)

    @JvmStatic
    fun isDeviceSecure2(): Boolean = isDeviceSecure()

    /** True when this app's payment service is the default tap-to-pay service. */
    @JvmStatic
    fun isDefaultPaymentApp(): Boolean {
        val adapter = NfcAdapter.getDefaultAdapter(context) ?: return false
        return CardEmulation.getInstance(adapter)
            .isDefaultServiceForCategory(paymentService(context), CardEmulation.CATEGORY_PAYMENT)
    }

    @JvmStatic
    fun requestDefaultPaymentApp(activity: Activity, requestCode: Int) {
        val intent = Intent(CardEmulation.ACTION_CHANGE_DEFAULT)
            .putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT)
            .putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, paymentService(activity))
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun showEnableNfcDialog(activity: Activity) {
        HcePaymentHelper.promptEnableNfc(activity)
    }

    @JvmStatic
    fun showPayInStoreUnsupported(activity: Activity) {
        HcePaymentHelper.showUnsupportedDialog(activity)
    }

    @JvmStatic
    fun showPayInStoreUnavailable(activity: Activity) {
        HcePaymentHelper.showUnsupportedDialog(activity)
    }
}
