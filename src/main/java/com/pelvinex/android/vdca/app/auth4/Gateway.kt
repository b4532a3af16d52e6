/*
 * Declares the session contract: synchronous access to the current basic credentials and
 * authenticated details plus a reset, and suspending calls for login actions, account, contact and
 * device updates, and start and stop.
 */
package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails

interface Gateway {

    fun currentRequest(): LoginCredentials.BasicCredentials

    suspend fun notifyAccountChange(account: String?)

    suspend fun lookupEmail(keyword: String): String

    suspend fun fetchToken()

    suspend fun handleAction(action: LoginCredentials): AuthStep

    suspend fun refreshBalance()

    suspend fun updateContact(contact: Contact)

    suspend fun handleEvent(event: DeviceState)

    suspend fun onStart()

    suspend fun onStop()

    fun reset()

    fun getState(): UserAuthenticatedDetails
}
