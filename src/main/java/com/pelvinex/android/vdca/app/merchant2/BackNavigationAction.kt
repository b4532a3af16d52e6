/*
 * Pops the navigation back stack, then calls sendBatch with ConfigSource2.Sectioned.SectionHeader
 * on the decoder's state; as a no-argument function it can be passed directly as a callback.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.ConfigSource2

internal class BackNavigationAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        performBackNavigationAndReport()
    }

    fun performBackNavigationAndReport() {
        navController.popBackStack()
        // Runs even if nothing was popped, since the Boolean result of popBackStack is ignored.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigSource2.Sectioned.SectionHeader)
    }
}
