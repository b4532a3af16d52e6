/*
 * Wraps an Android CountDownTimer built at construction and forwards each tick and the finish
 * event to the given CountDownTimerCallback; nothing counts until onStart is called, and onCancel
 * stops it.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import android.os.CountDownTimer

class VDCCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val countDownTimerCallback: CountDownTimerCallback) {
    /**
     * The callback is captured from the constructor, so every timer event reaches the same
     * listener.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            countDownTimerCallback.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            countDownTimerCallback.onFinish()
        }
    }

    fun onStart() {
        countDownTimer.start()
    }

    fun onCancel() {
        countDownTimer.cancel()
    }
    interface CountDownTimerCallback {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

}
