/*
 * Keeps one process-wide EventSink in a companion field. registerService must run before dispatch,
 * because reading the unset lateinit field throws. A later registration replaces the earlier sink.
 */
package com.pelvinex.android.vdca.app.registry

import com.pelvinex.android.vdca.app.analytics9.EventData2 as EventData
import com.pelvinex.android.vdca.app.analytics9.EventSink

class ServiceLocator {

    companion object {

        @JvmStatic
        fun registerService(service: EventSink) {
            this.service = service
        }

        private lateinit var service: EventSink

        @JvmStatic
        fun dispatch(data: EventData) = service.accept(data)
    }
}
