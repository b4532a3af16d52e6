/*
 * Click handler for the toolbar back button: goBack reports Snapshot.Group2.Primary and then
 * passes the press to the ToolbarBackListener; invoke delegates to goBack.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.ToolbarBackListener
import com.pelvinex.android.vdca.app.decode.Snapshot

internal class ToolbarBackAction(
    private val toolbarListener: ToolbarBackListener,
) : () -> Unit {
    override fun invoke() {
        goBack()
    }

    fun goBack() {
        // Sent first, so the event is recorded even if the listener throws.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Snapshot.Group2.Primary)
        toolbarListener.onToolbarBackPress()
    }
}
