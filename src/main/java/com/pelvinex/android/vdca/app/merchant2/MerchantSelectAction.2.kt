package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.ConfigSource
import com.pelvinex.android.vdca.app.decode.MetricSource
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant

class MerchantSelectAction(
    private val merchantStore: ScreenState,
    private val merchant: VCFMerchant,
    private val navController: NavController,
) : Function0<Unit> {
    /**
     * Same effect as calling saveMerchantAndNavigate; lets this action be passed as a click
     * callback.
     */
    override fun invoke() {
        saveMerchantAndNavigate()
    }

    // Track the selection, save merchant name and id, then navigate to the next screen
    fun saveMerchantAndNavigate() {
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.TimedSource.TimedSnapshot)
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigSource.SecondarySource)
        // Name and id are stored before navigate runs, so both are set when the destination opens.
        merchantStore.setMerchantName(merchant.merchantName)
        merchantStore.setMerchantId(merchant.merchantId)
        navController.navigate(EncodedString.XorString.value)
    }
}
