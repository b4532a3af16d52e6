/*
 * Holds a feature's name, optional custom init work, entry launcher and lifecycle observers, and
 * drives its lifecycle through a state store built by LifecycleStoreFactory. Setting the name
 * registers the feature in RouteRegistry, and unregister removes it by the current name. launch
 * starts initialize on an IO coroutine and calls the entry launcher at once. initialize moves the
 * state to Pending, then initFeature picks Success or Failure from the custom work, and a thrown
 * exception becomes a Failure carrying an error bundle. destroyFeature resets the state to
 * Initial, clears observers and unregisters.
 */
package com.pelvinex.android.vdca.app.feature2

import android.content.Context
import android.os.Bundle
import com.pelvinex.android.vdca.app.util.StringDecoder as ErrorBundles
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.lifecycle.FeatureEvent
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.lifecycle.InitializationState
import com.pelvinex.android.vdca.app.lifecycle.LifecycleStoreFactory
import com.pelvinex.android.vdca.app.lifecycle.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class Feature(
    private val featureContext: FeatureContext,
    observer: FeatureLifeCycleObserver? = null
) {
    private val TAG = ""

    private var featureName = ""

    private var customInitWork: (suspend () -> Boolean)? = null

    private val lifeCycleObservers = mutableListOf<FeatureLifeCycleObserver>()

    /**
     * The store is created from this instance and owns the current state; every state change in
     * this class goes through transition.
     */
    private val stateMachine = LifecycleStoreFactory.createStore(this)

    private var featureEntryLauncher: ((Context, Bundle?) -> Unit)? = null

    init {
        observer?.let{lifeCycleObservers.add(it)}
    }


    fun getFeatureContext(): FeatureContext = featureContext

    internal fun getLifeCycleObservers(): List<FeatureLifeCycleObserver> = lifeCycleObservers

    val currentState: Priority
        get() = stateMachine.state

    fun getFeatureName() = featureName

    fun setFeatureName(name: String) {
        featureName = name
        // unregister later removes the route keyed by whatever name is current when it is called.
        RouteRegistry.putRoute(featureName, this)
    }

    fun getCustomInitWork() = customInitWork

    fun setCustomInitWork(init: (suspend () -> Boolean)?) {
        customInitWork = init
    }

    fun getFeatureEntryLauncher() = featureEntryLauncher

    /**
     * Set [Feature]'s entry point that is responsible for launching
     * the feature.
     * @param launcher receives the [Context] and the launch arguments [Bundle]
     */
    fun setFeatureEntryLauncher(launcher: ((Context, Bundle?) -> Unit)?) {
        featureEntryLauncher = launcher
    }

    /**
     * Remove the [Feature] from the feature registry.
     */
    fun unregister() {
        RouteRegistry.removeRoute(featureName)
    }

    /**
     * Shorthand to add [FeatureLifeCycleObserver] to [Feature]'s Observers list.
     */
    fun addFeatureLifeCycleObserver(lifeCycleObserver: FeatureLifeCycleObserver): Feature {
        lifeCycleObservers.add(lifeCycleObserver)
        return this
    }

    /**
     * Shorthand to remove [FeatureLifeCycleObserver] from [Feature]'s observer list.
     */
    fun removeFeatureLifeCycleObserver(lifeCycleObserver: FeatureLifeCycleObserver) {
        if(lifeCycleObservers.contains(lifeCycleObserver)){
            lifeCycleObservers.remove(lifeCycleObserver)
        }
    }

    /**
     * Move the feature to pending and run [initFeature], unless its state
     * is already past [Priority.Lowest].
     * @param context the [Context] used by the initialisation logic
     */
    suspend fun initialize(context: Context) {
        // Runs only while the state compares at or below Priority.Lowest, so a feature already
        // moved past it is not initialised again.
        if (currentState <= Priority.Lowest) {
            try {
                transition(InitializationState.Pending)
                initFeature(context)
            } catch (e: Exception) {
                // An exception from the Pending transition or from initFeature is logged by its
                // message, or an empty string when the message is null, and then turned into a
                // Failure state.
                HttpLogger.log(e.message ?: "")
                transition(InitializationState.Failure(ErrorBundles.errorBundle(e)))
            }
        }
    }

    fun launch(context: Context, arguments: Bundle = Bundle()) : Feature{
        // Initialisation runs on a new IO-dispatcher scope and is not awaited, so the entry
        // launcher below may run before the state leaves Pending.
        CoroutineScope(Dispatchers.IO).launch {
            initialize(context)
        }
        if(featureEntryLauncher != null){
            featureEntryLauncher?.invoke(context, arguments)
        }
        return this
    }


    fun destroyFeature() {
        // onDestroy runs while observers and the route are still in place; after it the state
        // resets to Initial, observers are cleared and the route is removed.
        onDestroy()
        transition(InitializationState.Initial)
        lifeCycleObservers.clear()
        unregister()
    }

    fun notifyUserInteraction(){
        lifeCycleObservers.forEach {
        }
    }

    fun notifyFeatureComplete(code: FeatureResult, data: Bundle? = null) {
        // Stores the result code and optional data in a FeatureDone state.
        transition(InitializationState.FeatureDone(code, data))
    }

    /**
     * Subclasses can override this; anything it throws is caught by initialize.
     */
    protected open suspend fun initFeature(context: Context) {
        // Without custom init work the feature counts as initialised.
        val isInitialised = customInitWork?.invoke() ?: true
        if (!isInitialised) {
            // Custom work returning false gives a Failure without an error bundle, unlike the
            // exception path in initialize.
            transition(InitializationState.Failure())
        } else {
            transition(InitializationState.Success())
        }
    }

    /**
     * Public, so code outside this class can also move the store to any state.
     */
    fun transition(rvalue: InitializationState) {
        stateMachine.transition(rvalue)
    }


    open fun onDestroy() {
    }
}
