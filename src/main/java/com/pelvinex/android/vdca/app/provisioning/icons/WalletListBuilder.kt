/*
 * Turns the flat wallet list into a display list. groupByCategory keeps categories in first-seen
 * order, and buildItems writes a ProviderToken header per category followed by one item per
 * wallet. createItem picks each item's class from the token that findMatchingToken returns, that
 * token's provisioning status and the wallet's position within its category. A wallet with no
 * token of the wanted device type yields no item, but its category header is still written, so a
 * header can have no items under it.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c

/**
 * Converts a flat list of supported wallets into the category-grouped list
 * of [WalletListItem]s.
 */
internal object WalletListBuilder {

    /**
     * Group supported wallets by category and emit
     * `[ProviderToken(category), child…]` repeated for each category.
     *
     * Each child type is driven by wallet state + position relative to its
     * category group:
     *
     * - Already provisioned (AlreadyProvisioned[AndSetAsDefault]) +
     *   GooglePay/SamsungPay provision type → ProvisionedWalletItem or
     *   VerificationWalletItem (when card needs ID verification)
     * - GooglePay/SamsungPay provision type → SingleWalletItem
     * - Only wallet in category → SingleWalletItem
     * - Otherwise by index: First / Middle / Last
     *
     * Wallets without a matching token are left out.
     */
    fun buildItems(supportedWalletList: List<VPSupportedWallet>): List<WalletListItem> {
        val combinedItems = mutableListOf<WalletListItem>()
        // A LinkedHashMap keeps insertion order, so headers appear in the order each category's
        // first wallet appears in the input.
        val walletsByCategory = groupByCategory( supportedWalletList)
        walletsByCategory.keys.forEach { walletCategory ->
            combinedItems.add(ProviderToken(walletCategory))

            // The key comes from the same map, so this lookup cannot be null.
            val supportedWalletByCategory = walletsByCategory[walletCategory]!!
            HttpLogger.log("walletCategory = ${walletCategory} supportedWalletList size = ${ supportedWalletByCategory.size}")

             // The size and index cover the whole category, including wallets later dropped for
             // lack of a token. For example, with [A, B, C] and no token for C, A gets First and B
             // gets Middle, and no Last is emitted.
             supportedWalletByCategory.forEachIndexed { walletIndex, supportedWallet ->
                 val item = createItem(supportedWallet,  supportedWalletByCategory.size, walletIndex)

                 if (item != null) {
                     combinedItems.add(item)
                 }else{
                     HttpLogger.log(supportedWallet.e() + "  not added to the list because of no valid tokens")
                 }
            }
        }
        return combinedItems
    }


    /**
     * Branches are tried in order. Google Pay and Samsung Pay wallets never reach the positional
     * branches: they become Provisioned, Verification or Single items. Only other provision types,
     * such as VCEHPushProvision, get First, Middle or Last.
     */
    private fun createItem(wallet: VPSupportedWallet, listSize: Int, walletIndex:Int): WalletListItem? {
        val vpToken = findMatchingToken(wallet)
        if (vpToken != null){
            HttpLogger.log("walletListToDisplay : vpToken = ${vpToken} walletIndex = ${walletIndex} supportedWalletList size = ${listSize}")
            return when {
                isAlreadyProvisioned(vpToken, wallet.b()) -> {
                    HttpLogger.log("VPSingleWalletItemsWithSubCell: ${wallet.e()}")
                    // The identity-verification check applies only inside the already-provisioned
                    // branch.
                    if (vpToken.e() == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification){
                        VerificationWalletItem(wallet)
                    }else{
                        ProvisionedWalletItem(wallet)
                    }
                }
                isPushProvisionSupported(wallet.b()) -> {
                    HttpLogger.log("VPSingleWalletItems: ${wallet.e()}")
                    SingleWalletItem(wallet)
                }
                listSize == 1 -> {
                    SingleWalletItem(wallet)
                }
                walletIndex == 0 -> {
                    FirstWalletItem(wallet)
                }
                // A two-wallet category gets First then Last and no Middle.
                walletIndex == listSize-1 -> {
                    LastWalletItem(wallet)
                }
                else -> {
                    MiddleWalletItem(wallet)
                }
            }

        }
        else {
            return null
        }
    }

    /**
     * Wallets keep their input order within each category, and empty input gives an empty map.
     */
    fun groupByCategory(dataList: List<VPSupportedWallet>): LinkedHashMap<String, MutableList<VPSupportedWallet>> {
        val map = LinkedHashMap<String, MutableList<VPSupportedWallet>>()

        dataList.forEach { item ->
            val category = item.d()
            if (map.containsKey(category)) {
                map[category]?.add(item)
            } else {
                map[category] = mutableListOf(item)
            }
        }
        return map
    }

    /**
     * Google Pay and Samsung Pay wallets look for a CurrentDevice token and VCEH wallets for a Web
     * token. The first match in token order wins, and null comes back when there is none,
     * including for an empty token list.
     */
    fun findMatchingToken(wallet: VPSupportedWallet): VPToken? {
        // Define the desired deviceType based on the provisionType
        val desiredDeviceType = when (wallet.b()) {
            c.GooglePayPushProvision -> VPDeviceType.CurrentDevice
            c.SamsungPayPushProvision -> VPDeviceType.CurrentDevice
            c.VCEHPushProvision -> VPDeviceType.Web
        }

        // Find the first VPToken in the tokens list with the desired deviceType
        return wallet.a().firstOrNull { it.a() == desiredDeviceType }
    }

    /**
     * A null token makes contains(null) false, and both the status and a push provision type must
     * hold for true.
     */
    private fun isAlreadyProvisioned(token: VPToken?, provisionType: c): Boolean {
        val provisioned = listOf(
            VPProvisionStatus.AlreadyProvisioned,
            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
        ).contains(token?.b())
        val pushProvision = isPushProvisionSupported(provisionType)
        return provisioned && pushProvision
    }

    private fun isPushProvisionSupported(provisionType: c): Boolean {
        val pushProvisionTypes = listOf(
            c.GooglePayPushProvision,
            c.SamsungPayPushProvision
        )
        return pushProvisionTypes.contains(provisionType)
    }
}
