package com.pelvinex.android.vdca.app.analytics.firebase

import com.google.android.gms.tagmanager.ContainerHolder
import com.google.android.gms.tagmanager.TagManager
import com.pelvinex.android.vdca.app.analytics9.ContextProvider
import com.pelvinex.android.vdca.app.analytics9.EventTracker
import com.pelvinex.android.vdca.app.analytics9.ToggleListener
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * An [EventTracker] that wraps Google Tag Manager.
 */
class GtmTracker(container: String,
                 defaultContainer: Int,
                 contextProvider: ContextProvider) : EventTracker {

    private class ConsentObserver(initialValue: Boolean, val owner: GtmTracker) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                newValue.let { owner.getCallback()?.onToggled(it) }
            }
        }
    }

    private val tagManager = TagManager.getInstance(contextProvider.provideContext())

    private var callback: ToggleListener? = null
    private var consentProperty by ConsentObserver(false, this)

    init {

        tagManager.loadContainerPreferNonDefault(container, defaultContainer)
                .setResultCallback({ containerHolder: ContainerHolder ->
                    this.onContainerLoaded(containerHolder) }, GTM_TIMEOUT, TimeUnit.MILLISECONDS)
    }

    override fun setListener(listener: ToggleListener) {
        callback = listener

        if (isEnabled()) {
            listener.onToggled(isEnabled())
        }
    }

    override fun trackEvent(eventName: String, params: Map<String, Any>) {
        tagManager.dataLayer.push(params)
    }
    /**
     * Sets the consent flag. The listener, if any, is notified when the value changes.
     *
     * @param enabled the new consent value.
     */
    fun setConsent(enabled: Boolean) {
        consentProperty = enabled
    }
    /**
     * Returns the current consent flag. It is false until the container has become available
     * or [setConsent] has been called with true.
     *
     * @return the current consent flag.
     */
    override fun isEnabled(): Boolean {
        return consentProperty
    }

    private fun getCallback(): ToggleListener? {
        return this.callback
    }

    private fun onContainerLoaded(containerHolder: ContainerHolder) {
        holderSingleton.setHolder(containerHolder)
        if (!containerHolder.status.isSuccess) {
            return
        }
        containerHolder.setContainerAvailableListener(this::onContainerAvailable)
    }
    private fun onContainerAvailable(holder: ContainerHolder, containerLoadedString: String) {
        setConsent(true)
    }

    companion object {

        internal const val GTM_TIMEOUT = 2000L

        @Deprecated("")
        @JvmField var holderSingleton = ContainerHolderSingleton(null)

        /** Wraps a reference to the current ContainerHolder that is emitted with an
         *  onResult callback
         *
         * @property containerHolder the reference to the [ContainerHolder] that should be held
         */
        data class ContainerHolderSingleton internal constructor(
                private var containerHolder: ContainerHolder?) {

            internal fun setHolder(holder: ContainerHolder?) {
                containerHolder = holder
            }
        }
    }
}
