/*
 * Click handler that pops the navigation back stack, then sends the BeerLight batch through the
 * shared ReflectiveStringDecoder state.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.model.ColorInfo

internal class PopBackStackAndReset(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() = popBackStackAndReset()
    fun popBackStackAndReset() {
        navController.popBackStack()
        // popBackStack's Boolean result is ignored, so this batch is sent even when nothing was
        // popped.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ColorInfo.StaticColor.BeerLight)
    }
}
