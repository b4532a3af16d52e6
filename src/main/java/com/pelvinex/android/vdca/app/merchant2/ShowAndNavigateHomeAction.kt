/*
 * Click handler that reports Snapshot.Mode.Busy, resets the ScreenState and then navigates to the
 * route in EncodedString.RotatedString; invoke delegates to openHome.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.Snapshot
import com.pelvinex.android.vdca.app.reactivate.ScreenState

internal class ShowAndNavigateHomeAction(
    private val viewModel: ScreenState,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        openHome()
    }

    fun openHome() {
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Snapshot.Mode.Busy)
        // The reset happens before navigate is called, so the model is already cleared when
        // navigation is requested.
        viewModel.reset()
        navController.navigate(EncodedString.RotatedString.value)
    }
}
