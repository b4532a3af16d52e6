package com.pelvinex.payinstoreservice.interfaces

import android.app.Activity

import com.pelvinex.payinstoreservice.model.CardDetail
import com.pelvinex.payinstoreservice.model.PayInStoreContext
import com.pelvinex.payinstoreservice.model.TokenData

/**
 * An interface to be implemented by users of the PayInStore library.
 * This interface will be used by the library to report information back to the PayInStore library user.
 */
interface IPayInStore {
    /**
     * Returns all the provisioned card details..
     */
    fun getAllProvisionedCards(): List<CardDetail>

    /**
     * This returns a TokenData, an object which contains a reference id for provisioned
     * token and a "device is locked" flag.
     *
     * @param panGuid Unique reference id for Pan
     *
     * @return TokenData Which contain Token Reference id, status and "device is locked" flag
     */
    fun getTokenData(panGuid: String): TokenData


    /**
     * Returns the TokenStatus of the specified PAN GUID
     *
     * @param panGuid Unique reference id for Pan
     */
    fun isTokenActive(panGuid: String): Boolean

    /**
     * Accepts the list of tokens and retrieves the status of each token from tap to pay sdk
     *
     * @param panGuids Unique list of panGuids
     */
    suspend fun retrieveTokensActiveStatus(panGuids: List<String>): Map<String,Boolean>

    /**
     * Accepts the list of tokens and retrieves the status of each token from tap to pay sdk
     *
     * @param panGuid Unique reference id for Pan
     */
    suspend fun retrieveTokenActiveStatus(panGuid: String): Boolean

    /**
     * Syncing provisionedCards with tap to pay sdk, so that if any card got deleted, deleting on application level as well
     *
     * @param cards provisionedCards are passed
     */
     suspend fun syncProvisionedTokenDetails(cards: List<CardDetail>)

    /**
     * Launch Payment System
     *
     * @param activity Activity which is Requesting for Payment
     * @param cardDetail CardDetailModel which contains CardGUID, Amount and optional AdditonalinfoGuid
     * @param isFromEnrollment Flag which determines if User has Enrolled Recently or not
     */
    fun launch(activity: Activity, cardDetail: CardDetail, isFromEnrollment: Boolean)

    /**
     * Returns the default card for Pay in Store
     */
    fun getDefaultAlwaysOnCard(): String

    /**
     * @return URL for the card art that should be displayed on the Device Preference Screen.
     */
    fun getCardArtUrlForAlwaysOnCard(): String?

    /**
     * Updates the URL for the card art that should be displayed on the NotificationPanel
     */
    fun setCardArtUrlForAlwaysOnCard(url: String)

    /**
     * This Enables Payment in Store, Selecting Default Payment in Notification Panel OR
     * Reselecting Default Payment from Device Preference
     *
     * @param activity Activity on which HCE is performed
     * @param isFromDevicePref Determines if User selected Default Payment from Device Preference
     * @param selectedCardIndex Optional index of the selected card
     */
    fun selectDefaultCard(activity: Activity, isFromDevicePref: Boolean, selectedCardIndex: Int?=null)

    /**
     * Activates HCE For the Given User
     *
     * @see CardDetail
     */
    fun doPayment(activity: Activity, panGuid: String, amount: String)

    /**
     * Check weather PayIn Store Service is Enrolled the Device
     */
    fun isDeviceEnrolledForPayInStore(): Boolean

    /**
     * Updates the instance of PayInStoreContext in Library.
     *
     * @param payInStoreContext Updated Instance of Library Configurations and Session
     */
    fun updatePayInStoreContext(payInStoreContext: PayInStoreContext)

    /**
     * Listener Object User has to Override
     * All the Actions Performed will be notified through this Listener
     *
     * @see IPayInStoreEventListener
     */
    fun getListener(): IPayInStoreEventListener

    /**
     * Provides instance of HCEApduEventHandler for current provisioned app
     * Refers to HCEApduEventHandler object
     */
    fun initHCEApduEventHandler(aID: String): IHCEApduEventHandler

    /**
     * Initiates TapToPay VTS SDK
     */
    fun init()

    /**
     * Verifies whether VTS SDK Bootstrap was done successfully or not
     */
    fun isVTSBootstrapEnd(): Boolean

    /**
     * Post VTS Bootstrap call, process the response of success or failure and update the same accordingly
     */
    fun responseToPayInStorePushEvent(responsePayLoad: String?): Boolean

    /**
     * Frees Runtime Cache
     */
    fun clearRuntimeCache()

    /**
     * Clears provisioned Data from VTS SDK
     */
    fun deleteAllTokensFromVtsSdk()

    /**
     * T2P Code Migration to VTS checkpoint
     */
    val isVtsMigratedSuccess: Boolean

    /**
     * Wrapper method to do a manual sync on local data.
     */
    fun removeAllProvisionedDataForPanGuids(panGuids: List<String>)

    /**
     * Wrapper method to get the provisioned token reference id for panGuid
     */
    fun getProvisionedToken(panGuid: String): String?

    /** Used to delete provisioned card by a cardId
     */
    fun deleteProvisionedCard(cardId: String)

    /** Used to disable payment token of the card */
    fun disableDefaultPayment()
}
