package com.pelvinex.android.vdca.app.analytics.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.pelvinex.android.vdca.app.analytics9.AnalyticsConfig
import com.pelvinex.android.vdca.app.analytics9.ContextProvider
import com.pelvinex.android.vdca.app.analytics9.EventTracker
import com.pelvinex.android.vdca.app.analytics9.ToggleListener

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Implements an analytics engine that is created with a context provider
 * and an optional [AnalyticsConfig] that supplies a user property.
 *
 * During construction, the engine is enabled.
 *
 * @property provider [ContextProvider] that supplies the context.
 * @constructor Default constructor.
 * @property config [AnalyticsConfig] with a user property to set.
 * @property userId [String] with a user ID, set only together with [config].
 */
class FirebaseEngine(provider: ContextProvider, config: AnalyticsConfig?, userId: String?) : EventTracker {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(provider.provideContext())
    private var listener: ToggleListener? = null

    private class EnabledObserver(initialValue: Boolean, private val owner: FirebaseEngine): ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue)
                owner.listener?.onToggled(newValue)
        }
    }

    private var enabled: Boolean by EnabledObserver(false, this)

    override fun isEnabled(): Boolean = enabled

    init {
        if (config != null) {
            analytics.setUserProperty(config.name, config.value)
            analytics.setUserId(userId)
        }
      enabled = true
    }

    /**
     * Stores the listener and, if the engine is already enabled, notifies it
     * of the current state.
     */
    override fun setListener(listener: ToggleListener) {
        this.listener = listener
        if (enabled)
            listener.onToggled(enabled)
    }

    /**
     * Tracks an event with the engine.
     * @param name [String] defining the event name.
     * @param extras [Map] defining the custom event fields, if any.
     * @throws ContainerException to indicate that a custom value has a
     *      type that the engine does not support.
     */
    override fun trackEvent(name: String, extras: Map<String, Any?>) {
      extras.entries.fold(Bundle()) { b, (key, value) -> putValuePair(b, key, value, name) }
          .also { bundle -> analytics.logEvent(name, bundle) }
    }

    private fun putValuePair(bundle: Bundle, key: String, value: Any?, event: String): Bundle =
        bundle.apply {
            when (value) {
                is Int -> putInt(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                is Double -> putDouble(key, value)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw ContainerException("FirebaseEngine does not support event value type for key: $key in event $event")
            }
        }
}
