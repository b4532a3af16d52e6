package com.pelvinex.payinstoreservice.interfaces

import android.os.Bundle

import com.pelvinex.payinstoreservice.model.ApduCommandResponse

/**
 * An interface to be implemented by users of the PayInStore library.
 * This interface will be used to notify HCE Service of any APDU command reaching the application
 */
interface IHCEApduEventHandler {
    /**
     * initializePaymentSetup() prepares the default payment card for a payment
     */
    fun initializePaymentSetup(
        isConnectionDropped: Boolean,
        areBiometricsPresent: Boolean,
        isPreChecksSuccessful: Boolean
    ): Boolean

    /**
     * onDeactivated() will notify when connection is dropped
     */
    fun onDeactivated(r:Int)

    /**
     *
     *  processCommandApdu event returns ApduCommandResponse object that has reply as ByteArray and Success as flag
     */
    fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?) : ApduCommandResponse
}
