/*
 * Handles a merchant being picked. Invoking the action records the choice in analytics and stores
 * the merchant's name and id in the shared ScreenState. It then navigates to the route held in
 * EncodedString.XorString.value. Both methods write the state before navigating, so the next
 * screen can read it.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.ConfigSource
import com.pelvinex.android.vdca.app.decode.MetricSource
import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.decode.ConfigSource2
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant

internal class MerchantSelectAction(
    private val selection: ScreenState,
    private val merchant: VCFMerchant,
    private val navController: NavController,
) : Function0<Unit> {
    /**
     * Runs selectMerchant, not saveMerchantAndNavigate, so the invoke path posts to EventStore and
     * uses the update setters.
     */
    override fun invoke() {
        selectMerchant()
    }

    fun selectMerchant() {
        // The two events are posted in this order, before any state changes.
        EventStore.events().post(ConfigSource2.Extended.ExtendedDefault)
        EventStore.events().post(ConfigSource.SecondarySource)
        selection.updateMerchantName(merchant.merchantName)
        selection.updateMerchantId(merchant.merchantId)
        navController.navigate(EncodedString.XorString.value)
    }

    // Track the selection, save merchant name and id, then navigate to the next screen
    fun saveMerchantAndNavigate() {
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.TimedSource.TimedSnapshot)
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigSource.SecondarySource)
        selection.setMerchantName(merchant.merchantName)
        selection.setMerchantId(merchant.merchantId)
        navController.navigate(EncodedString.XorString.value)
    }
}
