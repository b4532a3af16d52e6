package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.ConfigProvider

internal class PopBackStackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        popBackStackAndTrack()
    }

    fun popBackStackAndTrack() {
        navController.popBackStack()

        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigProvider.Variant.Extended)
    }
}
