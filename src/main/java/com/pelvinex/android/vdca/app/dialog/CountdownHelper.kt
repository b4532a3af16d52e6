package com.pelvinex.android.vdca.app.dialog

import android.os.CountDownTimer

/**
 * countdownHelper's a wrapper around the native countdown period callbacks to allow us to control when to start
 * and stop the countdown.
 */
class CountdownHelper(
    period: Long,
    interval: Long,
    private val listener: CountdownListener
) {
    private var timer: CountDownTimer = CallbackCountdownTimer(period, interval, this)

    fun start() {
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }

    interface CountdownListener {
        fun onTicked(millisUntilFinished: Long)
        fun onFinished()
    }

    class CallbackCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val owner: CountdownHelper
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            owner.listener.onTicked(millisUntilFinished)
        }

        override fun onFinish() {
            owner.listener.onFinished()
        }
    }
}
