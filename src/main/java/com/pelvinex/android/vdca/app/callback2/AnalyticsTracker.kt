/*
 * Keeps one process-wide event sink with a fixed category and label, stamps both onto every event
 * and hands the event to the sink. init must run before track or onResult, because all three
 * properties are lateinit and reading any of them earlier throws
 * UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.callback2

import android.content.Context
import com.pelvinex.android.vdca.app.analytics9.AnalyticsFactory
import com.pelvinex.android.vdca.app.analytics9.ContextProvider
import com.pelvinex.android.vdca.app.analytics9.EventSink

object AnalyticsTracker : ResultCallback {
    private lateinit var category: String
    private lateinit var label: String

    private lateinit var client: EventSink

    private class TrackerContextProvider(private val context: Context) : ContextProvider {
        override fun provideContext(): Context = context
    }

    fun init(context: Context, category: String, label: String) {
        client = AnalyticsFactory.create(TrackerContextProvider(context))
        this.category = category
        this.label = label
    }

    fun track(name: String, params: Map<String, Any>?) { onResult(Event(name, params)) }

    override fun onResult(event: Event) {
        // Any category or label already set on the incoming event is overwritten here.
        event.category = this.category
        event.label = this.label
        val message = "Event: ${event.getExtras()}"
        client.accept(event)
    }
}
