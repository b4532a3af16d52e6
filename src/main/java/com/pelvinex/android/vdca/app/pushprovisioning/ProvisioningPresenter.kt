/*
 * Forwards push provisioning requests to one shared TokenProvisioner. Each request method on p
 * wraps its arguments and a result callback in a provisioning source object and hands it to the
 * provisioner through its ProvisionDispatcher view. The same provisioner, seen as a
 * ProvisionListener, gets every EventBus event through a forwarding listener that is registered
 * when the presenter is built. Callbacks turn success, VPError and unknown-error outcomes into
 * calls on config or on the caller's listener, and each reported result passes this presenter as
 * its first argument.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.content.Context
import android.content.Intent
import com.pelvinex.android.vdca.app.callbacks.Callback2
import com.pelvinex.android.vdca.app.callbacks.CardInfo
import com.pelvinex.android.vdca.app.callbacks.CardModel
import com.pelvinex.android.vdca.app.callbacks.ProfileInfo
import com.pelvinex.android.vdca.app.callbacks.ProvisionDetail
import com.pelvinex.android.vdca.app.callbacks.ProvisionEvent
import com.pelvinex.android.vdca.app.callbacks.ProvisionView
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.provision.EventBus
import com.pelvinex.android.vdca.app.provision.ProvisionListener
import com.pelvinex.android.vdca.app.provisioning.ProvisionDispatcher
import com.pelvinex.android.vdca.app.provisioning.TokenProvisioner
import com.pelvinex.android.vdca.app.source.AccountProvisionSource
import com.pelvinex.android.vdca.app.source.DetailProvisionSource
import com.pelvinex.android.vdca.app.source.DeviceProvisionSource
import com.pelvinex.android.vdca.app.source.ProfileProvisionSource
import com.pelvinex.android.vdca.app.source.RequestProvisionSource
import com.pelvinex.android.vdca.app.source.SessionProvisionSource
import com.pelvinex.android.vdca.app.source.StatusProvisionSource
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.android.vdca.app.wrappers.CallbackWrapper
import com.pelvinex.android.vdca.app.wrappers.StatusListenerWrapper
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.a
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.e
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.g
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.i
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.k
import com.pelvinex.mobileEnablement.pushProvisioning.l
import com.pelvinex.mobileEnablement.pushProvisioning.m
import com.pelvinex.mobileEnablement.pushProvisioning.n
import com.pelvinex.mobileEnablement.pushProvisioning.o
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.q
import com.pelvinex.mobileEnablement.pushProvisioning.t

/***
 * Hands each push provisioning request to the token provisioner and reports the results to the observer.
 */
class ProvisioningPresenter(val config: t, @JvmField var delegate: h? = null) : p {

    /**
     * The provisioner is built with this presenter and config, so a presenter and its provisioner
     * are created together. Both views below are casts of this one object, not separate instances.
     */
    private val dispatcher: TokenProvisioner = TokenProvisioner(this, config)

    /**
     * This is a getter, so the cast runs on every access rather than once at construction.
     */
    private val dispatch: ProvisionDispatcher
        get() = dispatcher as ProvisionDispatcher
    /**
     * This is the listener view of the same provisioner that callback2 forwards every event to.
     */
    private val callback: ProvisionListener
        get() = dispatcher as ProvisionListener

    // Forwards every bus event to the provisioner.
    private val callback2: ProvisionListener = object : ProvisionListener {
        override fun onActivityResult(requestCode: Int, data: Intent?, result: Boolean, callTime: Boolean) {
            callback.onActivityResult(requestCode, data, result, callTime)
        }

        override fun onProvisionStarted(result: b, status: CallResult?) {
            callback.onProvisionStarted(result, status)
        }

        override fun onStepFinished(result: FinishListener) {
            callback.onStepFinished(result)
        }

        override fun setBusy(isBusy: Boolean) {
            callback.setBusy(isBusy)
        }

        override fun onProvisionResult(result: b, state: CallResult?) {
            callback.onProvisionResult(result, state)
        }
    }

    /**
     * Property initializers run in declaration order before this block, so dispatcher and
     * callback2 already exist when the bus is able to deliver events. Registration happens once
     * per presenter instance.
     */
    init {
        EventBus.register(callback2)
    }

    override fun a(type: c) {
        // The type is sent with an EmptyCallback, so no outcome of this request reaches config or
        // any listener.
        dispatch.execute(StatusProvisionSource(type, EmptyCallback()))
    }

    /**
     * context is not used in this body; only initRequest goes into the source.
     */
    override fun e(context: Context, initRequest: a) {
        dispatch.execute(AccountProvisionSource(initRequest, object : ProvisionView {
            override fun onSuccess(result: d) {
                config.c(this@ProvisioningPresenter, result)
            }

            override fun onError(error: VPError) {
                config.d(this@ProvisioningPresenter, error)
            }

            override fun onUnknownError() {
                // This has the same effect as onError: unknownError() supplies the VPError, and
                // the result goes to config.d.
                config.d(this@ProvisioningPresenter, unknownError())
            }

        }))
    }

    override fun a(data: g) {
        dispatch.execute(DeviceProvisionSource(data, object : CardModel {
            override fun onSuccess(wallets: j) {
                config.c(this@ProvisioningPresenter, wallets)
            }

            override fun onError(error: VPError) {
                config.e(this@ProvisioningPresenter, error)
            }

            override fun onUnknownError() {
                // This calls the onError just above, so an unknown error is reported to config.e
                // like any VPError.
                onError(unknownError())
            }

        }))
    }

    override fun a() {
        dispatch.execute(DetailProvisionSource(object : ProvisionDetail {
            override fun onSuccess(result: e) {
                config.d(this@ProvisioningPresenter, result)
            }

            override fun onError(error: VPError) {
                config.b(this@ProvisioningPresenter, error)
            }

            override fun onUnknownError() {
                // An unknown error takes the same path as a VPError and reaches config.b.
                onError(unknownError())
            }

        }))
    }

    override fun e(cardObject: i, listener: f) {
        // With a delegate set, the listener is wrapped before it is used.
        var cb = listener
        // The delegate is read when the call is made. If it is set after a request has been
        // dispatched, that request keeps the plain listener.
        if (null != delegate) {
            // The wrapper is built from the delegate, the caller's listener and the value
            // cardObject.e() returns. ResultCallback then reports to the wrapper instead of to the
            // listener directly.
            cb = CallbackWrapper.wrap(delegate!!, listener, cardObject.e())
        }
        dispatch.execute(SessionProvisionSource(cardObject, ResultCallback(cb, this)))
    }

    override fun a(request: m, listener: o) {
        var outcome = listener
        if (null != delegate) {
            // This works the same way as the session request above, but uses StatusListenerWrapper
            // and request.d().
            outcome = StatusListenerWrapper.wrap(delegate!!, listener, request.d())
        }
        dispatch.execute(ProfileProvisionSource(request, OutcomeCallback(outcome, this)))
    }

    override fun e(updateTokenRequest: k, listener: n) {
        // Unlike the two requests above, this listener is passed on unwrapped, whatever delegate
        // holds.
        dispatch.execute(RequestProvisionSource(updateTokenRequest, StatusCallback(listener, this)))
    }

    // Results of this request are not reported.
    private class EmptyCallback : ProvisionEvent {
        override fun onUnknownError() {

        }
    }

    /**
     * Every outcome goes to the listener's b overload, split only by argument type: a q on
     * success, a VPError on failure.
     */
    private class StatusCallback(private var outcome: n, private var owner: ProvisioningPresenter) : Callback2 {
        override fun onSuccess(responses: q) {
            outcome.b(owner, responses)
        }

        override fun onError(error: VPError) {
            outcome.b(owner, error)
        }

        override fun onUnknownError() {
            outcome.b(owner, unknownError())
        }

    }

    /**
     * Success hands target the l result. Both error paths hand it a VPError through the c
     * overload, so target cannot tell an unknown error from a reported one by the method that was
     * called.
     */
    private class ResultCallback(
        private var target: f,
        private var owner: ProvisioningPresenter) : CardInfo {

        override fun onSuccess(result: l) {
            target.c(owner, result)
        }

        override fun onError(error: VPError) {
            target.c(owner, error)
        }

        override fun onUnknownError() {
            target.c(owner, unknownError())
        }

    }

    /**
     * Success calls outcome.d with no payload. Both error paths go to outcome.e.
     */
    private class OutcomeCallback : ProfileInfo {
        private var outcome: o
        private var owner: ProvisioningPresenter
        constructor(outcome: o, owner: ProvisioningPresenter) {
            this.outcome = outcome
            this.owner = owner
        }

        override fun onSuccess() {
            outcome.d(owner)
        }

        override fun onError(error: VPError) {
            outcome.e(owner, error)
        }

        override fun onUnknownError() {
            // unknownError() builds the VPError here because ProfileInfo's unknown-error callback
            // carries no error of its own.
            outcome.e(owner, unknownError())
        }

    }
}
