/*
 * Click handler that pops the navigation back stack and then sends the BeerLight batch.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.model.ColorInfo

internal class PopBackStackOnClick(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() = popBackStackAndEmit()
    fun popBackStackAndEmit() {
        navController.popBackStack()
        // Runs whether or not popBackStack found an entry to pop, because its result is discarded.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ColorInfo.StaticColor.BeerLight)
    }
}
