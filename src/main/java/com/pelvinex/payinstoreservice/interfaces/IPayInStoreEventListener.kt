package com.pelvinex.payinstoreservice.interfaces

/**
 * An interface to be implemented by users of the PayInStore library.
 * This interface will be used to notify the PayInStore library status.
 */
interface IPayInStoreEventListener {
    /**
     * Callback for triggering Push Notification with requested message.
     *
     * @param title Title to be Displayed on Push Notification
     * @param message Message to be displayed for Push Notification Content
     */
    fun notifyGeneratePushNotification(title: String?, message: String?)

    /**
     * Callback to Notify the Status of Payment Process Initiated
     *
     * @param status True if Payment is Successful.
     */
    fun onPaymentSuccess(status: Boolean)

    /**
     * Callback to be Notified on User Interaction on Device Preference Screen
     */
    fun onUserInteraction()

    /**
     * Callback Fired on Device Preference Screen
     */
    fun vtsInitiateSuccess(defaultToken: String)

    /**
     * Callback Fired on Device Preference Screen
     */
    fun vtsInitiateFailed()
}
