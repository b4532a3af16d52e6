package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.AbstractInfoProvider

internal class PopBackStackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
        ReflectiveStringDecoder.INSTANCE.getState()
            .sendBatch(AbstractInfoProvider.TertiaryInfoProvider.TertiaryInfoVariant)
    }
}
