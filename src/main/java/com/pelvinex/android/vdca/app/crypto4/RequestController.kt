/*
 * Adapts a PaymentGateway to the AccountService interface: each public suspend method runs one
 * gateway call and then reports the outcome to the EventSink. Failures are not rethrown; each
 * caught exception is logged through HttpLogger and passed to the sink as a KeyState built by
 * toErrorResult. refresh reports via show, isReady and register via hide, and stop via dismiss.
 */
package com.pelvinex.android.vdca.app.crypto4

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.EventSink
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.keys3.fetchToken
import com.pelvinex.android.vdca.app.keys3.refresh
import com.pelvinex.android.vdca.app.keys3.runSuspend
import com.pelvinex.android.vdca.app.keys3.submitPayment
import com.pelvinex.android.vdca.app.keys3.updateEnabled
import kotlin.coroutines.Continuation
import com.pelvinex.android.vdca.app.logging3.HttpLogger

class RequestController(private val gateway: PaymentGateway, val eventSink: EventSink):
    AccountService {
    override fun setListener(token: Token?) {
        // A null token is passed to the gateway as it is.
        gateway.register(token)
    }

    override suspend fun refresh(first: String?, second: String?) {
        try {
            gateway.fetchToken(first, second)
            // This call is inside the try, so an exception from show itself leads to a second show
            // call carrying that error.
            eventSink.show(this)
        } catch (e: Exception) {
            HttpLogger.log(e.message ?: "")
            eventSink.show(this, toErrorResult(e))
        }
    }

    /**
     * This is not a pure query: it calls updateEnabled(false) and hides the sink, and returns
     * false if either step threw.
     */
    override suspend fun isReady(): Boolean = run {
        val refreshed = refreshInternal(false)
        refreshed
    }

    // Returns true when both the gateway refresh and the success callback completed.
    private suspend fun refreshInternal(value: Boolean): Boolean {
        var refreshed = false
        try {
            gateway.updateEnabled(value)
            eventSink.hide(this)
            refreshed = true
        } catch (e: Exception) {
            HttpLogger.log(e.message ?: "")
            eventSink.hide(this, toErrorResult(e))
        }
        return refreshed
    }

    override suspend fun register(first: String?, second: String?, third: String?, fourth: String?, fifth: String?, flag: Boolean) {
        try {
            // If submitPayment throws, refreshInternal is skipped and the catch below reports the
            // error through hide; refreshInternal catches its own exceptions, so this catch only
            // sees failures from submitPayment.
            gateway.submitPayment(first, second, third, fourth, fifth)
            // The follow-up refresh uses the inverted flag.
            refreshInternal(!flag)
        } catch (e: Exception) {
            HttpLogger.log(e.message ?: "")
            eventSink.hide(this, toErrorResult(e))
        }
    }

    override suspend fun stop() {
        try {
            gateway.refresh()
            eventSink.dismiss(this)
        } catch (e: Exception) {
            HttpLogger.log(e.message ?: "")
            eventSink.dismiss(this, toErrorResult(e))
        }
    }

    private fun toErrorResult(e: Exception): KeyState {
        // An ApiException2 supplies its own error to KeyState.create, while any other exception
        // becomes a ValueState holding its message, or an empty string when the message is null.
        return if (e is ApiException2) {
            KeyState.create(e.error())
        } else {
            KeyState.ValueState(e.message ?: "")
        }
    }
}
