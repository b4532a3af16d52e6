package com.pelvinex.android.vmcp.services

import android.content.Intent
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.biometric3.NfcPrompts
import com.pelvinex.android.vdca.app.cache.VisaSdkManager
import com.pelvinex.android.vdca.app.logging.FeatureFlags
import com.pelvinex.mobileEnablement.payinstorerepo.callback.isRootDetected
import com.pelvinex.mobileEnablement.payinstoreui.view.PaymentPromptSpinnerActivity
import com.pelvinex.payinstoreservice.interfaces.IHCEApduEventHandler

/**
 * Tap-to-pay card emulation: the pay-in-store service the app registered answers the terminal's
 * commands, else the payment SDK directly.
 */
class HcePaymentApduService : HostApduService() {

    private var handler: IHCEApduEventHandler? = null

    private var connectionDropped = false

    private val sdk: VisaSdkManager
        get() = VisaSdkManager.getInstanceFor(applicationContext)

    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray? {
        if (commandApdu == null) {
            return null
        }
        val store = PayInStoreHolder.getPayInStore()
            ?: return sdk.processCommandApdu(commandApdu, extras, true).apduData
        val current = handler ?: store.initHCEApduEventHandler(packageName).also {
            handler = it
            if (it.initializePaymentSetup(connectionDropped, FeatureFlags.isBiometricSupported(),
                    NfcPrompts.isDeviceSecure() && !isRootDetected)) {
                startActivity(Intent(this, PaymentPromptSpinnerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        return current.processCommandApdu(commandApdu, extras).reply
    }

    override fun onDeactivated(reason: Int) {
        connectionDropped = reason == DEACTIVATION_LINK_LOSS
        val current = handler
        if (current != null) {
            current.onDeactivated(reason)
            handler = null
        } else {
            sdk.processTransactionComplete(sdk.selectedCard)
        }
    }
}
