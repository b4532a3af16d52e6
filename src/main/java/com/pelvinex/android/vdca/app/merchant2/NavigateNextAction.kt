/*
 * Click handler that reports Snapshot.Ready and then navigates to the route held by
 * EncodedString.SlotString; invoke just delegates to openNext.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.Snapshot

internal class NavigateNextAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        openNext()
    }

    fun openNext() {
        // Tracks Snapshot.Ready first, so the event is recorded even if navigate throws.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Snapshot.Ready)
        // The route is read from EncodedString.SlotString.value on each call, not stored when the
        // action is built.
        navController.navigate(EncodedString.SlotString.value)
    }
}
