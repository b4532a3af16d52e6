/*
 * Callback that shows an ERROR-type status message through a StatusMessageSink, with text
 * formatted from the network-unavailable resource by the view model's resource provider.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

import com.pelvinex.app.vbaagent.R

internal class ShowNetworkErrorLambda(
        private val vm: EnrollViewModel
    ) : Function1<StatusMessageSink, Unit> {

        override fun invoke(sink: StatusMessageSink) {
            // null and -1L are passed through unchanged as the first and last arguments.
            sink.showMessage(
                null, vm.resourceProvider.format(R.string.mcoe_error_network_unavailable_try_again),
                GlobalStatusMessageType.ERROR, -1L
            )
        }
    }
