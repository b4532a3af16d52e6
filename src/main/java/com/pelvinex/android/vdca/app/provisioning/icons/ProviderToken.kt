/*
 * A WalletListItem subclass that stores a network name and passes 0 to its parent.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

class ProviderToken(private val networkName: String) : WalletListItem(0)
