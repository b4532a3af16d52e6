package com.pelvinex.android.vdca.app.crypto4

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.EventSink
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.logging3.HttpLogger

class RequestController(private val gateway: PaymentGateway, val eventSink: EventSink):
    AccountService {
    override fun applyToken(token: Token) {
        gateway.applyToken(token)
    }

    override suspend fun submit(first: String, second: String) {
        try {
            gateway.submit(first, second)
            eventSink.onSubmitted(this)
        } catch (e: Exception) {
            HttpLogger.logError(e.message ?: "")
            eventSink.onSubmitFailed(this, toErrorResult(e))
        }
    }

    override suspend fun refresh(): Boolean {
        val refreshed = refreshInternal(false)
        return refreshed
    }

    // Returns true when both the gateway refresh and the success callback completed.
    private suspend fun refreshInternal(value: Boolean): Boolean {
        var refreshed = false
        try {
            gateway.refresh(value)
            eventSink.onUpdated(this)
            refreshed = true
        } catch (e: Exception) {
            HttpLogger.logError(e.message ?: "")
            eventSink.onUpdateFailed(this, toErrorResult(e))
        }
        return refreshed
    }

    override suspend fun update(first: String, second: String, third: String, fourth: String, fifth: String, flag: Boolean) {
        try {
            gateway.update(first, second, third, fourth, fifth)
            // The follow-up refresh uses the inverted flag.
            refreshInternal(!flag)
        } catch (e: Exception) {
            HttpLogger.logError(e.message ?: "")
            eventSink.onUpdateFailed(this, toErrorResult(e))
        }
    }

    override suspend fun reset() {
        try {
            gateway.reset()
            eventSink.onReset(this)
        } catch (e: Exception) {
            HttpLogger.logError(e.message ?: "")
            eventSink.onResetFailed(this, toErrorResult(e))
        }
    }

    private fun toErrorResult(e: Exception): KeyState {
        return if (e is ApiException2) {
            KeyState.FACTORY.fromError(e.error())
        } else {
            KeyState.ValueState(e.message ?: "")
        }
    }
}
